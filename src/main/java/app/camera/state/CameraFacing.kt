package app.camera.state

/** The side of an ID card that the camera captures next. */
enum class CameraFacing { FRONT, BACK }
