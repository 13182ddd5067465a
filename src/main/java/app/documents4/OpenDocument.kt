/*
 * DocumentsIntent carrying only the MyDocument to open, with no Context.
 */
package app.documents4

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

import intent.DocumentsIntent

data class OpenDocument(val document: MyDocument) : DocumentsIntent()
