package app.dispatch

import android.app.Activity
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R

/**
 * Tells the user that a print did not start (the PDF is malformed, or printing threw); [kind] is
 * the failure site in printPdfFile and its print task (1 to 4), all shown the same way.
 */
class PrintSkippedRunnable(private val activity: Activity, val kind: Int) : Runnable {
    override fun run() {
        AppUtils.showCustomToast(activity, activity.getString(R.string.printing_failed_try_again), true)
    }
}
