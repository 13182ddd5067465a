/*
 * Handles clicks on the PDF lock search screen. Index 0 finishes the activity while
 * FeatureFlags.shouldProceed allows it, and any other index clears the search field.
 */
package app.sytafen.result

import android.view.View
import android.widget.EditText
import app.callbacks.FeatureFlags
import app.util.AppUtils
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity

class PdfLockSearchClickListener(
    private val activity: PdfLockSearchActivity,
    private val caseIndex: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                if (FeatureFlags.shouldProceed) {
                    AppUtils.resetFlagDelayed()
                    activity.finish()
                }
            }

            else -> {
                // The field is cleared only when it holds text; an empty field is left untouched.
                if ((activity.mBinding.extraBinding.quaternary as EditText).text.isNotEmpty()) {
                    (activity.mBinding.extraBinding.quaternary as EditText).setText("")
                }
            }
        }
    }
}
