package ui.items;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.NestedAdapter;

import ch.caldevik.echo112.R;

import java.util.Objects;

import java.util.ArrayList;

import recycler.BaseItem;
import recycler.ItemViewHolder;

/**
 * Row that contains a horizontal RecyclerView over its own item list.
 */
public class NestedListItem extends BaseItem {
    private NestedAdapter adapter;
    private ArrayList<BaseItem> items;
    private int position;
    public NestedListItem(ArrayList<BaseItem> items, int position) {
        this.items = items;
        this.position = position;
    }

    @Override
    protected void bind(ItemViewHolder viewHolder) {
        RecyclerView recyclerView = viewHolder.findView(R.id.rvItemsList);

        // A new adapter and layout manager are made on every bind, so no scroll state survives
        // rebinding.
        adapter = new NestedAdapter(viewHolder.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(viewHolder.getContext(), RecyclerView.HORIZONTAL, false);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setItems(items);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.nested_list_item;
    }

    @Override
    public long getItemId() {
        // The layout resource goes in the upper 32 bits and position in the lower. Example:
        // position 2 gives (res << 32) + 2.
        return ((long)getLayoutRes() << 32) + position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NestedListItem that = (NestedListItem) o;
        // Equality ignores position.
        return Objects.equals(items, that.items);
    }
}
