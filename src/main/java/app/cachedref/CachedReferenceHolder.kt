package app.cachedref

/**
 * Whether the search screen's loaded results are out of date: a document renamed on a screen that
 * the search opened marks them, and the search screen loads them again when it shows.
 */
object CachedReferenceHolder {
    @Volatile
    private var stale = false

    fun invalidate() {
        stale = true
    }

    /** True once after [invalidate]. */
    fun consumeStale(): Boolean {
        val wasStale = stale
        stale = false
        return wasStale
    }
}
