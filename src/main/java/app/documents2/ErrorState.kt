/*
 * Holds an optional error message; null means there is no error.
 */
package app.documents2

data class ErrorState(
    val errorMessage: String? = null
)
