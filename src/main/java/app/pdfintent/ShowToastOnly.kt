/*
 * Shows the pdf_not_found toast without closing; saveSelectedFiles finishes the activity itself
 * afterwards.
 */
package app.pdfintent

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

fun showToastOnly(activity: ToolsActivity) {
    val message = activity.getString(R.string.pdf_not_found)
    AppUtils.showCustomToast(activity, message, true)
}
