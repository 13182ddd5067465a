/*
 * Opening action with the file's location, page, optional password and folder.
 */
package app.signature.action

data class ScreenEnteredWithFile(val pathOrUri: String, val isExternal: Boolean, val password: String?, val page: Int, val folderId: String?, val lockedSourcePath: String?) : ScanAction
