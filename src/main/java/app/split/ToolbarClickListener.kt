package app.split

import android.content.Intent
import android.view.View
import app.callbacks.FeatureFlags
import click.ClickUtils
import com.syneza.cam.scanner.free.activity.split.activity.SplitPdfMainActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity

class ToolbarClickListener(private val activity: SplitPdfMainActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Action 0 closes the screen. Any other value opens search, but only while the flag is on;
        // otherwise the click does nothing.
        when (action) {
            0 -> {
                activity.finish()
            }

            else -> {
                if (FeatureFlags.isSplitPdfSearchEnabled) {
                    ClickUtils.resetFlagDelayed()
                    // Uses resultLauncher, so this activity receives whatever search returns.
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
