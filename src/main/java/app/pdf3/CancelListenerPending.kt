package app.pdf3

import android.content.DialogInterface
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.AppUtils
import com.facebook.appevents.g_2
import com.facebook.internal.WebDialog
import com.revenuecat.purchases.utils.DefaultAlertDialogHelper
import com.obmeren.ocr.activity.ui.OcrActivity

/** The cases of [CancelListener] whose classes are still out of the build; each moves back there when they come in. */
class CancelListenerPending(
    private val target: Any, private val kind: Int
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        // kind decides what target is cast to. A target of the wrong type throws
        // ClassCastException when the dialog is cancelled.
        when (kind) {
            1 -> (target as WebDialog).cancel()
            2 -> {
                @Suppress("UNCHECKED_CAST")
                DefaultAlertDialogHelper.d(target as () -> Unit, dialog)
            }
            else -> Unit // kind 0 and the OCR screen's cases are in CancelListener.kt
        }
    }
}
