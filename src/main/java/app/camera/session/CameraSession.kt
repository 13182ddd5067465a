/*
 * Holds one capture session's cropped pages and launch options and turns them into the editor's
 * navigation metadata. In that conversion any source other than CAMERA maps to the gallery capture
 * source, while each sender flag is set only on an exact match, and page URIs are stored as
 * strings.
 */
package app.camera.session

import android.net.Uri
import app.navigation2.CaptureSource
import app.navigation2.NavigationMetadata
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.model.CroppingModel

/**
 * originalUriList defaults to the pages' original URIs in page order, so it differs from pages
 * only when a caller passes its own list.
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

/** The session as the editor's navigation metadata keeps it. */
fun CameraSession.toSavedSession(): NavigationMetadata = NavigationMetadata(
    source = if (source == CameraSessionSource.CAMERA) CaptureSource.CAMERA else CaptureSource.GALLERY,
    senderActCamera = source == CameraSessionSource.CAMERA,
    senderActGallery = source == CameraSessionSource.GALLERY,
    docKind = docKind,
    isUserFromExtractText = isUserFromExtractText,
    documentType = documentType,
    document = document,
    documentId = document?.doc_id ?: "",
    openFilterFlow = openFilterFlow,
    showScanDocEvents = showScanDocEvents,
    showIdCardEvents = showIdCardEvents,
    originalUriList = ArrayList(originalUriList.map { it.toString() }),
    folderId = folderId,
)
