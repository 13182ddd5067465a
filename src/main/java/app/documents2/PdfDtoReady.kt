package app.documents2

import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * One-time PdfEvent: the PDF of [document] is ready for [operation] ("LOCK", "UNLOCK", "MERGE", "SIGN", "SPLIT").
 */
data class PdfDtoReady(val document: MyDocument, val pdf: ImageItem, val operation: String) : PdfEvent()
