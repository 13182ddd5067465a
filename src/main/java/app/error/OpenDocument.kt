/*
 * Event carrying the document to open; equality compares that document.
 */
package app.error

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class OpenDocument(val document: MyDocument): AppError()
