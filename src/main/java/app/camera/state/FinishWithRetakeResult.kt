package app.camera.state

import android.net.Uri

/** Result of finishing a retake: the image [uri] and an optional normalized quad. */
data class FinishWithRetakeResult(val uri: Uri, val quadNormalized: FloatArray?) : CameraResult()
