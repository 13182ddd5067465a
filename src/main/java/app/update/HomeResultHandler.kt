package app.update

import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResult
import app.home.HomeRefreshCollector
import app.home.HomeResumeCollector
import app.permission.HomePermissionListener
import androidx.lifecycle.lifecycleScope
import app.text.CodePointCounter
import app.util6.AppUtils
import com.syneza.cam.scanner.free.utils.EventsTree
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each instance serves one flow chosen by kind; the same object can also be registered as a task
 * cancel or failure listener, whose callbacks only log. The kinds whose classes are still out
 * wait in [HomeResultHandlerPending].
 */
class HomeResultHandler(private val activity: HomeActivity, private val kind: Int) :
    androidx.activity.result.ActivityResultCallback<Any?> {
    /**
     * The result must match kind: kind 18 expects a Boolean, every other kind an ActivityResult,
     * and a mismatch throws ClassCastException at the cast.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            // Back from the app's settings that Home's scan sent the user to for the camera (cameraLauncher)
            6 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                val c = activity
                if (PermissionUtils.hasCameraPermission(c)) {
                    val elementName = CodePointCounter.elementName
                    val map = mapOf("element_name" to elementName, "permission_type" to "Camera")
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", map)
                }
                // No permissionGranted flag is set here, and the scan starts with the current scan
                // mode whatever the check returned.
                val settings = c.homeViewModel.pdfNavigationFlow.value
                c.startCameraScan(settings.navigationCount)
            }

            // Back from the app's settings that print's dialog sent the user to (printPdfLauncher)
            4 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                val c = activity
                if (PermissionUtils.hasStoragePermission(c)) {
                    val map1 = mapOf("element_name" to "print_pdf", "permission_type" to "storage_permission")
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", map1)
                }
                c.permissionGranted = true
                c.startPrintPdf()
            }

            // Back from the app's settings that Home's image to PDF sent the user to (imageToPdfLauncher)
            7 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                val c = activity
                if (PermissionUtils.hasGalleryPermission(c)) {
                    val map1 = mapOf("element_name" to "image_to_pdf", "permission_type" to "Gallery")
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", map1)
                }
                c.permissionGranted = true
                c.startImageToPdf()
            }

            // Back from the app's settings that split (8), compress (9) and merge (16) sent the user to for all-files access
            8 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                // Below API 30 this result is ignored entirely, with no tab change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val c = activity
                    if (PermissionUtils.hasStoragePermission(c)) {
                        c.runStartupTasks()
                        c.startSplitPdf()
                    } else {
                        // Still no storage access after returning, so the user is sent back to the
                        // first tab instead of into the feature.
                        c.selectTab(0)
                    }
                }
            }

            9 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val c = activity
                    if (PermissionUtils.hasStoragePermission(c)) {
                        c.runStartupTasks()
                        c.startCompressPdf()
                    } else {
                        c.selectTab(0)
                    }
                }
            }

            // Back from the app's settings that lock's dialog sent the user to (sytaFenSettingsLauncher)
            12 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val c = activity
                    if (PermissionUtils.hasStoragePermission(c)) {
                        c.runStartupTasks()
                        c.startSytaFen()
                    } else {
                        c.selectTab(0)
                    }
                }
            }

            16 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val c = activity
                    if (PermissionUtils.hasStoragePermission(c)) {
                        c.runStartupTasks()
                        c.startMergePdf()
                    } else {
                        c.selectTab(0)
                    }
                }
            }

            // Back from the all-files settings that the Favourites page asked for (HomeActivity.onActivityResult, code 104)
            17 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val c = activity
                    if (PermissionUtils.hasStoragePermission(c)) {
                        c.runStartupTasks()
                        c.lifecycleScope.launch { HomeResumeCollector(c)() }
                        (c.homePermissionListener as HomePermissionListener).onPermissionGranted()
                    }
                }
            }

            // Home's notification prompt (notificationPermissionLauncher)
            18 -> {
                // This kind's result is a Boolean; the prompt is recorded as completed whether it
                // was granted or denied.
                result as Boolean
                HomeActivity.firstLaunchPending
                val c = activity
                c.getPreferencesEditor()
                    .putBoolean("post_notifications_system_prompt_completed", true).apply()
                c.trackNotificationPermission()
            }

            // The single-PDF picker of the More sheet's lock, unlock, sign and watermark rows
            14 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                val c = activity
                // This scope is tied to the activity lifecycle, so the work is cancelled when
                // the activity is destroyed.
                c.lifecycleScope.launch(Dispatchers.IO) { HomeRefreshCollector(c)() }
                val data = result.data
                val uri = data?.getData()
                if (uri != null) {
                    val uris = ArrayList<Uri>()
                    try {
                        c.getContentResolver().takePersistableUriPermission(uri, 1)
                        if (data?.resolveType(c.getContentResolver()).toString().length > 0) {
                            uris.add(uri)
                            AppUtils.startUriReader(
                                c,
                                uris,
                                null,
                                c.pdfActionName ?: "",
                                c.lastSelectedPhotoUri ?: "",
                                moveFrom = c.pendingReaderExtra
                            )
                            // Cleared after use so the extra applies to one reader launch only.
                            c.pendingReaderExtra = null
                        }
                    } catch (e1: SecurityException) {
                        // Without a persistable grant the uri is still handed on, relying on the
                        // temporary grant from this result.
                        e1.printStackTrace()
                        uris.add(uri)
                        AppUtils.startUriReader(
                            c,
                            uris,
                            null,
                            c.pdfActionName ?: "",
                            c.lastSelectedPhotoUri ?: "",
                            moveFrom = c.pendingReaderExtra
                        )
                        c.pendingReaderExtra = null
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }
    }
}
