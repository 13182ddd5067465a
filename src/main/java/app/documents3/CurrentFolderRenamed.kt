/*
 * Event carrying the new name given to the folder currently shown.
 */
package app.documents3

data class CurrentFolderRenamed(val newName: String) : FolderEvent()
