/*
 * Bundles a MyDocument with an optional file path, a new-document flag and a source string.
 */
package app.pdf3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class SignWatermarkResult(
    val document: MyDocument,
    val filePath: String?,
    val isNewDocument: Boolean,
    val source: String
)
