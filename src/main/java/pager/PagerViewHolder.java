/*
 * Wraps one inflated page so a PagerItemAdapter can find its views and context. The constructor is
 * package-private, so only this package creates holders.
 */
package pager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one inflated pager page.
 */
public class PagerViewHolder extends RecyclerView.ViewHolder {

    PagerViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findView(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
