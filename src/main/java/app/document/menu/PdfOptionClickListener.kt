/*
 * Maps an action id to a click listener for DocumentMoreBottomSheet: ids 0 to 3 report an option
 * through moreClickCallback and dismiss.
 */
package app.document.menu

import android.app.Activity
import android.view.View
import app.pdf3.showPdfInfoDialog
import options.DocOption

fun DocumentMoreBottomSheet.PdfOptionClickListener(actionId: Int): View.OnClickListener {
    return View.OnClickListener {
        when (actionId) {
            0 -> {
                moreClickCallback(DocOption.FAVOURITE)
                dismiss()
            }

            1 -> {
                moreClickCallback(DocOption.DELETE)
                dismiss()
            }

            2 -> {
                moreClickCallback(DocOption.SHARE)
                dismiss()
            }

            3 -> {
                moreClickCallback(DocOption.RENAME)
                dismiss()
            }

            else -> {
                // Any other id dismisses and then shows the info dialog; hostContext must be an
                // Activity, or the cast throws.
                dismiss()
                (hostContext as Activity).showPdfInfoDialog(pdfModel)
            }
        }
    }
}
