package app.pdf3

import android.content.DialogInterface
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.tasks.ActionRunner
import app.ui.AppUtils
import com.facebook.appevents.g_2
import com.facebook.internal.WebDialog
import com.revenuecat.purchases.utils.DefaultAlertDialogHelper
import com.obmeren.ocr.activity.ui.OcrActivity

class CancelListener(
    private val target: Any, private val kind: Int
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        // kind decides what target is cast to. A target of the wrong type throws
        // ClassCastException when the dialog is cancelled.
        when (kind) {
            0 -> (target as ActionRunner).invoke()
            1 -> (target as WebDialog).cancel()
            2 -> {
                @Suppress("UNCHECKED_CAST")
                DefaultAlertDialogHelper.d(target as () -> Unit, dialog)
            }
            else -> {
                // Any kind other than 0 to 2 expects an OcrActivity. It hides progress, resets a
                // non-empty search and logs the close with the entry point.
                val activity = target as OcrActivity
                val progressBar = activity.binding.progressBar as ConstraintLayout
                AppUtils.hide(progressBar)
                val searchInput = activity.languageBinding.searchInput as EditText
                if (searchInput.text.isNotEmpty()) {
                    searchInput.setText("")
                    searchInput.clearFocus()
                }
                g_2.w(
                    "a_ocr_select_lang_closed",
                    mapOf("entry_point_name" to activity.entryPointName)
                )
            }
        }
    }
}
