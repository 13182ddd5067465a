package app.text

object StringUtils {
    /** A locked document keeps no thumbnail: its thumb path is empty (as the Home grid rows read it). */
    @JvmStatic
    fun isLocked(thumbPath: String?): Boolean = thumbPath.isNullOrEmpty()
}
