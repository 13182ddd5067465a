/*
 * Holds the fixed image and video MIME types the gallery picker lists, and tests whether a type is
 * an image.
 */
package app.gallery

/** The MIME types the gallery picker can list, by kind. */
object MimeTypeSets {
    private val images = setOf("image/jpeg", "image/png", "image/gif", "image/bmp", "image/webp", "image/heic", "image/heif")
    private val videos = setOf("video/mpeg", "video/mp4", "video/quicktime", "video/3gpp", "video/x-matroska", "video/webm")

    /**
     * Joins both sets into 13 types; GalleryConfig starts from this set.
     */
    @JvmStatic fun ofAll(): Set<String> = images + videos

    @JvmStatic fun imageTypes(): Set<String> = images

    /**
     * Tests only the "image/" prefix, so an image type outside the images set also passes; null
     * gives false.
     */
    @JvmStatic fun isImage(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("image/")
}
