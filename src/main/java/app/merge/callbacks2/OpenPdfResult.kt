/*
 * Hands the merge result to PdfResultWithoutAllFilesActivity and closes the merge screen. It
 * dismisses the progress dialog, copies the activity's merge state into intent extras, starts the
 * result screen, launches baseEffect, then finishes. HomeActivity.firstLaunchPending is set
 * whether or not this throws.
 */
package app.merge.callbacks2

import app.pdf3.dismissDialogIfAttached
import android.content.Intent
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger3
import app.util6.AppUtils

fun MergeWithoutAllFilesActivity.openPdfResult() {
    try {
        dialog.dismissDialogIfAttached()
        val intent = Intent(mContext, PdfResultWithoutAllFilesActivity::class.java).apply {
            putExtra("from", from)
            putExtra("doc pdf send", pendingFile)
            putExtra("from_created_docs", isFromCreatedDocs)
            putExtra("userFrom", userFrom)
            // Optional extras are added only when non-null, so the receiver sees no key at all
            // rather than a null value.
            moveFrom?.let { putExtra("moveFrom", it) }
            putExtra("isUserFromOutSideApp", isUserFromOutsideApp)
            selectedDocument?.let { putExtra("doc obj send", it) }
        }
        startActivity(intent)
        // The scope has no lifecycle owner, so the finish() call below does not cancel baseEffect.
        CoroutineScope(Dispatchers.Main).launch {
            this@openPdfResult.baseEffect()
        }
        HomeActivity.firstLaunchPending = true
        // The smart-loading flag is raised only when from names an internal viewer source.
        if (PdfHelper.isInternalViewerSource(from)) {
            // The internal viewer's loading cover (the decompiled line named a lazy state holder
            // that no file has).
            AppUtils.setSmartLoadingBool(true)
        }
        finish()
    } catch (e: Exception) {
        // Set on failure too, so the home screen's pending state does not depend on whether the
        // handoff succeeded.
        HomeActivity.firstLaunchPending = true
        e.printStackTrace()
        Logger3.instance.e(e)
    }
}
