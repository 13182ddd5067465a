package app.media

/**
 * Media helpers chosen by kind. Kind 4 is the gallery picker's image engine, which the picker
 * configuration ([app.gallery.GalleryConfig.imageEngine]) carries.
 */
class MediaUtils(val kind: Int)
