/*
 * Event that carries a ready PDF ImageItem together with its document and DocumentOption.
 */
package app.document.event

import app.model.ImageItem
import app.options.DocumentOption
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class PdfDtoReady(
    val document: MyDocument,
    val pdf: ImageItem,
    val option: DocumentOption,
) : DocumentEvent()
