/*
 * Error event holding a message, printed by toString as ShowError.
 */
package app.documents3

data class ShowError2(val message: String) : FolderEvent2() {
    override fun toString(): String = "ShowError(message=$message)"
}
