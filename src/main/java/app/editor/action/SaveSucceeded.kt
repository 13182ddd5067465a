/*
 * Pairs a MyDocument with an optional watermark target path string.
 */
package app.editor.action

data class SaveSucceeded(
    val document: com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument,
    val watermarkTargetFilePath: String?
) : EditorEvent()
