/*
 * RecyclerView adapter over a list of `StateItem`s, where each item supplies its own layout,
 * stable id and binding. When a holder is recycled, its view hierarchy state is saved into the
 * item it showed. It is restored the next time that item is bound, so widget state survives
 * scrolling away. `setItems` replaces the list through DiffUtil, matching rows by stable id and
 * contents by `equals`. `moveItem` supports drag reordering and reports each move to a listener.
 */
package recycler.state;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final ArrayList<StateItem> items = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;
    private MoveListener moveListener;

    public ItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Ids come from `StateItem.getStableId`, letting RecyclerView keep track of the same item
        // across changes.
        setHasStableIds(true);
    }

    public ItemAdapter(Context context, MoveListener moveListener) {
        this(context);
        this.moveListener = moveListener;
    }

    /**
     * Swaps two neighbouring rows, as a drag passes one over the other, and tells the listener.
     */
    public void moveItem(int from, int to) {
        // For neighbouring positions, such as 2 and 3, swapping equals moving row 2 to 3, so
        // `notifyItemMoved` describes the change exactly.
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
        moveListener.onItemMoved(from, to);
    }

    public StateItem getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        StateItem item = getItem(position);
        item.bindViewHolder(holder);
        holder.setItem(item);

        // An item that has never been recycled has no saved state, so nothing is restored on its
        // first bind.
        if (item.getSavedState() != null) {
            holder.getItemView().restoreHierarchyState(item.getSavedState());
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `viewType` is the item's layout resource (see `getItemViewType`), so it can be inflated
        // directly.
        return new ItemViewHolder(inflater.inflate(viewType, parent, false));
    }

    // Saves the holder's view state into its item and detaches the item from the holder.
    @Override
    public void onViewRecycled(ItemViewHolder viewHolder) {

        SparseArray<Parcelable> savedState = new SparseArray<>();
        viewHolder.getItemView().saveHierarchyState(savedState);
        StateItem item = viewHolder.getItem();
        item.setSavedState(savedState);
        // The holder's link is cleared before the item's callback runs, so the holder no longer
        // points at an item it may not show again.
        viewHolder.setItem(null);
        item.onItemRecycled(viewHolder);
    }

    public void setItems(List<? extends StateItem> newItems) {
        // The callback receives the live `items` list as its old list, not a snapshot.
        setItemsWithDiff(newItems, new ItemDiffCallback(items, newItems));
    }

    public void setItemsWithDiff(List<? extends StateItem> newItems, DiffUtil.Callback callback) {
        // The diff must be computed before `items` is cleared: the default callback reads that
        // same list, and clearing first would make it compare against an empty list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
        items.clear();
        items.addAll(newItems);
        // Dispatching after the list is replaced means the resulting notifications match what
        // `getItemCount` and `getItem` now return.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getStableId();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayoutRes();
    }

    public interface MoveListener {
        void onItemMoved(int from, int to);
    }

    /**
     * Two rows are the same item when their stable ids match. Their contents are unchanged when
     * `equals` holds, so an unchanged id with unequal contents yields a change rather than a
     * remove and insert.
     */
    private static class ItemDiffCallback extends DiffUtil.Callback {
        private ItemDiffCallback(List<? extends StateItem> oldList, List<? extends StateItem> newList) {
            this.oldItems = oldList;
            this.newItems = newList;
        }

        private List<? extends StateItem> oldItems;
        private List<? extends StateItem> newItems;

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).getStableId() == newItems.get(newItemPosition).getStableId();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }
    }
}
