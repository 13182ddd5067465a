package app.feedback2

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that shows the submit toast, removes [view] from [imageContainer]
 * and updates the image section.
 */
class FeedbackToastCoroutine(
    private val view: View?,
    private val imageContainer: LinearLayout,
    private val activity: FeedbackActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(activity.mContext, R.string.feedback_submit_toast, Toast.LENGTH_LONG).show()
        // view must be non-null; a null view throws NullPointerException after the toast, and the
        // image section is not updated.
        ViewUtils.removeViewClearingFocus(view!!, imageContainer)
        // Runs after the removal so the visibility reflects the remaining tiles.
        activity.updateImageSectionVisibility()
    }
}
