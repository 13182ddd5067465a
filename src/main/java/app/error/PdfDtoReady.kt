/*
 * Bundles a document, its PDF ImageItem and a DocumentOption; equality compares all three.
 */
package app.error

import app.options.DocumentOption
import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class PdfDtoReady(val document: MyDocument, val pdf: ImageItem, val option: DocumentOption) : AppError()
