package app.ui.controls

import app.pdf3.PdfHelper
import app.ui.AppUtils
import com.google.android.material.chip.Chip
import com.obmeren.ocr.activity.ui.OcrActivity
import com.yandex.div.internal.widget.SwitchView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton

/**
 * kind decides which type target is cast to; a target that does not match its kind throws
 * ClassCastException on the first change.
 */
/** The cases of [CheckedChangeListener] whose classes are still out of the build; each moves back there when they come in. */
class CheckedChangeListenerPending(val target: Any, val kind: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val t = target as Chip
                val inner = t.j
                // The change is forwarded only when the chip's inner listener is set; otherwise it
                // is dropped.
                if (inner != null) inner.onCheckedChanged(buttonView, isChecked)
            }
            1 -> Unit // in CheckedChangeListener.kt
            2 -> {
                SwitchView.b(target as Function1<*, *>, buttonView, isChecked)
            }
            else -> Unit // the OCR screen's cases are in CheckedChangeListener.kt
        }
    }
}
