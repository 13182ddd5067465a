package app.camera.state

import app.camera.session.DocumentKind
import app.state.SessionState
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Starts a camera session with its launch parameters.
 */
data class SessionStarted(
    val docKind: DocumentKind,
    val documentType: String,
    val isUserFromExtractText: Boolean,
    val isFromIdCardHome: Boolean,
    val isFromPassportHome: Boolean,
    val isFromHome: Boolean,
    val folderId: String?,
    val document: MyDocument?,
    val isRetake: Boolean,
    val retakeIdCardSide: CameraFacing?,
) : SessionState()
