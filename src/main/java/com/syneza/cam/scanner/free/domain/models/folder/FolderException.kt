/*
 * Lists the failures a folder operation can report. Because the class is sealed, a when expression
 * can cover every case. Each case carries a fixed message.
 */
package com.syneza.cam.scanner.free.domain.models.folder

sealed class FolderException(message: String) : Exception(message) {

    /**
     * Adds a prefix to the given text, so "timeout" becomes "Database error: timeout".
     */
    data class DatabaseError(val error: String) : FolderException("Database error: $error")
    object FolderNotFound : FolderException("Folder not found")

    object FolderHasSubfolders : FolderException("Cannot move folder: it contains subfolders")

    object CircularReference : FolderException("Cannot move folder into itself")
    object InvalidParent : FolderException("Invalid parent folder")
    object InvalidNestingLevel : FolderException("Cannot create subfolder: nesting limit reached")
}
