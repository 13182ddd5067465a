/*
 * Folder event with the document id, optional source folder and label.
 */
package app.events4

data class Initialize(
    val documentId: String,
    val sourceFolderId: String?,
    val chooseFolderLabel: String
) : FolderEvent
