package app.camera.state

import app.state.SessionState

/** A document-type tab was selected. */
data class DocTypeTabSelected(val mode: String) : SessionState()
