package app.pdf3

import android.app.Activity
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R

/**
 * Tells the user that the system print service failed (none available, or it died); [kind] is
 * the failure site in the print task (0 to 2).
 */
class PrintErrorRunnable(private val activity: Activity, val kind: Int) : Runnable {
    override fun run() {
        AppUtils.showCustomToast(activity, activity.getString(R.string.print_error), true)
    }
}
