package brirerel

interface BrirerelClickListener {
    fun onAddClick()
    fun onEntryClick(itemId: Int)
    fun onEntryLongClick(brirerelEntry: BrirerelEntry)
}
