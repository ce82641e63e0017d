/*
 * A row that hosts a horizontal RecyclerView showing its own list of StateItems. Each bind creates
 * a fresh ItemAdapter and layout manager and hands the adapter the items. The stable id comes from
 * the constructor's position, while equals compares the item lists, so a changed inner list marks
 * the row as changed.
 */
package ui.items;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.state.ItemAdapter;

import ch.caldevik.echo112.R;

import java.util.Objects;

import java.util.ArrayList;

import recycler.state.StateItem;
import recycler.state.ItemViewHolder;

public class NestedListItem extends StateItem {
    private ItemAdapter adapter;
    private ArrayList<StateItem> items;
    private int position;
    public NestedListItem(ArrayList<StateItem> items, int position) {
        this.items = items;
        this.position = position;
    }

    @Override
    protected void bindViewHolder(ItemViewHolder viewHolder) {
        RecyclerView recyclerView = viewHolder.findViewById(R.id.rvItemsList);

        adapter = new ItemAdapter(viewHolder.getContext());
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
    public long getStableId() {
        // For example, position 2 gives (layout << 32) + 2.
        return ((long)getLayoutRes() << 32) + position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NestedListItem that = (NestedListItem) o;
        return Objects.equals(items, that.items);
    }
}
