/*
 * Compares Comparable values in natural order when direction is 0, and in reverse for any other
 * value.
 */
package app.order

class OrderComparator(
    val direction: Int,
) : Comparator<Comparable<Any>> {
    companion object {
        @JvmField
        val NATURAL = OrderComparator(0)

        @JvmField
        val REVERSE = OrderComparator(1)
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int =
        when (this.direction) {
            0 -> a.compareTo(b)
            else -> b.compareTo(a)
        }

    /**
     * Returns the shared opposite instance instead of making a new one, so
     * OrderComparator(5).reversed() is NATURAL.
     */
    override fun reversed(): Comparator<Comparable<Any>> =
        when (this.direction) {
            0 -> REVERSE
            else -> NATURAL
        }
}
