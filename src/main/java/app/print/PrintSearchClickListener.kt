/*
 * Click handler for the search screen. Mode 0 closes it, and any other mode clears the text field
 * held inside the nested binding.
 */
package app.print

import android.view.View
import android.widget.EditText
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity
import watermark.ui.AppBindings

class PrintSearchClickListener(
    val activity: PrintSearchActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> activity.finish()
            else -> {
                ((activity.mBinding.quinary as AppBindings).quaternary as EditText).apply {
                    // The text is cleared only when the field has text, so an empty field is not
                    // set again.
                    if (length() > 0) setText("")
                }
            }
        }
    }
}
