package app.camera.state

import app.camera.session.CameraSessionSource
import app.state.SessionState
import com.syneza.cam.scanner.free.model.CroppingModel

/** A picture was captured, together with its source. */
data class PictureCaptured(val model: CroppingModel, val source: CameraSessionSource) : SessionState()
