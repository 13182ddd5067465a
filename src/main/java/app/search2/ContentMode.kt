package app.search2

/**
 * What the search screen's list shows: nothing, the recent searches, or results.
 */
enum class ContentMode { None, RecentOnly, Results }
