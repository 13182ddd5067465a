/*
 * DocumentsIntent pairing a MyDocument with a DocumentOption; unlike HandleDocumentMoreOption, it
 * carries no Context.
 */
package app.documents4

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

import app.options.DocumentOption

import intent.DocumentsIntent

data class GetPdfDtoFromDocument(
    val document: MyDocument, 
    val option: DocumentOption
) : DocumentsIntent()
