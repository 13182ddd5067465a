package app.camera.state

import app.state.SessionState

/** The captured pages are confirmed (the side bar's button). */
object ConfirmPages : SessionState()

/** The scan-document screen is asked for. */
object OpenScanDocument : SessionState()

/** A retake is closed without a page (the cross). */
object CloseRetake : SessionState()

/** The auto-scan switch was turned. */
data class AutoScanChanged(val enabled: Boolean) : SessionState()
