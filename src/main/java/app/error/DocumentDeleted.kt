/*
 * Event carrying the deleted document; data class equality compares that document.
 */
package app.error

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentDeleted(val document: MyDocument) : AppError()
