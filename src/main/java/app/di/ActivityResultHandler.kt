/*
 * Sends each activity result to one of five branches, chosen by the kind fixed at construction,
 * and acts on the OutPdfViewerActivity it holds. The branches refresh the premium banner, run a
 * stored one-shot callback, filter picked documents into the merge flow, or resume the merge flow
 * after a storage permission check. All shared state lives on the activity (binding,
 * pendingCallback, pdfOptions, fromScreen, permissionAsked), so each branch reads or writes it
 * there. Only kind 2 reads the ActivityResult.
 */
package app.di

import app.pdf3.loadPdfsIfAllowed
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import permissions.PermissionUtils
import app.util6.AppUtils
import app.documents5.HomeViewModel
import app.util8.ViewUtils

/**
 * Handles ActivityResultCallbacks for:
 *  0 → Ad container state check
 *  1 → Pending callback invoked (paywall result)
 *  2 → Merge PDF file picker result
 *  3 → Storage permission granted → open merge screen
 *  (else) → Storage permission result
 */
class ActivityResultHandler(
    private val activity: OutPdfViewerActivity,
    private val kind: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                Log.e("none", "in activity result")
                // A null binding means the views are not ready, and the whole branch does nothing.
                val safeBinding = activity.getBindingIfReady()
                if (safeBinding != null) {
                    val hasVip = com.hm.admanagerx.isPremium(activity)
                    val vipContainer = safeBinding.ilVipBanner.root
                    // A premium user has both the container and the banner hidden, while any other
                    // user has the container shown again.
                    if (hasVip) {
                        ViewUtils.postGone(vipContainer)
                        activity.vipBanner.value.hideBanner()
                    } else {
                        ViewUtils.postVisible(vipContainer)
                    }
                }
            }

            1 -> {
                val callback = activity.pendingCallback
                // The field is cleared before the call, so a callback that stores a new
                // pendingCallback keeps it, and the same callback cannot run twice.
                activity.pendingCallback = null
                callback?.invoke()
            }

            2 -> {
                val intentData = result.data
                if (intentData != null) {
                    val selectedUris = ArrayList<Uri>()
                    val clipData = intentData.clipData
                    // Picking several files fills clipData, and that takes priority. A single pick
                    // comes only through data. A result with neither leaves the list empty.
                    if (clipData != null) {
                        var i = 0
                        val count = clipData.itemCount
                        while (i < count) {
                            val item = clipData.getItemAt(i)
                            selectedUris.add(item.uri)
                            i++
                        }
                    } else {
                        val data = intentData.data
                        if (data != null) {
                            selectedUris.add(data)
                        }
                    }

                    // Iterate over a copy so that invalid entries can be removed from the list
                    val iterator = ArrayList(selectedUris).iterator()
                    while (iterator.hasNext()) {
                        val uri = iterator.next()
                        try {
                            // The URI grant is persisted so the merge flow can keep reading the
                            // file later.
                            activity.contentResolver.takePersistableUriPermission(uri, 1)
                            val mimeType = activity.contentResolver.getType(uri) ?: ""
                            // A missing MIME type becomes "" and drops the URI. For example, with
                            // three picks and one unresolved type, two URIs reach startUriReader.
                            if (mimeType.length == 0) {
                                synchronized(selectedUris) {
                                    selectedUris.remove(uri)
                                }
                            }
                        } catch (e: SecurityException) {
                            // A URI whose permission cannot be persisted is dropped from the
                            // merge.
                            e.printStackTrace()
                            synchronized(selectedUris) {
                                selectedUris.remove(uri)
                            }
                        } catch (e: Exception) {
                            // Any other failure is only logged, and the URI stays in the list.
                            e.printStackTrace()
                        }
                    }

                    // This runs even when every URI was dropped, so the reader may receive an
                    // empty list.
                    AppUtils.startUriReader(activity, selectedUris, activity.pdfOptions, "action_merge_pdf", activity.fromScreen)
                }
            }

            3 -> {
                // Below API 30 this branch does nothing, even if permission was granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (PermissionUtils.hasStoragePermission(activity)) {
                        activity.loadPdfsIfAllowed(activity.featureManagerLazy.value as HomeViewModel)
                        activity.openMerge()
                    }
                }
            }

            else -> {
                // The event is logged only when permission is now held.
                if (PermissionUtils.hasStoragePermission(activity)) {
                    val params = mapOf(
                        "element_name" to "outside_pdf_scanner_merge_press",
                        "permission_type" to "storage_permission"
                    )
                    EventsTree.trackEvent("a_no_permission_dialog_perm_allowed", params)
                }
                // Whatever the permission outcome, the flag is set before the merge click is run
                // again.
                activity.permissionAsked = true
                activity.onMergeClicked()
            }
        }
    }
}
