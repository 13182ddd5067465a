package app.folder4

/**
 * Outcome of a folder repository call: [Success] or [FolderError].
 */
sealed class Result
