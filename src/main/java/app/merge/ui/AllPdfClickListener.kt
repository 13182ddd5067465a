/*
 * Routes a tap on the merge screen to one of three actions chosen by kind: go back, open the
 * search screen, or reload the PDF list. Search and reload act only while
 * FeatureFlags.isClickEnabled is true, and call resetFlagDelayed before acting.
 */
package app.merge.ui

import app.pdf3.isBusy
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.callbacks.FeatureFlags
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.SearchForMergeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind picks the clicked control: 0 = back, 1 = search, else = reload
class AllPdfClickListener(val activity: AllPdfActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                activity.backPressedCallback.handleOnBackPressed()
            }
            1 -> {
                if (FeatureFlags.isClickEnabled) {
                    FeatureFlags.resetFlagDelayed()
                    val context = activity.mContext
                    val intent = Intent(context, SearchForMergeActivity::class.java)
                    // The search screen receives the same merge source as this activity.
                    intent.putExtra("merge_intent_source", activity.mergeSource)
                    activity.startActivity(intent)
                }
            }
            else -> {
                if (FeatureFlags.isClickEnabled) {
                    FeatureFlags.resetFlagDelayed()
                    activity.shouldResetFileId = true
                    isBusy = false
                    val progress = activity.progressDialog
                    if (progress != null) {
                        progress.show()
                    }
                    // The selection is emptied before the reload starts, so files picked from the
                    // old list do not carry over.
                    activity.selectedFiles.clear()
                    // The load runs off the main thread and is tied to the activity's lifecycle.
                    activity.lifecycleScope.launch(Dispatchers.IO) { LoadAllPdfFlow(activity) }
                }
            }
        }
    }
}
