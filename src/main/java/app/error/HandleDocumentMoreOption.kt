/*
 * Pairs a document with the chosen DocumentOption; equality compares both fields.
 */
package app.error

import app.options.DocumentOption
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class HandleDocumentMoreOption(val document: MyDocument, val option: DocumentOption):
    AppError()
