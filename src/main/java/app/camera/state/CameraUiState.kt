package app.camera.state

import app.camera.session.CameraSessionSource
import app.camera.session.DocumentKind
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.model.CroppingModel

/**
 * Immutable snapshot of the camera session state.
 */
data class CameraUiState(
    val docKind: DocumentKind = DocumentKind.NORMAL,
    val documentType: String = "",
    val isBatchMode: Boolean = false,
    val isRetake: Boolean = false,
    val isUserFromExtractText: Boolean = false,
    val capturedPages: List<CroppingModel> = emptyList(),
    val isFromIdCardHome: Boolean = false,
    val isFromPassportHome: Boolean = false,
    val isFromHome: Boolean = false,
    val folderId: String? = null,
    val document: MyDocument? = null,
    val entryPointDocType: String = "",
    val source: CameraSessionSource = CameraSessionSource.CAMERA,
    val idCardPageSide: CameraFacing = CameraFacing.FRONT,
)
