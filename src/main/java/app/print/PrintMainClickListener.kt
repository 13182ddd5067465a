/*
 * Click handler for the print screen. Mode 0 closes the activity, and any other mode opens the
 * search screen, using the activity's context.
 */
package app.print

import android.content.Intent
import android.view.View
import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity

class PrintMainClickListener(
    val activity: PrintMainActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> activity.finish()
            else -> activity.startActivity(Intent(activity.mContext, PrintSearchActivity::class.java))
        }
    }
}
