/*
 * Turns a list of entries into adapter items: one EntryItem per entry, or a single AddItem when
 * the list is empty, so the add card never appears next to entries.
 */
package brirerel

import android.content.Context
import recycler.state.ItemAdapter
import recycler.state.StateItem

class BrirerelAdapter(
    context: Context,
    private val brirerelClickListener: BrirerelClickListener
) : ItemAdapter(context) {
    fun setEntries(brirerelEntries: List<BrirerelEntry>) {
        val stateItems: MutableList<StateItem> = ArrayList()
        if (brirerelEntries.size == 0) {
            stateItems.add(AddItem(brirerelClickListener))
        } else {
            for (brirerelEntry in brirerelEntries) {
                stateItems.add(EntryItem(brirerelEntry, brirerelClickListener))
            }
        }
        setItems(stateItems)
    }
}
