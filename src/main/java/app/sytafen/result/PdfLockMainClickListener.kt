/*
 * Handles clicks on the PDF lock main screen. Index 0 closes the activity, and any other index
 * launches PdfLockSearchActivity through pickerLauncher, so the result returns to that launcher's
 * callback. Both paths act only while FeatureFlags.shouldProceed is true, and they call
 * AppUtils.resetFlagDelayed before acting. Taps that arrive while the flag is false are ignored.
 */
package app.sytafen.result

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import android.content.Intent
import android.view.View
import app.callbacks.FeatureFlags
import app.util.AppUtils
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity

class PdfLockMainClickListener(
    private val activity: PdfLockMainActivity,
    private val caseIndex: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (caseIndex) {
            0->{
                if (FeatureFlags.shouldProceed) {
                    AppUtils.resetFlagDelayed()
                    activity.finish()
                }
            }
            else->{
                if(FeatureFlags.shouldProceed) {
                    AppUtils.resetFlagDelayed()
                    activity.pickerLauncher.launch(
                        Intent(
                            activity.mContext,
                            PdfLockSearchActivity::class.java
                        )
                    )
                }
            }
        }
    }
}
