/*
 * Allows vertical drags only for rows whose adapter item is a DraggableItem, and no swipes at all.
 * onMove refuses any target that is not draggable, so a dragged row stays among the draggable
 * rows, and the adapter does the actual move.
 */
package touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import recycler.state.ItemAdapter;

import ui.items.DraggableItem;

/**
 * Lets the chosen numbers be dragged up and down among themselves; the adapter moves the rows.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemAdapter adapter;

    public ItemTouchCallback(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    private boolean isDraggable(RecyclerView.ViewHolder viewHolder) {
        return adapter.getItem(viewHolder.getBindingAdapterPosition()) instanceof DraggableItem;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero swipe flags mean a row is never swiped away, so onSwiped has nothing to do.
        return makeMovementFlags(isDraggable(viewHolder) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (!isDraggable(target)) {
            return false;
        }
        // Returning true lets the helper carry on the drag from the new position.
        adapter.moveItem(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
