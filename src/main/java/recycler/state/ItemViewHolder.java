/*
 * View holder that records which `StateItem` it currently displays. The adapter sets this link on
 * bind and reads and clears it on recycle to save state into the right item.
 */
package recycler.state;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private StateItem item;

    protected ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The generic return type lets callers assign the found view to their own type without a cast.
     */
    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    StateItem getItem() {
        return item;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * used by the adapter to save and restore view state
     * @see ItemAdapter#onViewRecycled(ItemViewHolder)
     */
    public View getItemView() {
        return itemView;
    }

    void setItem(StateItem item) {
        this.item = item;
    }

}
