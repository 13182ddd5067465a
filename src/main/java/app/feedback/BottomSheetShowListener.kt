/*
 * Adjusts a Material bottom sheet as its dialog appears. The constructor's kind chooses whether
 * dragging is turned off, turned on, or the sheet opens fully with no collapsed stop.
 */
package app.feedback

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener(
    private val kind: Int,
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        // Kinds 0 and 2 make the sheet undraggable and kind 1 draggable. Others skip the collapsed
        // state and expand the sheet.
        when (kind) {
            0 -> {
                // The cast assumes onShow always receives a BottomSheetDialog, and any other
                // dialog throws ClassCastException here. design_bottom_sheet is the id of the
                // sheet's container, the view that carries the BottomSheetBehavior.
                val sheetView = (dialog as BottomSheetDialog)
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                // If the container isn't found, the sheet is left unchanged and no error is
                // raised.
                if (sheetView != null) {
                    BottomSheetBehavior.from(sheetView).isDraggable = false
                }
            }

            1 -> {
                val sheetView = (dialog as BottomSheetDialog)
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                if (sheetView != null) {
                    BottomSheetBehavior.from(sheetView).isDraggable = true
                }
            }

            2 -> {
                val sheetView = (dialog as BottomSheetDialog)
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                if (sheetView != null) {
                    BottomSheetBehavior.from(sheetView).isDraggable = false
                }
            }

            else -> {
                val sheetView = (dialog as BottomSheetDialog)
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                if (sheetView != null) {
                    val behavior = BottomSheetBehavior.from(sheetView)
                    // skipCollapsed is set before the state, so a later hide goes straight past
                    // the collapsed height instead of stopping there.
                    behavior.skipCollapsed = true
                    behavior.state = 3
                }
            }
        }
    }
}
