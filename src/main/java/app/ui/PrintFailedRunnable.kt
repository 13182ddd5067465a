package app.ui

import android.app.Activity
import com.syneza.cam.scanner.free.R

/**
 * The print task's failure message (the shape and rule of app.di.DeferredUiAction's kind 2, which
 * waits with the translation screen): [flag] true, the print service died, shows the print error,
 * false the no-file message.
 */
class PrintFailedRunnable(val kind: Int, private val activity: Activity, private val flag: Boolean) : Runnable {
    override fun run() {
        val message = if (flag) activity.getString(R.string.print_error) else activity.getString(R.string.no_file_to_print)
        AppUtils.showCustomToast(activity, message, true)
    }
}
