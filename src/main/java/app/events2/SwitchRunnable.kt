package app.events2

import android.content.Context
import android.view.View
import android.widget.ScrollView
import android.widget.Toast
import app.sheets.InfoSheetFragment
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity

/** Posted work shared by several screens; [kind] picks the branch. */
class SwitchRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The offer screen confirms a purchase (as the remove-ads screen's RemoveAdsTask 0 does).
            2 -> (target as BlackFridayIapActivity).let {
                Toast.makeText(it, it.getString(R.string.premium_activated), Toast.LENGTH_SHORT).show()
            }
            // The feature-suggestion sheet's follow-up: the user is thanked once the sheet is closed.
            17 -> Toast.makeText(target as Context, R.string.feedback_submit_toast, Toast.LENGTH_LONG).show()
            // The exit-feedback sheet scrolls to its end.
            25 -> ((target as InfoSheetFragment).binding?.first as? ScrollView)?.fullScroll(View.FOCUS_DOWN)
            // The signature screen's hint banner is gone once it has faded out.
            26 -> (target as View).visibility = View.GONE
            // The signature camera's hint is gone two seconds after the screen opens.
            27 -> (target as SignatureCameraActivity).binding.subtitleText.visibility = View.GONE
        }
    }
}
