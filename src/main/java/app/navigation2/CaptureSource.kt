package app.navigation2

/** Where the pages that the editor opens come from. */
enum class CaptureSource { UNKNOWN, CAMERA, GALLERY, TOOLS, PDF_VIEWER, OUTSIDE_INTENT }
