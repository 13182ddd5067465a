package app.documents3

/**
 * No load running and a null errorMessage are the starting state.
 */
data class LoadingState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
) {
    /** The same state with the load finished (its helpers call it after each folder write). */
    fun clearLoading(): LoadingState = copy(isLoading = false)
}
