/*
 * Action that carries a file reference as a single path-or-Uri string, a flag marking it external,
 * and the starting WatermarkType. The folder id, locked source path and locked password are all
 * nullable.
 */
package app.watermark2

data class ScreenEnteredWithFile(
    val pathOrUri: String,
    val isExternal: Boolean,
    val initialType: WatermarkType,
    val folderId: String?,
    val lockedSourcePath: String?,
    val lockedPassword: String?
) : Action
