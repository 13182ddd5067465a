/*
 * Passes a possibly null dialog to dismissDialogIfAttached and does nothing else.
 */
package app.pdf3

import android.app.Dialog

fun DismissDialogCoroutine(dialogRef: Dialog?) { dialogRef.dismissDialogIfAttached() }
