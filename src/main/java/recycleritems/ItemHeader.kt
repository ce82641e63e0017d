/*
 * Header row item keyed by its title; its view type is the HEADER ordinal, and two headers are
 * equal only when their titles match.
 */
package recycleritems

class ItemHeader : RecyclerItem {
    var title: String
        private set

    constructor(title: String) {
        this.title = title
    }

    override val viewType: Int
        get() {
            return RecyclerItem.ItemType.HEADER.ordinal
        }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null) return false
        if (javaClass != obj.javaClass) return false
        val other = obj as ItemHeader
        if (title != other.title) return false
        return true
    }
}
