/*
 * Row contract: viewType is an ItemType ordinal, so reordering the constants renumbers the types.
 */
package recycleritems

interface RecyclerItem {
    enum class ItemType {
        HEADER,
        MULTI_PICK_ITEM,
        MULTI_PICK_ITEM_ALLERGY,
        TEXT_ITEM
    }

    val viewType: Int
}
