package app.ordering

/** An item that ItemComparator orders by its order when no other mode applies. */
interface OrderedItem {
    val order: Int
}
