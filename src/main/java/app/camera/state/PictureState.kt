package app.camera.state

/** Base of the results a capture hands back (a retake's image and quad). */
abstract class PictureState
