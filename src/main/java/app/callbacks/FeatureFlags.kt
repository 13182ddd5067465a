package app.callbacks

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.notifications.NotificationInitializer
import com.syneza.cam.scanner.free.utils.notifications.FeatureDiscoverySentinelWorker
import java.io.File

/**
 * Process-wide tap guards of the screens: a handler acts only while its flag is set, clears it on
 * the tap and sets it again after a short delay, so a double tap runs the action once.
 */
object FeatureFlags {
    @JvmField var enabled = true
    @JvmField var canClick = true
    @JvmStatic var isClickEnabled = true
    @JvmField var clickEnabled = true
    /** The search results' guard: the tools' [clickEnabled], which the posted ResetClickRunnable(26) opens again. */
    @JvmStatic var clickAllowed: Boolean
        get() = clickEnabled
        set(value) { clickEnabled = value }
    @JvmField var shouldProceed = true
    @JvmField var isEnabled = true
    @JvmField var flag = true
    @JvmField var checkTile = true
    @JvmField var optionsMenuEnabled = true
    @JvmField var isSplitPdfSearchEnabled = true
    @JvmField var isMergeEnabled = true

    /** The tap guard of [enabled]: closed on the tap, open again 300 ms later. */
    @JvmStatic
    fun resetFlagDelayed() {
        enabled = false
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({ enabled = true }, 300)
        // The one resetFlagDelayed of the first commit (util6.AppUtils') also frees the small feedback prompt's tap.
        app.util6.AppUtils.resetFlagDelayed()
    }

    /** Set once the deferred start-up work has run. */
    @JvmField var ready = false

    /** Orders two values, nulls first (Kotlin's compareValues). */
    @JvmStatic fun <T : Comparable<*>> compare(a: T?, b: T?): Int = compareValues(a, b)

    /** A folder's stored colour ("#RRGGBB" or "#AARRGGBB"), or null when it does not parse. */
    @JvmStatic
    fun parseFolderColor(colorHex: String?): Int? =
        colorHex?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    @JvmStatic fun parseColorOrNull(colorHex: String?): Int? = parseFolderColor(colorHex)

    /** Tints a folder icon with the folder's colour; an unparsable colour leaves the icon as it is. */
    @JvmStatic
    fun applyFolderColor(icon: ImageView, colorHex: String?) {
        val color = parseFolderColor(colorHex) ?: return
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color))
    }

    @JvmStatic fun setFolderColor(icon: ImageView, colorHex: String?) = applyFolderColor(icon, colorHex)

    /** Removes a crash log once it is reported. */
    @JvmStatic
    fun deleteCrashLog(path: String) {
        File(path).delete()
    }

    /**
     * Feature-discovery notifications on: the remote config is loaded and the slot check runs once
     * now (WorkerScheduler then keeps a periodic one).
     */
    fun startFeatureDiscovery(context: Context) {
        NotificationInitializer.ensureInitialized(context)
        WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
            "work_feature_discovery_v1", ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(FeatureDiscoverySentinelWorker::class.java).addTag("tag_feature_discovery").build()
        )
    }

    /** Feature-discovery notifications off: its works are cancelled and a shown one is removed. */
    fun cancelFeatureDiscovery(context: Context) {
        val workManager = WorkManager.getInstance(context.applicationContext)
        workManager.cancelAllWorkByTag("tag_feature_discovery")
        workManager.cancelAllWorkByTag("tag_feature_discovery_sentinel")
        NotificationManagerCompat.from(context).cancel(1004)
    }
}
