/*
 * Handles two clicks on the unlock list screen, selected by mode. Mode 0 finishes the activity.
 * Any other value opens UnlockPdfSearchActivity through the activity's unlockPdfLauncher, so the
 * search screen's result comes back to that launcher. Both paths are gated by FeatureFlags.enabled
 * and call resetFlagDelayed before acting, so a click while the flag is off does nothing.
 */
package app.pdf.unlockresult

import android.content.Intent
import android.view.View
import app.callbacks.FeatureFlags
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity

class UnlockMainClickListener(
    private val activity: UnlockPdfMainActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            // Case 0: close the screen
            0 -> {
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    activity.finish()
                }
            }

            // Case 1: open the search screen
            else -> {
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    val intent = Intent(activity.mContext, UnlockPdfSearchActivity::class.java)
                    activity.unlockPdfLauncher.launch(intent)
                }
            }
        }
    }
}
