/*
 * Dispatches one ActivityResult to one of five handlers chosen by the resultType given at
 * construction. Picked documents are gathered from clip data or the single data URI. URIs whose
 * persistable read grant throws SecurityException, or whose MIME type is missing, are dropped, and
 * the rest go to UriReaderActivity. Returned PDF model lists either extend or replace
 * activity.selectedFiles, after which list visibility, title and adapter are refreshed. The
 * permission handler goes on to the name dialog, and the paywall handler shows the merge
 * interstitial in a coroutine.
 */
package app.merge.callbacks2

import com.syneza.cam.scanner.free.activity.UriReaderActivity
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import kotlinx.coroutines.launch
import permissions.PermissionUtils

/**
 * Handles activity result callbacks in MergeWithoutAllFilesActivity
 * - Paywall result for save flow
 * - PDFs to add to the list
 * - PDFs that replace the list
 * - Document picker result
 * - Storage permission check
 */
class MergeResultCallback(private val activity: MergeWithoutAllFilesActivity, private val resultType: Int) : ActivityResultCallback<ActivityResult> {
    /**
     * Values outside 0 to 3, not only PERMISSION_RESULT, reach handlePermissionResult.
     */
    companion object {
        const val PAYWALL_SAVE_RESULT = 0
        const val ADD_PDFS_RESULT = 1
        const val REPLACE_PDFS_RESULT = 2
        const val DOCUMENT_PICKER = 3
        const val PERMISSION_RESULT = 4
    }

    override fun onActivityResult(result: ActivityResult) {
        when (resultType) {
            PAYWALL_SAVE_RESULT -> handlePaywallSaveResult(result)
            ADD_PDFS_RESULT -> handleAddPdfsResult(result)
            REPLACE_PDFS_RESULT -> handleReplacePdfsResult(result)
            DOCUMENT_PICKER -> handleDocumentPicker(result)
            else -> handlePermissionResult(result)
        }
    }

    /**
     * Handle document picker result
     */
    private fun handleDocumentPicker(result: ActivityResult) {
        // A null data intent makes this a no-op; unlike the list handlers, resultCode is not
        // checked here.
        if (result.data != null) {
            val uriList = ArrayList<Uri>()
            val clipData = result.data!!.clipData
            // clipData is preferred because a multi-selection carries every document there; the
            // single data URI is read only when clipData is null.
            if (clipData != null) {
                // Multiple documents selected
                for (i in 0 until clipData.itemCount) {
                    uriList.add(clipData.getItemAt(i).uri)
                }
            } else if (result.data!!.data != null) {
                // Single document selected
                uriList.add(result.data!!.data!!)
            }

            // Take permissions for all URIs; a copy is walked since unreadable ones are removed
            for (uri in uriList.toList()) {
                try {
                    activity.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val type = activity.contentResolver.getType(uri) ?: ""
                    // A URI whose type resolves to null or empty is dropped; for example, [a, b]
                    // where b has no type leaves [a].
                    if (type.length == 0) {
                        synchronized(uriList) {
                            uriList.remove(uri)
                        }
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                    // A refused persistable grant drops the URI, while any other exception below
                    // keeps it in the list.
                    synchronized(uriList) {
                        uriList.remove(uri)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // UriReaderActivity is launched even when every URI was removed, in which case it gets
            // an empty list.
            val intent = Intent(activity, UriReaderActivity::class.java)
            intent.putExtra("key_move_action", "action_merge_to_merge")
            intent.putParcelableArrayListExtra("uri_pdf_send", uriList)
            activity.documentPickerLauncher.launch(intent)
        }
    }

    /**
     * Add the returned PDFs to the selected files
     */
    private fun handleAddPdfsResult(result: ActivityResult) {
        // A non-OK result leaves the selection untouched and shows nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                // The returned list overwrites activity.pdfModelList before it is checked, even
                // when the extra is missing and the value becomes null.
                activity.pdfModelList = result.data!!.getParcelableArrayListExtra("key_pdf_model_list")
                if (activity.pdfModelList != null) {
                    activity.selectedFiles.addAll(activity.pdfModelList!!)
                    activity.updateListVisibility(activity.selectedFiles.size)
                    activity.updateTitle()

                    if (activity.adapter != null) {
                        activity.adapter!!.updateList(activity.selectedFiles)
                        return
                    }
                } else {
                    // A result without the extra ends the screen after the toast.
                    activity.showCustomToast(activity.getString(2131952068), true)
                    activity.finish()
                    return
                }
            }
            // Also reached when the adapter isn't set
            activity.showCustomToast(activity.getString(2131953245), true)
        }
    }

    /**
     * Replace the selected files with the returned PDFs
     */
    private fun handleReplacePdfsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                activity.pdfModelList = result.data!!.getParcelableArrayListExtra("key_pdf_model_list")
                // Unlike the add path, an empty returned list also takes the toast-and-finish
                // branch, so selectedFiles is never cleared to nothing.
                if (activity.pdfModelList != null && !activity.pdfModelList!!.isEmpty()) {
                    activity.selectedFiles.clear()
                    activity.selectedFiles.addAll(activity.pdfModelList!!)

                    activity.updateListVisibility(activity.selectedFiles.size)
                    activity.updateTitle()

                    if (activity.adapter != null) {
                        activity.adapter!!.updateList(activity.selectedFiles)
                        return
                    }
                } else {
                    activity.showCustomToast(activity.getString(2131952068), true)
                    activity.finish()
                    return
                }
            }
            // Also reached when the adapter isn't set
            activity.showCustomToast(activity.getString(2131953245), true)
        }
    }

    /**
     * Continue with the merge once storage permission is granted
     */
    private fun handlePermissionResult(result: ActivityResult) {
        // The ActivityResult itself is ignored; only the current permission state decides.
        if (PermissionUtils.hasPermission(activity)) {
            activity.showMergeNameDialog()
        } else {
            activity.showCustomToast(activity.getString(2131952918), true)
        }
    }

    /**
     * Handle paywall result for save flow
     */
    private fun handlePaywallSaveResult(result: ActivityResult) {
        Log.e("none", "in activity result")
        // Fails fast when the view binding isn't set up yet
        activity.mBinding
        // lifecycleScope ties this coroutine to the activity's lifecycle, so it is cancelled if
        // the activity is destroyed before the ad call finishes.
        activity.lifecycleScope.launch {
            activity.showMergeInterstitialAd("save_paywall_screen_result")
        }
    }
}
