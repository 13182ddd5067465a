/*
 * Wraps a message string as one kind of AppError.
 */
package app.error

data class ShowError(
    val message: String
) : AppError()
