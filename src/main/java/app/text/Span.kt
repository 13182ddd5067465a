package app.text

/** A text range that ItemComparator mode 28 orders by its start. */
interface Span {
    val start: Int
}
