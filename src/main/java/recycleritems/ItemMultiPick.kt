/*
 * Selectable text row for a multi-pick list, carrying its own click listener.
 */
package recycleritems

import android.view.View

class ItemMultiPick : RecyclerItem {
    val text: String
    val selected: Boolean
    val onClickListener: View.OnClickListener

    constructor(text: String, selected: Boolean, onClickListener: View.OnClickListener) {
        this.text = text
        this.selected = selected
        this.onClickListener = onClickListener
    }

    override val viewType: Int
        get() {
            return RecyclerItem.ItemType.MULTI_PICK_ITEM.ordinal
        }

    /**
     * Compares only text and selected; the click listener is ignored, so rows that differ only in
     * their listener count as equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null) return false
        if (javaClass != obj.javaClass) return false
        val other = obj as ItemMultiPick
        if (text != other.text) return false
        return if (selected != other.selected) false else true
    }
}
