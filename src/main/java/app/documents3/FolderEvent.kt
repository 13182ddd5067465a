package app.documents3

/**
 * One-shot events the folder browse view model sends to its screen.
 */
abstract class FolderEvent
