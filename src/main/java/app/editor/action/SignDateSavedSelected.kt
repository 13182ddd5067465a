package app.editor.action

import D5.AppUtils

/**
 * Picks a saved date entry by the same id used for its deletion.
 */
data class SignDateSavedSelected(val id: String) : AppUtils()
