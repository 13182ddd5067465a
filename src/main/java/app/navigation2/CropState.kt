package app.navigation2

/** The state of the background auto-crop of a session's pages. */
abstract class CropState

object CropIdle : CropState()

object CropLoading : CropState()

object CropSuccess : CropState()
