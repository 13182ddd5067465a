/*
 * Bundles the flags and values handed between navigation steps into one immutable data class whose
 * fields all have defaults, so callers set only what they need.
 */
package app.navigation2

import app.camera.session.DocumentKind
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Crop frame size defaults to 2048 by 2048; since copy() is shallow, copies share the same
 * originalUriList instance.
 */
data class NavigationMetadata(
    val source: CaptureSource = CaptureSource.UNKNOWN,
    val senderActCamera: Boolean = false,
    val senderActGallery: Boolean = false,
    val docKind: DocumentKind = DocumentKind.NORMAL,
    val isUserFromExtractText: Boolean = false,
    val isUserFromScanId: Boolean = false,
    val isUserFromSignature: Boolean = false,
    val documentType: String = "",
    val document: MyDocument? = null,
    val documentId: String = "",
    val openFilterFlow: Boolean = false,
    val cameFromCrop: Boolean = false,
    val croppingFrameWidth: Int = 2048,
    val croppingFrameHeight: Int = 2048,
    val showScanDocEvents: Boolean = false,
    val showIdCardEvents: Boolean = false,
    val originalUriList: ArrayList<String> = arrayListOf(),
    val folderId: String? = null,
)
