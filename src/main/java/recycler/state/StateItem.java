package recycler.state;

import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Adapter item carrying its own stable id and the view state saved when its holder is recycled.
 */
public abstract class StateItem {

    /**
     * Ids start above Long.MIN_VALUE, so the first item gets MIN_VALUE + 1. The atomic increment
     * keeps ids distinct across threads.
     */
    private static final AtomicLong idCounter = new AtomicLong(Long.MIN_VALUE);
    private static final Map<Object, Long> unusedStateMap = new HashMap<>();
    private final long stableId;
    private SparseArray<Parcelable> savedState;

    {
        // Runs for every new instance. An item rebuilt with equal content still gets a new id and
        // is treated as a different item.
        stableId = idCounter.incrementAndGet();
    }

    /**
     * Return a stable ID for this item.
     *
     * @return a stable ID - never changes for a given object instance
     */
    public long getStableId() {
        return stableId;
    }

    protected SparseArray<Parcelable> getSavedState() {
        return savedState;
    }

    protected void setSavedState(SparseArray<Parcelable> savedState) {
        this.savedState = savedState;
    }

    /**
     * Bind this item to the given view holder.
     */
    protected abstract void bindViewHolder(ItemViewHolder vh);

    /**
     * Called after the adapter has saved this item's view state and detached it from its holder.
     */
    protected void onItemRecycled(ItemViewHolder viewHolder) {
    }

    /**
     * Get the layout resource for this item - this is the same code you would return in {@link androidx.recyclerview.widget.RecyclerView.Adapter#getItemViewType(int)}
     *
     * @return layout R.layout.someLayout value
     */
    protected abstract int getLayoutRes();

}
