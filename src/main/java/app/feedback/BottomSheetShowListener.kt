package app.feedback

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener(
    private val kind: Int,
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        // Kinds 0 and 2 set K false and kind 1 sets it true. Others set J true, then call J(3).
        when (kind) {
            0 -> {
                // The dialog must be a BottomSheetDialog or the cast throws.
                val sheetView = (dialog as BottomSheetDialog)
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                // With no sheet view found, the dialog shows unchanged.
                if (sheetView != null) {
                    BottomSheetBehavior.from(sheetView).K = false
                }
            }

            1 -> {
                val sheetView = (dialog as BottomSheetDialog)
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                if (sheetView != null) {
                    BottomSheetBehavior.from(sheetView).K = true
                }
            }

            2 -> {
                val sheetView = (dialog as BottomSheetDialog)
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                if (sheetView != null) {
                    BottomSheetBehavior.from(sheetView).K = false
                }
            }

            else -> {
                val sheetView = (dialog as BottomSheetDialog)
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                if (sheetView != null) {
                    val behavior = BottomSheetBehavior.from(sheetView)
                    behavior.J = true
                    behavior.J(3)
                }
            }
        }
    }
}
