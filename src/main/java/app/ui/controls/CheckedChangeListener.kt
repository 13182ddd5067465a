/*
 * Handles the checked-change events of several switches, choosing the behaviour by kind and
 * casting target to the activity that behaviour needs. For kind 1, toggling marks every selected
 * split file as favorite or not, updates the select-all count and redraws the list. Kinds 0 and 2
 * do nothing. For any other kind, the OCR screen switches between the image and the scrollable
 * text.
 */
package app.ui.controls

import app.pdf3.PdfHelper
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.obmeren.ocr.activity.ui.OcrActivity
import androidx.core.widget.NestedScrollView
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton

class CheckedChangeListener(val target: Any, val kind: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            1 -> {
                // Because of this cast, kind must match the target's activity type.
                val target = this.target as SplitResultActivity
                val files = PdfHelper.selectedFiles
                // With no selected files, nothing changes, including the select-all state.
                if (files.isNotEmpty()) {
                    files.forEach { it.favorite = isChecked }
                    // For example, checking the switch with 3 files selected passes 3, and
                    // unchecking it passes 0.
                    target.updateSelectAllState(if (isChecked) PdfHelper.selectedFiles.size else 0)
                    target.splitResultedAdapter.notifyDataSetChanged()
                }
            }
            0, 2 -> Unit // these kinds wait in CheckedChangeListenerPending.kt
            else -> {
                val t = target as OcrActivity
                if (isChecked) {
                    // hide the soft keyboard before switching to the image
                    val imm = t.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The keyboard is hidden only when a view currently has window focus.
                    if (imm.isAcceptingText) {
                        val imm2 = t.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        val focused = t.window.currentFocus
                        if (focused != null) imm2.hideSoftInputFromWindow(focused.windowToken, 0)
                    }
                } else if (!t.isLanguageFound) {
                    t.showErrorToast()
                    // Re-checking the switch fires this listener again with isChecked true, which
                    // shows the image. The return keeps the text view hidden.
                    t.mBinding.switchShowImage.isChecked = true
                    return
                }
                if (isChecked) {
                    // Exactly one of the image and the scroll view is visible after each toggle.
                    AppUtils.show(t.mBinding.ivImg)
                    AppUtils.makeInvisible(t.mBinding.nestScroll)
                } else {
                    AppUtils.makeInvisible(t.mBinding.ivImg)
                    AppUtils.show(t.mBinding.nestScroll)
                }
            }
        }
    }
}
