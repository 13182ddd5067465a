/*
 * Dismisses the dialog through dismissDialogIfAttached first, then hands the list to the callback,
 * so the callback runs after dismissal.
 */
package app.pdf3

import android.app.Dialog
import app.merge.callbacks.PdfListCallback

internal fun dismissDialogThenSuccess(dialogRef: Dialog?, callback: PdfListCallback, pdfList: ArrayList<Any?>) { dialogRef.dismissDialogIfAttached(); callback.invoke(pdfList) }
