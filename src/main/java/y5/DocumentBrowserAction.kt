package y5

import actions.FolderAction

/**
 * Common type of the document browser's selection and move actions; the folder view model takes them with the
 * folder tab's actions in one `handleAction`.
 */
abstract class DocumentBrowserAction : FolderAction()
