package app.pdf3

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import org.opencv.android.OpenCVLoader
import timber.log.Timber

/**
 * The native OpenCV load guard of CroppingHelper, in a file of its own so that the app start and the
 * edge detector reach it while the rest of CroppingHelper waits for the editor's classes.
 */
object OpenCvLoader {
    // =========================================================================
    // ==== Native OpenCV load guard (non-crashing) =============================
    // =========================================================================

    /** True only after System.loadLibrary("opencv_java4") succeeds. */
    @Volatile var openCvLoaded: Boolean = false
        private set

    /** True after first attempt to load (prevents repeated attempts). */
    @Volatile var openCvLoadAttempted: Boolean = false
        private set

    /** Last failure message (for diagnostics). */
    @Volatile var openCvError: String? = null
        private set

    /**
     * Ensure native OpenCV is usable. Never throws.
     * Only run OpenCV paths if it returns true.
     */
    @Synchronized
    fun initOpenCv(): Boolean {
        // The load is attempted once per process and the outcome is final. Later calls return the
        // cached result without reloading or reporting again. @Synchronized keeps concurrent first
        // calls from loading twice.
        if (openCvLoadAttempted) return openCvLoaded
        openCvLoadAttempted = true
        try {
            if (!OpenCVLoader.initDebug()) System.loadLibrary("opencv_java4")
            openCvLoaded = true
        } catch (t: Throwable) {
            openCvLoaded = false
            openCvError = t.message
            Timber.e(t, "OpenCV native load failed")
        }
        // Diagnostics are sent on the first attempt whether the load succeeded or failed.
        reportNativeDiagnostics()
        return openCvLoaded
    }

    /**
     * Report native load diagnostics to Crashlytics.
     */
    fun reportNativeDiagnostics() {
        val ctx = MyApplication.appContext
        val crashlytics = FirebaseCrashlytics.getInstance()

        // 1. OpenCV load result
        crashlytics.setCustomKey("opencv_loaded", openCvLoaded)
        // A null error becomes an empty string, and messages are cut to 200 characters.
        crashlytics.setCustomKey("opencv_error", openCvError.orEmpty().take(200))

        // 2. ABI info
        crashlytics.setCustomKey("supported_abis", Build.SUPPORTED_ABIS.joinToString(","))

        // 3. Native library dir
        val appInfo = if (ctx != null) {
            try {
                // If the package lookup fails, every appInfo-derived key below reports "unknown"
                // or 0.
                ctx.packageManager?.getApplicationInfo(ctx.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        } else null
        val nativeLibDir = appInfo?.nativeLibraryDir ?: "unknown"
        crashlytics.setCustomKey("native_lib_dir", nativeLibDir)

        // 4. Files in native lib dir
        val nativeFiles = runCatching {
            appInfo?.nativeLibraryDir?.let { dir ->
                val files = File(dir).list()
                files?.joinToString(",")
            }
        }.getOrNull() ?: "unknown"
        crashlytics.setCustomKey("native_lib_files", nativeFiles)

        // 5. Split APK info
        val splitDirs = appInfo?.splitSourceDirs?.size ?: 0
        crashlytics.setCustomKey("split_source_dirs", splitDirs)

        // 6. Installer package
        val installer = if (ctx != null) {
            try {
                // getInstallSourceInfo needs API 30. Older releases use the deprecated installer
                // lookup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ctx.packageManager.getInstallSourceInfo(ctx.packageName).installingPackageName
                } else {
                    @Suppress("DEPRECATION")
                    ctx.packageManager.getInstallerPackageName(ctx.packageName)
                }
            } catch (e: Exception) {
                null
            }
        } else null
        crashlytics.setCustomKey("installer", installer ?: "unknown")

        // 7. Process name
        val processName = try {
            // Application.getProcessName needs API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName() ?: "unknown"
            } else "unknown"
        } catch (e: Exception) {
            "unknown"
        }
        crashlytics.setCustomKey("process_name", processName)

        // 8. Available storage
        val freeStorage = runCatching {
            Environment.getDataDirectory().usableSpace
        }.getOrDefault(-1L)
        crashlytics.setCustomKey("free_internal_bytes", freeStorage)

        // 9. Log non-fatal exception if OpenCV failed
        if (!openCvLoaded) {
            val ex = IllegalStateException("OpenCV native load failed: ${openCvError ?: "unknown"}")
            crashlytics.recordException(ex)
            // Analytics event for load failures
            EventsTree.logEvent("opencv_load_failed", mapOf(
                "abi" to (Build.SUPPORTED_ABIS.firstOrNull() ?: "unknown"),
                "reason" to (openCvError?.take(100) ?: "unknown")
            ))
        }
    }
}
