/*
 * Keeps its own list of pages, which setItems replaces wholesale. Each page's layout resource
 * doubles as its view type, so onCreateViewHolder inflates straight from viewType, and pages that
 * share a layout share recycled holders.
 */
package pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 adapter with one page per {@link PagerItemAdapter}, in list order.
 */
public class ImagePagerAdapter extends RecyclerView.Adapter<PagerViewHolder> {
    private final List<PagerItemAdapter> items = new ArrayList<>();
    private final LayoutInflater inflater;

    public ImagePagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the elements, so later changes to newItems do not reach the adapter.
     * notifyDataSetChanged rebinds every page.
     */
    public void setItems(List<? extends PagerItemAdapter> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayout();
    }

    @Override
    public PagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the page's layout resource
        return new PagerViewHolder(inflater.inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(PagerViewHolder holder, int position) {
        items.get(position).bind(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
