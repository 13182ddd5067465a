package app.camera.session

import android.net.Uri
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.model.CroppingModel

/**
 * originalUriList defaults to each page's originalUri in page order, copied into a new list at
 * construction.
 */
data class CameraSession(
    val pages: List<CroppingModel>,
    val source: CameraSessionSource,
    val docKind: DocumentKind,
    val documentType: String,
    val isUserFromExtractText: Boolean,
    val openFilterFlow: Boolean,
    val document: MyDocument?,
    val folderId: String?,
    val originalUriList: ArrayList<Uri> =
        ArrayList(pages.map(CroppingModel::originalUri)),
    val showScanDocEvents: Boolean,
    val showIdCardEvents: Boolean
)
