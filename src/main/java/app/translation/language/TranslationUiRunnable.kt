/*
 * Runnable for posting to a view: mode 0 clears the activity's input text, and any other mode
 * hides the progress layout.
 */
package app.translation.language

import app.ui.AppUtils
import com.obmeren.translation.ui.TranslationActivity

class TranslationUiRunnable(private val activity: TranslationActivity, private val message: Int) : Runnable {
    override fun run() {
        val mode: Int = this.message
        if (mode == 0) {
            activity.binding!!.inputText!!.setText("")
        } else {
            AppUtils.hide(activity.binding!!.progressLayout!!)
        }
    }
}
