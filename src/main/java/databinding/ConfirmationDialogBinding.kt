/*
 * Inflates the OCR confirmation dialog layout without a parent and exposes its title, description
 * and two buttons through the ViewBinding interface.
 */
package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * Binding of the OCR screen's confirmation dialogs (`layout/dialog_ocr_confirmation.xml`); fields named after the layout ids.
 */
class ConfirmationDialogBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    val tvDescription: TextView = rootView.findViewById(R.id.tvDescription)
    val btnCancel: TextView = rootView.findViewById(R.id.btnCancel)
    val btnConfirm: TextView = rootView.findViewById(R.id.btnConfirm)

    override fun getRoot(): LinearLayout = rootView

    /**
     * inflate casts the inflated root to LinearLayout, which is the type getRoot returns. A layout
     * whose root is another type throws a ClassCastException here.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConfirmationDialogBinding =
            ConfirmationDialogBinding(inflater.inflate(R.layout.dialog_ocr_confirmation, null, false) as LinearLayout)
    }
}
