package permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The app's permission checks and requests. Storage is all-files access from Android 11 on (the
 * app reads and writes PDFs anywhere in shared storage), the read/write permissions before; the
 * gallery needs the media-images permission from Android 13 on. The callers name the storage
 * check several ways.
 */
object PermissionUtils {
    /** The application context, kept from the app start. */
    var appContext: Context? = null
        private set

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
        else granted(context, Manifest.permission.READ_EXTERNAL_STORAGE) && granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic fun hasPermission(context: Context) = hasStoragePermission(context)
    @JvmStatic fun hasPermissions(context: Context) = hasStoragePermission(context)
    @JvmStatic fun hasRequiredPermissions(context: Context) = hasStoragePermission(context)
    @JvmStatic fun isGranted(context: Context) = hasStoragePermission(context)
    @JvmStatic fun isReadStoragePermissionGranted(context: Context) = hasStoragePermission(context)
    @JvmStatic fun checkStorage(context: Context) = hasStoragePermission(context)

    /** Whether storage must still be asked for (not granted yet). */
    @JvmStatic fun shouldRequestStoragePermission(context: Context) = !hasStoragePermission(context)

    /**
     * Asks for storage: from Android 11 on the all-files-access settings page of this app opens
     * for a result with [requestCode]; before, the runtime dialog asks with [legacyRequestCode].
     */
    @JvmStatic
    @JvmOverloads
    fun requestStoragePermission(activity: Activity, requestCode: Int, legacyRequestCode: Int = requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))
            activity.startActivityForResult(intent, requestCode)
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                legacyRequestCode
            )
        }
    }

    /** Opens this app's all-files-access settings page (Android 11 on) through [launcher]. */
    @JvmStatic
    fun openStorageSettings(launcher: androidx.activity.result.ActivityResultLauncher<Intent>) {
        val packageName = appContext?.packageName ?: return
        launcher.launch(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName")))
    }

    @JvmStatic fun requestPermission(activity: Activity, requestCode: Int) = requestStoragePermission(activity, requestCode)

    @JvmStatic
    fun requestPermissions(activity: Activity, requestCode: Int, legacyRequestCode: Int = requestCode) =
        requestStoragePermission(activity, requestCode, legacyRequestCode)

    private val galleryPermission: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

    @JvmStatic fun hasGalleryPermission(context: Context): Boolean = granted(context, galleryPermission)

    @JvmStatic
    fun requestGalleryPermission(activity: Activity, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(galleryPermission), requestCode)
    }

    @JvmStatic fun hasCameraPermission(context: Context): Boolean = granted(context, Manifest.permission.CAMERA)

    /**
     * Whether the camera may be used; without the permission an activity asks for it (request code 100, the code the
     * screens' permission results read) and [onRequest] runs (the callers log the permission dialog shown).
     */
    @JvmStatic
    fun checkCameraPermission(context: Context, onRequest: () -> Any?): Boolean {
        val ok = hasCameraPermission(context)
        if (!ok) {
            if (context is Activity) ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), 100)
            onRequest()
        }
        return ok
    }

    @JvmStatic fun checkPermission(context: Context, permission: String): Boolean = granted(context, permission)
}
