/*
 * Tells DiffUtil how two snapshots of recycler rows differ: rows are matched only by view type,
 * and a matched pair counts as unchanged when the items are equal. ChoiceListAdapter.submitList
 * builds one per update from its current and incoming lists.
 */
package ui.choice

import androidx.recyclerview.widget.DiffUtil
import recycleritems.RecyclerItem

class ChoiceDiffCallback(
    private val oldData: List<RecyclerItem>,
    private val newData: List<RecyclerItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldData[oldItemPosition]
        val newItem = newData[newItemPosition]
        return oldItem.viewType == newItem.viewType
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData[oldItemPosition] == newData[newItemPosition]
    }
}
