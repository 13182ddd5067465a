package app.documents4

/** The last load error of a Home list, or null. */
data class SearchState(val error: String? = null)
