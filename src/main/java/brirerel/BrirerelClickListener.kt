/*
 * Card callbacks: add tap, entry tap by position, entry long press.
 */
package brirerel

interface BrirerelClickListener {
    fun onAddClick()
    fun onEntryClick(position: Int)
    fun onEntryLongClick(brirerelEntry: BrirerelEntry)
}
