/*
 * DocumentsIntent naming one MyDocument to move; unlike DeleteDocument, it carries no Context.
 */
package app.documents4

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

import intent.DocumentsIntent

data class MoveDocument(val document: MyDocument) : DocumentsIntent()
