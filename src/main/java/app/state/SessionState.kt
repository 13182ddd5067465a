package app.state

/** Base of the camera session's intents (app.camera.state). */
abstract class SessionState
