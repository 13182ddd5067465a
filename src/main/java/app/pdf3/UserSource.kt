package app.pdf3

/**
 * Where the document being edited came from. Callers branch on the ordinal (gallery, camera,
 * images shared from another app, ID card), and the share screen names the same four values
 * by its own names, kept here as aliases.
 */
enum class UserSource {
    GALLERY, CAMERA, OUTSIDE_IMAGES_TO_PDF, ID_CARD;

    companion object {
        @JvmField val GALLERY_SIGNLE_IMG = GALLERY
        @JvmField val CAMERA_SINGLE_IMAGE = CAMERA
        @JvmField val OCR_IMAGE = OUTSIDE_IMAGES_TO_PDF
        @JvmField val OCR_PDF = ID_CARD
    }
}
