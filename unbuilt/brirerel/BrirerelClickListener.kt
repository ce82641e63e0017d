package brirerel

interface BrirerelClickListener {
    fun onAddClick()
    fun onEntryClick(itemId: Int)
    /**
     * The parameter is nullable, though EntryItem always passes its non-null entry.
     */
    fun onEntryLongClick(brirerelEntry: BrirerelEntry?)
}
