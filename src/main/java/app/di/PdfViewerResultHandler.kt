/*
 * Handles results returned to OutSidePdfViewerActivity, with handlerType picking the branch. One
 * branch refreshes the ad containers from premium status. Others run and clear a one-shot action
 * stored on the activity, collect picked files for merging, reload PDFs after storage access may
 * have changed, or record a storage grant and retry the merge. Every branch reads or writes state
 * held on the activity rather than in this handler.
 */
package app.di

import app.pdf3.loadPdfsIfAllowed
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.pdf3.PdfHelper
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import app.util8.postGone
import app.util8.postVisible
import permissions.PermissionUtils
import com.hm.admanagerx.isPremium

/**
 * Result callback for the launchers of [OutSidePdfViewerActivity];
 * [handlerType] selects which result is handled.
 */
class PdfViewerResultHandler(
    val activity: OutSidePdfViewerActivity,
    val handlerType: Int
) : ActivityResultCallback<ActivityResult> {

    /**
     * Any handlerType other than 0 to 3, negatives included, falls through to storagePermission;
     * only the multi-file branch reads the result itself.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (handlerType) {
            0 -> primaryContent()
            1 -> navUp()
            2 -> multiFile(result)
            3 -> settings()
            else -> storagePermission()
        }
    }

    private fun primaryContent() {
        Log.e("none", "in activity result")
        // Returns without any change when the activity has no binding ready.
        val binding = activity.getBindingIfReady() ?: return
        // Premium hides both ad containers and the VIP banner; otherwise both containers are shown
        // again.
        if (activity.isPremium()) {
            binding.bottomAdContainer.postGone()
            binding.topAdContainer.postGone()
            activity.vipBannerController.hideBanner()
        } else {
            binding.bottomAdContainer.postVisible()
            binding.topAdContainer.postVisible()
        }
    }

    private fun navUp() {
        // The action is cleared before it is invoked, so each stored value runs at most once, and
        // a new action that it stores is not wiped afterwards.
        val pendingAction = activity.onPaywallClosed
        activity.onPaywallClosed = null
        pendingAction?.invoke()
    }

    private fun multiFile(result: ActivityResult) {
        val data = result.data
        // A null intent means nothing is merged and startUriReader is not called.
        if (data != null) {
            val uris = ArrayList<Uri>()
            // clipData takes priority; the single data uri is used only when clipData is null, and
            // with neither the empty list is still passed on.
            data.clipData?.let { clip ->
                repeat(clip.itemCount) { i ->
                    uris.add(clip.getItemAt(i).uri)
                }
            } ?: data.data?.let { uris.add(it) }

            // Uris without a readable type or without a granted permission are dropped
            val iterator = uris.iterator()
            while (iterator.hasNext()) {
                val uri = iterator.next()
                // A uri with no type, or whose persistable grant throws SecurityException, is
                // removed, while any other exception keeps it; for example, three picked files
                // where the second has no type leave two for the merge.
                try {
                    activity.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val type = activity.contentResolver.getType(uri) ?: ""
                    if (type.isEmpty()) {
                        synchronized(uris) {
                            iterator.remove()
                        }
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                    synchronized(uris) {
                        iterator.remove()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            AppUtils.startUriReader(
                activity, uris, activity.pdfDocument, "action_merge_pdf",
                activity.permissionSource
            )
        }
    }

    private fun settings() {
        // Nothing happens below Android R or without storage permission; with both, PDFs are
        // loaded before openAllPdfs runs.
        if (PdfHelper.isAndroidROrNewer()) {
            if (PermissionUtils.hasStoragePermission(activity)) {
                activity.loadPdfsIfAllowed(activity.appViewModel)
                activity.openAllPdfs()
            }
        }
    }

    private fun storagePermission() {
        // Only a granted permission is tracked, but the flag is set and the merge is retried
        // either way.
        if (PermissionUtils.hasStoragePermission(activity)) {
            EventsTree.trackEvent(
                "a_no_permission_dialog_perm_allowed",
                mapOf(
                    "element_name" to "outside_pdf_reader_merge_press",
                    "permission_type" to "storage_permission"
                )
            )
        }
        activity.storageStateChanged = true
        activity.openMergeWithPermission()
    }
}
