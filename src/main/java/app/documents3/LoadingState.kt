package app.documents3

/**
 * No load running and a null errorMessage are the starting state.
 */
data class LoadingState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
