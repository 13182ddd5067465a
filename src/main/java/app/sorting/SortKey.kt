package app.sorting

/** An item that ItemComparator mode 14 orders by its key. */
interface SortKey {
    val key: String?
}
