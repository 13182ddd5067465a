package app.ranking

/** An item that ItemComparator mode 19 orders by its value. */
interface Rank {
    val value: Int
}
