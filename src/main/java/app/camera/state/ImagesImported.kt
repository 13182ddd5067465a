package app.camera.state

import app.state.SessionState
import com.syneza.cam.scanner.free.model.CroppingModel

/** One or more images were imported. */
data class ImagesImported(val models: List<CroppingModel>) : SessionState()
