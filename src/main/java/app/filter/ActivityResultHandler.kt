/*
 * Receives the result of a launched activity and, based on kind, turns a returned image uri into
 * an editor action on the fragment's state. Kind 3 appends it as a new page. Any other kind
 * outside 0 to 2, including negatives, retakes the current page. Kinds 0 to 2 do nothing here.
 */
package app.filter

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.editor.action.PageAdded
import app.editor.action.RetryCurrentPage

class ActivityResultHandler(
    val fragment: FilterFragment,
    val kind: Int,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0, 1, 2 -> Unit // these kinds wait in ActivityResultHandlerPending.kt
            // A missing uri drops the result silently. A missing quad array is passed on as null.
            3 -> {
                // Cancelled results are ignored.
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = result.data
                    val uri = intent?.getParcelableExtra<Uri>("single file uri")
                    val quadFloats = intent?.getFloatArrayExtra("retake_result_quad_normalized")
                    if (uri != null) {
                        fragment.getState().handleIntent(PageAdded(uri, quadFloats), null)
                    }
                }
            }
            else -> {
                // This is the same extraction as kind 3, but the uri replaces the current page
                // instead of adding one.
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = result.data
                    val uri = intent?.getParcelableExtra<Uri>("single file uri")
                    val quadFloats = intent?.getFloatArrayExtra("retake_result_quad_normalized")
                    if (uri != null) {
                        fragment.getState().handleIntent(RetryCurrentPage(uri, quadFloats), null)
                    }
                }
            }
        }
    }
}
