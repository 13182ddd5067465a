package app.print

import android.view.View
import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity

/**
 * Mode 0 closes the screen; any other mode opens the search screen.
 */
class PrintMainClickListener(
    val activity: PrintMainActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> activity.finish()
            else -> {} // this case waits in PrintMainClickListenerPending.kt
        }
    }
}
