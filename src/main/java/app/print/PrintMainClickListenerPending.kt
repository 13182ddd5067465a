package app.print

import android.content.Intent
import android.view.View
import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity

/** The case of [PrintMainClickListener] whose screen is still out of the build; it moves back there when it comes in. */
class PrintMainClickListenerPending(
    val activity: PrintMainActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            else -> activity.startActivity(Intent(activity.mContext, PrintSearchActivity::class.java))
        }
    }
}
