/*
 * Clears the loading dialog held in the shared reference, sets HomeActivity's pending flag, and
 * shows the failure toast on the activity.
 */
package app.pdf3

import android.app.Activity
import com.syneza.cam.scanner.free.R
import android.app.Dialog
import app.util9.ExpressionUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlin.jvm.internal.Ref

/** Dismisses the loading dialog and notifies the user PDF creation failed. */
internal suspend fun dismissDialogAndNotify(
    dialogRef: Ref.ObjectRef<Dialog?>,
    activity: Activity
) {
    dialogRef.element.dismissDialogIfAttached()
    HomeActivity.firstLaunchPending = true
    ExpressionUtils.showToastFromResource(activity, R.string.pdf_creation_failed, "getString(...)", activity, true)
}
