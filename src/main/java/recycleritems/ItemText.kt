/*
 * Plain text row whose view type is the TEXT_ITEM ordinal; equality depends on the exact class and
 * the text alone.
 */
package recycleritems

class ItemText : RecyclerItem {
    val text: String

    constructor(text: String) {
        this.text = text
    }

    override val viewType: Int
        get() {
            return RecyclerItem.ItemType.TEXT_ITEM.ordinal
        }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null) return false
        if (javaClass != obj.javaClass) return false
        val other = obj as ItemText
        if (text != other.text) return false
        return true
    }
}
