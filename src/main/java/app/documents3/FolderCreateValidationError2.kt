/*
 * Event holding a folder-creation validation message; toString prints the name without the 2.
 */
package app.documents3

data class FolderCreateValidationError2(val message: String) : FolderEvent2() {
    override fun toString(): String = "FolderCreateValidationError(message=$message)"
}
