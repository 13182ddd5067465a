/*
 * Receives results for the unlock list screen in one of two modes. Mode 0 switches between the
 * list view and the empty-state group and feeds the adapter. Any other mode opens
 * UnlockResultedActivity with the file and password already stored on the activity, then closes
 * this screen.
 */
package app.pdf.unlockresult

import android.content.Intent
import android.view.View
import app.ripple.TaskRunnable
import app.util8.postGone
import app.util8.postVisible
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import app.model.ImageItem

/**
 * mode 0 expects an ArrayList<ImageItem> and every other mode expects a Boolean. Any other result
 * type throws ClassCastException.
 */
class UnlockListCallback(
    private val activity: UnlockPdfMainActivity,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (mode) {
            // Case 0: list update
            0 -> {
                // Switches between the list and the empty state and updates the adapter
                @Suppress("UNCHECKED_CAST")
                val massiveList = result as ArrayList<ImageItem>
                if (massiveList.isNotEmpty()) {
                    val binding = activity.mBinding
                    // Visibility is changed only when it differs from the wanted state, so
                    // repeated non-empty updates post no extra view changes.
                    if (binding.listView.visibility == View.GONE) {
                        binding.listView.postVisible()
                    }
                    if (binding.groupView.visibility == View.VISIBLE) {
                        binding.groupView.postGone()
                    }
                    val adapter = activity.mUnlockPdfAdapter
                    adapter.submitList(massiveList)
                } else {
                    // An empty list hides the list and shows groupView every time, and the empty
                    // list is never submitted to the adapter.
                    activity.mBinding.listView.postGone()
                    activity.mBinding.groupView.postVisible()
                }
            }

            // Case 1: open the unlock result screen
            else -> {
                // Every non-zero mode lands here, not only 1; PasswordValidationTask passes 1 and
                // relies on factory and passwordInput already being set.
                val flag = result as Boolean
                val intent = Intent(activity.mContext, UnlockResultedActivity::class.java)
                intent.putExtra("pdfModel", activity.factory)
                intent.putExtra("password", activity.passwordInput)
                activity.startActivity(intent)
                activity.finish()
                // The TaskRunnable is posted after finish() and runs only when the result flag is
                // true.
                if (flag) {
                    activity.runOnUiThread(TaskRunnable(activity, 15))
                }
            }
        }
    }
}
