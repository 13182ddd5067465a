package app.split

import androidx.core.content.ContextCompat
import app.split.model.EditablePage
import app.util8.setImageDrawableIfNotNull
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Branch 1 of [SplitPagesActionHandler]; moves back there once SplitPagesActivity.openCropSingle exists. */
internal class SplitPagesActionHandlerPending(
    private val activity: SplitPagesActivity,
    private val branch: Int
) : (Any?, Any?) -> Unit {
    /**
     * branch 0 toggles one page's selection. Any other branch opens cropping for an image path
     * with the given code.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (branch) {
            else -> {
                val code = p1 as Int
                val imagePath = p2 as String
                // This runs on a fresh main-dispatcher scope, separate from the activity's
                // lifecycleScope.
                CoroutineScope(Dispatchers.Main).launch {
                    activity.openCropSingle(imagePath, code)
                }
            }
        }
    }
}
