/*
 * Event carrying a document to share and whether to watermark it after saving, with a target path
 * that may be null.
 */
package app.editor.action

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class NavigateToShare(val document: MyDocument, val watermarkAfterSave: Boolean, val watermarkTargetFilePath: String?) : EditorEvent()
