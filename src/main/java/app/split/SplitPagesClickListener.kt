/*
 * Handles the two buttons of the split-pages screen, picked by the branch. Branch 0 forwards to
 * the activity's back-pressed callback. Any other branch turns the selected pages into a
 * SplitModel and moves on to FinalSplitActivity. The continue path reads the selection state kept
 * by SplitPagesActionHandler and builds the model on the IO dispatcher. It then adds the model to
 * PdfHelper.pendingFiles, switches to the main thread to either return the intent as the result or
 * start the next activity, and finishes the split screen.
 */
package app.split

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.callbacks.FeatureFlags
import app.logging.Logger3
import app.pdf3.PdfHelper
import app.pdf3.NetworkUtils
import app.split.model.SplitModel
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplitPagesClickListener(
    private val activity: SplitPagesActivity,
    private val branch: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (branch) {
            0 -> {
                activity.backPressedCallback.handleOnBackPressed()
            }
            else -> {
                // The continue tap does nothing unless FeatureFlags.enabled is true, and
                // resetFlagDelayed is called before any page work.
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    // When PdfHelper.pendingCount is exactly 1, the screen shows the no-page-left
                    // toast and closes with RESULT_CANCELED instead of building a split.
                    if (PdfHelper.pendingCount == 1) {
                        AppUtils.showCustomToast(activity, activity.getString(R.string.no_page_left), true)
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.finish()
                    } else {
                        // The all-checked event is logged only when every page was selected, as
                        // tracked by isActive; the continue event below is logged in both cases.
                        if (activity.isActive) {
                            EventsTree.logEvent(
                                "a_split_pdf_all_checked",
                                mapOf("entry_point_name" to activity.splitIntentSource)
                            )
                        }
                        EventsTree.logEvent(
                            "a_split_pdf_screen_continue_tap",
                            mapOf("entry_point_name" to activity.splitIntentSource)
                        )
                        // Declared outside runCatching so that onSuccess can read the model built
                        // inside it.
                        var splitModel: SplitModel? = null
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            runCatching {
                                val currentMillis = System.currentTimeMillis()
                                val fDateName = "SPLIT PDF " + NetworkUtils.formatDate(activity.mContext, currentMillis)
                                // Pages are stored zero-based and written one-based, so selected
                                // pages 0 and 2 give the string "1,3".
                                val selectedPagesString = activity.items.filter { it.selected }
                                    .joinToString(",") { (it.page + 1).toString() }
                                // This first call throws when no page is selected. runCatching
                                // catches the exception and onFailure prints the stack trace, so
                                // no file is added and no navigation happens.
                                val selectedThumb = activity.items.first { it.selected }.thumbPath
                                splitModel = SplitModel(selectedThumb, selectedPagesString, fDateName)
                                Logger3.d("selectedPages : $selectedPagesString  thumbPath : $selectedThumb")
                            }.onFailure { it.printStackTrace() }.onSuccess {
                                splitModel?.let { PdfHelper.pendingFiles.add(it) }
                                withContext(Dispatchers.Main) {
                                    Logger3.d("split pages screen credentials are userFrom : ${activity.userFrom} , isUserFromOutSideApp : ${activity.isUserFromOutsideApp}, from : ${activity.fromSource}")
                                    val intent = Intent(activity.mContext, FinalSplitActivity::class.java).apply {
                                        putExtra("from", activity.fromSource)
                                        putExtra("from_created_docs", activity.fromCreatedDocs)
                                        putExtra("split_intent_source", activity.splitIntentSource)
                                        activity.comesFrom?.let {
                                            putExtra("moveFrom", it)
                                        }
                                        putExtra("userFrom", activity.userFrom)
                                        putExtra("isUserFromOutSideApp", activity.isUserFromOutsideApp)
                                        activity.comesFrom?.let {
                                            putExtra("moveFrom", it)
                                        }
                                        activity.folderId?.let {
                                            putExtra("folder_id", it)
                                        }
                                    }
                                    // When the source is MAIN, the intent is handed back as the
                                    // RESULT_OK result rather than started as a new activity.
                                    if (activity.fromSource == "MAIN") {
                                        activity.setResult(Activity.RESULT_OK, intent)
                                    } else {
                                        withContext(Dispatchers.Main) {
                                            activity.startActivity(intent)
                                        }
                                    }
                                    // The activity's own scope is cancelled if it is still active,
                                    // and the screen is finished on both paths.
                                    if (activity.scope.isActive) activity.scope.cancel()
                                    activity.finish()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
