/*
 * Callable that, while the shared flag is unset, builds a DialogActionTask from the activity, the
 * five callbacks and the number 5. It then hands the task to DialogDismisser.dismissOnce, which
 * sets the flag, clears the handler, closes the dialog and runs the task.
 */
package com.hm.admanagerx

import ads.DialogActionTask
import android.app.Dialog
import android.os.Handler
import app.ocr.download.OcrAdActionCallback
import kotlin.jvm.internal.Ref
import androidx.appcompat.app.AppCompatActivity

class TimeoutDismissAction(
    private val dismissed: Ref.BooleanRef,
    private val loaderRef: AppCompatActivity,
    private val firstCallback: OcrAdActionCallback?,
    private val secondCallback: OcrAdActionCallback?,
    private val thirdCallback: OcrAdActionCallback?,
    private val fourthCallback: OcrAdActionCallback?,
    private val fifthCallback: OcrAdActionCallback?,
    private val handler: Handler,
    private val dialog: Dialog?
) : () -> Unit {

    override fun invoke() {
        // Checking first skips building the task once dismissed, and dismissOnce checks the flag
        // again.
        if (!dismissed.element) {
            val task = DialogActionTask(
                loaderRef,
                firstCallback,
                secondCallback,
                thirdCallback,
                fourthCallback,
                fifthCallback,
                5
            )
            DialogDismisser.dismissOnce(
                dismissed, handler, dialog, task
            )
        }
    }
}
