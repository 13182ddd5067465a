package merge

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.merge.ui.ShowMergeInterAdTask
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import kotlinx.coroutines.launch

/** The merge screen's save paywall result: the merge goes on to its interstitial and the result. */
class MergeResultCallback(private val activity: MergePdfActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        activity.lifecycleScope.launch { ShowMergeInterAdTask(activity, "save_paywall_screen_result")() }
    }
}
