package app.docs.util

/** The features after which the feedback prompt may show; each ordinal has its own "shown" event. */
enum class FeedbackFeature { GALLERY, CAMERA, OUTSIDE_IMAGES_TO_PDF, ID_CARD, LOCK_PDF, UNLOCK_PDF, MERGE_PDF, SPLIT_PDF, IMG_TO_PDF }
