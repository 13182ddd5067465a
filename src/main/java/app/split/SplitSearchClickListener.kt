/*
 * Handles two clicks on the split-search screen by branch: branch 0 closes the activity, and any
 * other branch clears the search field.
 */
package app.split

import android.view.View
import android.widget.EditText
import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity

class SplitSearchClickListener(
    private val activity: SplitSearchActivity,
    private val branch: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (branch) {
            0 -> {
                activity.finish()
            }
            else -> {
                // The field is cleared only when it already holds text.
                if ((activity.mBinding.extraBinding.quaternary as EditText).text.length > 0) {
                    (activity.mBinding.extraBinding.quaternary as EditText).setText("")
                }
            }
        }
    }
}
