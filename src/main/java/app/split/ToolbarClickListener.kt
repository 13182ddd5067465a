/*
 * Handles toolbar clicks on the split PDF main screen, and the action code given at construction
 * picks the behaviour. Action 0 closes the activity. Any other action opens the search screen
 * through the activity's result launcher, guarded by a shared feature flag.
 */
package app.split

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import app.callbacks.FeatureFlags
import com.syneza.cam.scanner.free.activity.split.activity.SplitPdfMainActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity

class ToolbarClickListener(private val activity: SplitPdfMainActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }

            else -> {
                // The flag is shared static state: a tap sets it to false, and it is set back to
                // true 300 ms later on the main looper. Any tap inside that window launches
                // nothing.
                if (FeatureFlags.isSplitPdfSearchEnabled) {
                    // The guard closes on the tap and opens again 300 ms later (the callers'
                    // ClickUtils.resetFlagDelayed, which no file holds, for this flag).
                    FeatureFlags.isSplitPdfSearchEnabled = false
                    Handler(Looper.getMainLooper()).postDelayed({ FeatureFlags.isSplitPdfSearchEnabled = true }, 300)
                    activity.resultLauncher.launch(
                        Intent(
                            activity.mContext,
                            SplitSearchActivity::class.java
                        )
                    )
                }
            }
        }
    }
}
