/*
 * Event that carries an error message to be shown to the user.
 */
package app.documents3

data class ShowError(
    val message: String
) : FolderEvent()
