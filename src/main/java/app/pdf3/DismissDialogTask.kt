/*
 * Closes the dialog held in a shared Ref, sets HomeActivity.firstLaunchPending to true, then shows
 * the permanently-denied message through ExpressionUtils, in that order.
 */
package app.pdf3

import android.app.Activity
import android.app.Dialog
import app.util9.ExpressionUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlin.jvm.internal.Ref

private class DismissDialogTask(
    private val dialogRef: Ref.ObjectRef<Dialog?>,
    private val activity: Activity
) {
    fun run() {
        // The Ref is read when run is called, so this closes whichever dialog was stored in it
        // last.
        dialogRef.element.dismissDialogIfAttached()
        HomeActivity.firstLaunchPending = true
        ExpressionUtils.showToastFromResource(
            activity,
            R.string.str_permanently_denied,
            "getString(...)",
            activity,
            true
        )
    }
}
