/*
 * Bundles the folder picker's three operations so they travel as one value.
 */
package app.folderpicker

data class ResultFolderPickerUseCases(
    val getAllFoldersWithStats: GetFoldersWithStats,
    val assignDocumentToFolder: MoveDocumentToFolder,
    val getFolderById: GetFolderNameById
)
