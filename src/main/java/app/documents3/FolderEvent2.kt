package app.documents3

/**
 * One-shot events the move-to-folder view model sends to its screen.
 */
abstract class FolderEvent2
