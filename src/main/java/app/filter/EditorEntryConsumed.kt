/*
 * Bundles the values the editor was opened with (document kind, source flags, frame size, target
 * folder) into one immutable value; oldDocument and folderId may be null.
 */
package app.filter

import app.camera.session.DocumentKind
import app.pdf3.UserSource
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class EditorEntryConsumed(
    val docKind: DocumentKind,
    val isUserFromExtractText: Boolean,
    val selectedDocumentType: String,
    val userSource: UserSource,
    val oldDocument: MyDocument?,
    val documentId: String,
    val frameWidth: Int,
    val frameHeight: Int,
    val openFilterFlow: Boolean,
    val mIsUserFromScanId: Boolean,
    val mIsUserFromSignature: Boolean,
    val isFromPdfViewer: Boolean,
    val folderId: String?
)
