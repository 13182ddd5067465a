/*
 * Holds nine values as one Action. Generated equality and copy cover all of them, and the quality,
 * old document and folder may be null.
 */
package app.editor.action

import app.base.Action

data class ConfirmSave(
    val docType: String,
    val timeInMillis: Long,
    val docTitle: String,
    val imageQuality: app.pdf3.SaveQuality?,
    val isUserFromIdCard: Boolean,
    val existingDocumentId: String,
    val oldDocument: com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument?,
    val folderId: String?,
    val pendingWatermarkAfterSave: Boolean
) : Action()
