/*
 * Routes home-screen activity results by the kind fixed at construction. Most kinds cast the
 * result, read HomeActivity.firstLaunchPending and check access through PermissionUtils. They then
 * either log the allowed event and start a feature on HomeActivity, or, on API 30 and above,
 * launch home collectors or fall back to the first tab. Kinds 13 and 15 take picked documents, try
 * to persist read access, and pass the uris to the PDF-to-images screen or to
 * AppUtils.startUriReader. onCanceled and onFailure only write update-check errors to the log.
 */
package app.update

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import app.home.HomeActivityAdsCoroutine
import app.home.HomeImportCollector
import app.home.HomeRefreshCollector
import app.home.HomeResumeCollector
import app.home.HomeStartCollector
import app.home.HomeStorageCollector
import app.home.HomeSyncCollector
import app.home.OnHomeActionListener
import permissions.PermissionUtils
import app.scanner.reminder.UtilityReminderHelper
import app.text.CodePointCounter
import app.util6.AppUtils
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The kinds of [HomeResultHandler] whose classes are still out of the build; each moves back
 * there when they come in.
 */
class HomeResultHandlerPending(private val activity: HomeActivity, private val kind: Int) : OnCanceledListener, OnFailureListener,
    androidx.activity.result.ActivityResultCallback<Any?> {
    /**
     * The result must match kind: kind 18 expects a Boolean, every other kind an ActivityResult,
     * and a mismatch throws ClassCastException at the cast. Kinds outside 2..26 run the split
     * flow.
     */
    override fun onActivityResult(result: Any?) {
        // Kind never changes after construction, so every result this instance gets takes the same
        // branch. Kinds 4, 6 to 9, 12, 14 and 16 to 18 have no branch here and take the else
        // branch as well.
        when (kind) {
            2 -> {
                result as ActivityResult
                // The value read is not used; every branch makes this access right after casting
                // the result.
                HomeActivity.firstLaunchPending
                val c = activity
                if (PermissionUtils.hasStoragePermission(c)) {
                    val map1 = mapOf("element_name" to "compress_pdf", "permission_type" to "storage_permission")
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", map1)
                }
                // The flag is set and the feature starts whether or not the check passed; only the
                // analytics event depends on it.
                c.permissionGranted = true
                c.startCompressPdf()
            }

            // Kinds 3, 5 and 23 to 26, like kind 2 and the else branch, log the allowed event only
            // when access is present, but always set permissionGranted and go on.
            3 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                val c = activity
                if (PermissionUtils.hasStoragePermission(c)) {
                    val map1 = mapOf("element_name" to "lock_pdf", "permission_type" to "storage_permission")
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", map1)
                }
                c.permissionGranted = true
                c.startSytaFen()
            }

            5 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                val c = activity
                if (PermissionUtils.hasStoragePermission(c)) {
                    val map1 = mapOf("element_name" to "save_pdf", "permission_type" to "write_storage_permission")
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", map1)
                }
                c.permissionGranted = true
                // Kind 5 goes on to requestSavePdfPermission instead of starting a feature
                // directly.
                c.requestSavePdfPermission()
            }

            10 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                // 30 is Android 11 (Build.VERSION_CODES.R); on older releases this result does
                // nothing at all, and kinds 11 and 20 to 22 follow the same gate.
                if (Build.VERSION.SDK_INT >= 30) {
                    val c = activity
                    if (PermissionUtils.hasStoragePermission(c)) {
                        c.permissionGranted = true
                        // Unlike the neighbouring kinds, a refusal here leaves the screen as it
                        // is.
                        c.lifecycleScope.launch(block = HomeRefreshCollector(c, null))
                        // launch returns at once, so startImageToPdf runs without waiting for the
                        // collector coroutine to finish.
                        c.startImageToPdf()
                    }
                }
            }

            11 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                if (Build.VERSION.SDK_INT >= 30) {
                    val c = activity
                    if (PermissionUtils.hasStoragePermission(c)) {
                        // Startup tasks run before printing starts; without storage access the
                        // first tab is selected instead.
                        c.runStartupTasks()
                        c.startPrintPdf()
                    } else {
                        c.selectTab(0)
                    }
                }
            }

            13 -> {
                val activity = activity
                val intent = result as ActivityResult
                HomeActivity.firstLaunchPending
                // The ActivityResult's data is the Intent the picker returned, not the uri itself.
                val receivedData = intent.data
                val uri = receivedData?.getData()
                if (uri != null) {
                    try {
                        // Flag 1 is the read grant; persisting it keeps the document readable
                        // after the app restarts.
                        activity.getContentResolver().takePersistableUriPermission(uri, 1)
                        // The picked document uri arrives as the data of the returned Intent; with
                        // no Intent or no uri, nothing happens.
                        if (receivedData?.resolveType(activity.getContentResolver()).toString().length > 0) {
                            // The test above calls toString on a possibly null type, and null
                            // becomes the four-letter text null. So only an empty MIME type stops
                            // the launch here, and a missing type still opens the screen.
                            val intent = Intent(activity, PdfToImagesInternalActivity::class.java)
                            // The uri travels as a Parcelable extra under uri_pdf_send.
                            intent.putExtra("uri_pdf_send", uri)
                            activity.startActivity(intent)
                        }
                    } catch (e1: SecurityException) {
                        e1.printStackTrace()
                        // A refused persistable grant still opens the converter, which then has
                        // only the access granted with this result.
                        val intent1 = Intent(activity, PdfToImagesInternalActivity::class.java)
                        intent1.putExtra("uri_pdf_send", uri)
                        activity.startActivity(intent1)
                    } catch (e2: Exception) {
                        // Any other failure, from the resolver or from startActivity, is printed
                        // and the picked document is dropped.
                        e2.printStackTrace()
                    }
                }
            }

            15 -> {
                val activity = activity
                val result = result as ActivityResult
                HomeActivity.firstLaunchPending
                // This scope belongs to no lifecycle, so the import collector keeps running if the
                // activity is destroyed; it is started before the uris are checked and is not
                // awaited.
                CoroutineScope(Dispatchers.IO).launch(
                    block = HomeImportCollector(
                        activity, null
                    )
                )
                val data = result.data
                // When the result carries no Intent, nothing is imported and pendingReaderExtra is
                // kept for a later launch.
                if (data != null) {
                    val uris = ArrayList<Uri>()
                    // Multi-select returns its items in clipData; only when that is absent is the
                    // single data uri used.
                    val clipData = data.getClipData()
                    if (clipData != null) {
                        // An empty clipData gives an empty list here, because the single data uri
                        // is read only when clipData is null.
                        for (i in 0..<clipData.getItemCount()) {
                            uris.add(clipData.getItemAt(i).getUri())
                        }
                    } else {
                        val uri = data.getData()
                        if (uri != null) {
                            uris.add(uri)
                        }
                    }
                    // Iterate over a copy so rejected uris can be removed from the list
                    for (i in uris.toList()) {
                        // A uri is dropped when the grant throws SecurityException or the resolver
                        // reports no MIME type; any other exception leaves it in the list.
                        try {
                            // takePersistableUriPermission throws SecurityException when the
                            // picker gave no persistable grant; that path drops the uri in the
                            // catch below.
                            activity.getContentResolver().takePersistableUriPermission(i, 1)
                            val type = activity.getContentResolver().getType(i)
                            // A null type counts as empty, so a uri the resolver cannot type is
                            // removed. For example, three picked uris with one untyped leave two
                            // for the reader.
                            if ((type
                                    ?: "").length == 0
                            ) {
                                synchronized(uris) {
                                    uris.remove(i)
                                }
                            }
                        } catch (e1: SecurityException) {
                            e1.printStackTrace()
                            synchronized(uris) {
                                uris.remove(i)
                            }
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }

                    // Runs even if every uri was dropped, so the reader may receive an empty list.
                    AppUtils.startUriReader(
                        activity,
                        uris,
                        null,
                        activity.readerSourceTag,
                        activity.readerMimeTag,
                        activity.pendingReaderExtra,
                        16
                    )
                    // Cleared only after the reader starts, so the next import begins without this
                    // extra.
                    activity.pendingReaderExtra = null
                }
            }

            19 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                // Kind 19 only calls trackNotificationPermission; the result's code and data are
                // not read.
                activity.trackNotificationPermission()
            }

            20 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                if (Build.VERSION.SDK_INT >= 30) {
                    val c = activity
                    if (PermissionUtils.hasStoragePermission(c)) {
                        // With access, kind 20 calls requestStoragePermission again, launches the
                        // ads coroutine in the lifecycle scope and runs startup tasks without
                        // waiting for that coroutine; without access, the first tab is selected.
                        c.requestStoragePermission()
                        c.lifecycleScope.launch(block = HomeActivityAdsCoroutine(c, null))
                        c.runStartupTasks()
                    } else {
                        c.selectTab(0)
                    }
                }
            }

            21 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                if (Build.VERSION.SDK_INT >= 30) {
                    val c = activity
                    if (PermissionUtils.hasStoragePermission(c)) {
                        // Kind 21 has no else branch: with access it launches HomeStartCollector
                        // and checks gallery permission, and without access nothing happens.
                        c.lifecycleScope.launch(
                            block = HomeStartCollector(
                                c, null
                            )
                        )
                        c.checkGalleryPermission()
                    }
                }
            }

            22 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                if (Build.VERSION.SDK_INT >= 30) {
                    val c = activity
                    if (PermissionUtils.hasStoragePermission(c)) {
                        // Kind 22 runs startup tasks first, then launches HomeSyncCollector and
                        // checks storage permission; a refusal again leaves the screen unchanged.
                        c.runStartupTasks()
                        c.lifecycleScope.launch(
                            block = HomeSyncCollector(
                                c, null
                            )
                        )
                        c.checkStoragePermission()
                    }
                }
            }

            23 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                val c = activity
                if (PermissionUtils.hasStoragePermission(c)) {
                    // The element_name is read from CodePointCounter at the time the result
                    // arrives, instead of being a fixed name as in the other kinds.
                    val elementName = CodePointCounter.elementName
                    val map = mapOf("element_name" to elementName, "permission_type" to "storage_permission")
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", map)
                }
                c.permissionGranted = true
                c.requestStoragePermission()
            }

            24 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                val c = activity
                // Kind 24 checks gallery access, not storage, before logging.
                if (PermissionUtils.hasGalleryPermission(c)) {
                    val map = mapOf("element_name" to "home_gallery_fab", "permission_type" to "gallery")
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", map)
                }
                c.permissionGranted = true
                c.checkGalleryPermission()
            }

            25 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                val c = activity
                // Kind 25 checks write access specifically before logging the import event.
                if (PermissionUtils.hasWriteStoragePermission(c)) {
                    val map1 = mapOf("element_name" to "import_pdf", "permission_type" to "write_storage_permission")
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", map1)
                }
                c.permissionGranted = true
                c.checkStoragePermission()
            }

            26 -> {
                result as ActivityResult
                HomeActivity.firstLaunchPending
                val c = activity
                if (PermissionUtils.hasStoragePermission(c)) {
                    val map1 = mapOf("element_name" to "merge_pdf", "permission_type" to "storage_permission")
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", map1)
                }
                c.permissionGranted = true
                c.startMergePdf()
            }

            else -> {
                // Any kind without its own branch casts to ActivityResult here, logs the split
                // event when storage access is present and starts split either way.
                result as ActivityResult
                HomeActivity.firstLaunchPending
                val c = activity
                if (PermissionUtils.hasStoragePermission(c)) {
                    val map1 = mapOf("element_name" to "split_pdf", "permission_type" to "storage_permission")
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", map1)
                }
                c.permissionGranted = true
                c.startSplitPdf()
            }
        }
    }

    override fun onCanceled() {
        // Logs only while the activity is still alive, so a callback arriving after finish or
        // destroy stays silent.
        if (!activity.isFinishing && !activity.isDestroyed) {
            UtilityReminderHelper.logError("Update check canceled")
        }
    }

    /**
     * Same rule as onCanceled: nothing is logged once the activity is finishing or destroyed.
     */
    override fun onFailure(exception: Exception) {
        // The nested checks mean the same as onCanceled's combined test: both flags must be false
        // before anything is logged.
        if (!activity.isFinishing) {
            if (!activity.isDestroyed) {
                // A null exception message is joined as the text null, giving Update check failed:
                // null.
                UtilityReminderHelper.logError("Update check failed: " + exception.message)
            }
        }
    }
}
