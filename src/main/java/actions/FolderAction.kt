package actions

/**
 * Common type of the folder tab's actions (load, create, delete).
 */
abstract class FolderAction
