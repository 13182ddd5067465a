/*
 * Handles taps on the merge screen's continue or back control, chosen by mode. On continue, and
 * only while the feature flag is enabled, it clears the busy flag, shows progress, empties the
 * activity's pending and PDF-model lists, then runs mergeSelected on the IO dispatcher, which
 * processes the selected documents and later opens the password prompt.
 */
package app.merge.callbacks

import app.pdf3.isBusy
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.callbacks.FeatureFlags
import app.logging.Logger3 as Logger
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MergeClickListener(
    val activity: CreatedPdfsActivity,
    val mode: Int  // 0: continue with the selection, otherwise: back
) : View.OnClickListener {

    companion object {
        const val defaultCode = 0
    }

    override fun onClick(v: View) {

        when (mode) {
            defaultCode -> {
                if (FeatureFlags.isEnabled) {

                    // The tap guard's reset (R8's ActivateTask.activate).
                    FeatureFlags.resetFlagDelayed()

                    isBusy = false


                    activity.progressDialog?.show()

                    // Both lists are emptied before the background job starts, so processing fills
                    // them afresh rather than adding to an earlier run's results.
                    activity.pendingList?.clear()
                    activity.pdfModels?.clear()

                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        mergeSelected(activity)
                    }


                    if (activity.isFromHome) {
                        Logger.logger.logEvent("a_3dot_merge_select_other_pdf_cont_tap")
                        Logger.logger.logError("will be logged upon when user clicks on continue button")
                    }


                }

            }

            else -> {

                // Any mode other than 0 behaves like a system back press.
                activity.backPressedCallback.handleOnBackPressed()

            }
        }
    }
}
