/*
 * Creates, stores and shows a non-cancelable loading dialog with the PDF loading text, only when
 * requested.
 */
package app.pdf3

import android.app.Activity
import com.syneza.cam.scanner.free.R
import android.app.Dialog
import android.widget.TextView
import kotlin.jvm.internal.Ref

/** Shows a "loading PDF" dialog if [showLoading] is true. */
internal suspend fun showLoadingDialog(
    showLoading: Boolean,
    dialogRef: Ref.ObjectRef<Dialog?>,
    activity: Activity
) {
    if (showLoading) {
        // When showLoading is false, leaves any earlier dialog in the reference untouched.
        dialogRef.element =
            Dialog(activity, R.style.Theme_AlbumRootCamera2).apply {
                setContentView(R.layout.dialog_loading_new)
                // Not cancelable, so the user cannot dismiss it and it stays open until code
                // holding the reference closes it.
                setCancelable(false)
                findViewById<TextView?>(R.id.loadingText)?.text =
                    activity.getString(R.string.loading_pdf, "")
                show()
            }
    }
}
