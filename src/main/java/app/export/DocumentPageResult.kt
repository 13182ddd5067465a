/*
 * Immutable outcome for one exported page; every field except fileSizeBytes may be null.
 */
package app.export

import android.net.Uri
import app.model.MyPage

data class DocumentPageResult(
    val jpegPage: MyPage?,
    val pdfPageUri: Uri?,
    val finalUri: Uri?,
    val fileSizeBytes: Long,
    val thumbnailPath: String?
)
