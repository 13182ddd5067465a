package app.ads2

import android.os.Environment
import app.logging.Logger3
import java.io.File
import kotlin.math.log10
import kotlin.math.pow

/**
 * Helpers that R8 merged under one name: clamping (androidx.core's MathUtils), Kotlin's `lazy`, the
 * app's logger, and the path and file-size texts of the result screens.
 */
object MathUtils {
    /** The document that the last edit screen (watermark) saved. */
    @JvmStatic var lastDocumentId: String? = null

    /** The app's logging facade. */
    @JvmField val logger = Logger3

    /** Before another app opens: whether the app-open ad may show on the way back (HomeActivity's flag). */
    @JvmStatic fun prepareExternalLaunch(activity: android.content.Context, allowAppOpenAd: Boolean) {
        com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity.isAppOpenAdAllowed = allowAppOpenAd
    }

    @JvmStatic fun clamp(value: Int, min: Int, max: Int): Int = androidx.core.math.MathUtils.clamp(value, min, max)
    @JvmStatic fun clamp(value: Long, min: Long, max: Long): Long = androidx.core.math.MathUtils.clamp(value, min, max)
    @JvmStatic fun clamp(value: Float, min: Float, max: Float): Float = androidx.core.math.MathUtils.clamp(value, min, max)
    @JvmStatic fun clamp(value: Double, min: Double, max: Double): Double = androidx.core.math.MathUtils.clamp(value, min, max)

    @JvmStatic fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = kotlin.lazy(mode, initializer)
    @JvmStatic fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = kotlin.lazy(mode, initializer)

    /** A saved file's location as the result screens show it: relative to the shared storage root when under it. */
    @JvmStatic
    fun formatPath(path: String): String {
        val root = Environment.getExternalStorageDirectory().absolutePath
        return if (path.startsWith("$root/")) path.substring(root.length + 1) else path
    }

    @JvmStatic fun formatLabel(path: String): String = formatPath(path)
    @JvmStatic fun format(path: String): String = formatPath(path)
    @JvmStatic fun toDisplayText(path: String): String = formatPath(path)

    /** The size of the file at [path], in the largest unit that keeps it at 1 or more ("1.5 MB"); "0 B" when it is missing or empty. */
    @JvmStatic
    fun formatSize(path: String): String {
        val bytes = File(path).length()
        if (bytes <= 0L) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val group = (log10(bytes.toDouble()) / log10(1024.0)).toInt()
        return String.format("%.1f %s", bytes / 1024.0.pow(group.toDouble()), units[group])
    }

    @JvmStatic fun fileSizeText(path: String): String = formatSize(path)
    @JvmStatic fun formatFileSize(path: String): String = formatSize(path)
}
