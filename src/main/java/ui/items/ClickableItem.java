/*
 * A row with no data whose whole item view runs a caller-supplied Action on each tap.
 */
package ui.items;

import android.view.View;

import ch.caldevik.echo112.R;

import recycler.state.StateItem;
import recycler.state.ItemViewHolder;

public class ClickableItem extends StateItem {

    private Action action;
    public ClickableItem(Action action) {
        this.action = action;
    }

    private void onClick(View view) {
        action.onAction();
    }

    @Override
    protected void bindViewHolder(ItemViewHolder viewHolder) {
        viewHolder.getItemView().setOnClickListener(this::onClick);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.clickable_item;
    }

    /**
     * The callback that the bound row invokes on every tap.
     */
    public interface Action {
        void onAction();
    }
}
