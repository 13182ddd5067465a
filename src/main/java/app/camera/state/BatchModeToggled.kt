package app.camera.state

import app.state.SessionState

/** The single/multi-page switch was turned. */
data class BatchModeToggled(val enabled: Boolean) : SessionState()
