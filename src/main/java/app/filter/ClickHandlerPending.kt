/*
 * Applies a choice made by tapping an item (a color, or a list position) to one of several
 * screens, with `code` choosing which one. `target` is cast to the type that matches `code`, and
 * `origin` carries the chosen value. The color cases follow one pattern: store the color, restyle
 * any swatch row so that only the matching swatch shows as selected, then call the screen's own
 * refresh method. Any other `code` does nothing.
 */
package app.filter

import android.view.View
import android.view.ViewGroup
import app.colors.ColorGroupAdapter
import app.editor.action.OpenPageAction
import app.language.LanguageListAdapter
import app.options.UpdateOptionAdapter
import app.palette.ColorPickerSheet
import app.signature.DateEditDialogFragment
import app.signature.SignatureDialogFragment
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity
import com.syneza.cam.scanner.free.activity.signature.ui.SignatureDrawView

/** The cases of [ClickHandler] whose classes are still out of the build; each moves back there when they come in. */
class ClickHandlerPending(
    private val target: Any,
    private val origin: Int,
    private val code: Int,
) : View.OnClickListener {

    /**
     * The cast of `target` is unchecked, so pairing a `code` with a target of another type throws
     * ClassCastException at click time, not when the listener is built.
     */
    override fun onClick(v: View?) {
        when (code) {
            0 -> (target as FilterFragment).navigator().navigate(OpenPageAction(origin), null)

            1 -> {
                val d = target as DateEditDialogFragment
                d.color = origin
                val row = d.colorRow
                // Each row child is expected to be a ViewGroup whose first child is the swatch,
                // tagged with its Int color; any child that doesn't fit is skipped. Passing
                // `tagColor == origin` selects the matching swatch and unselects the others in the
                // same pass.
                if (row != null) for (i in 0 until row.childCount) {
                    val swatch = (row.getChildAt(i) as? ViewGroup)?.getChildAt(0) ?: continue
                    val tagColor = swatch.tag as? Int ?: continue
                    DateEditDialogFragment.styleSwatch(swatch, tagColor, tagColor == origin)
                }
                // Runs only after the color and the swatches are updated, and whether or not
                // `colorRow` was null.
                d.applyFont()
            }

            2 -> {
                val d = target as SignatureDialogFragment
                val c = origin
                // Only the active mode's color changes. PICK changes neither color, but
                // `highlightColor` still runs for every mode.
                when (d.mode) {
                    SignatureDialogFragment.Mode.TYPE -> {
                        d.typeColor = c
                        // `binding!!` throws if the dialog's view binding is already gone.
                        d.binding!!.typedText.setTextColor(c)
                    }
                    SignatureDialogFragment.Mode.PICK -> { /* image, no color */ }
                    SignatureDialogFragment.Mode.DRAW -> {
                        d.strokeColor = c
                        d.binding!!.drawView.setStrokeColor(c)
                    }
                }
                d.highlightColor(c)
            }

            // The raw `origin` value goes to the listener unchanged.
            4 -> (target as UpdateOptionAdapter).listener.invoke(origin)

            5 -> {
                val d = target as ColorPickerSheet
                d.selectedColor = origin
                val row = d.colorRow
                if (row != null) for (i in 0 until row.childCount) {
                    val swatch = (row.getChildAt(i) as? ViewGroup)?.getChildAt(0) ?: continue
                    val tagColor = swatch.tag as? Int ?: continue
                    ColorPickerSheet.styleSwatch(swatch, tagColor, tagColor == origin)
                }
                d.onColorChanged()
            }

            6 -> {
                val d = target as CreateSignatureActivity
                val c = origin
                // Same pattern as code 2: IMAGE mode leaves both colors alone, while
                // `updateColorSelection` runs for every mode.
                when (d.inputMode) {
                    CreateSignatureActivity.InputMode.DRAW -> {
                        d.drawColor = c
                        (d.binding.signatureView as SignatureDrawView).setStrokeColor(c)
                    }
                    CreateSignatureActivity.InputMode.TYPE -> {
                        d.typeColor = c
                        d.binding.signatureText.setTextColor(c)
                    }
                    CreateSignatureActivity.InputMode.IMAGE -> { /* no pen/text */ }
                }
                d.updateColorSelection(c)
            }

            // A color group picks its first color; otherwise the position itself is passed on
            7 -> {
                val d = target as ColorGroupAdapter
                // With groups [A, B, C], `origin` 1 yields B's first color. An `origin` of 5, or a
                // group with an empty color list, falls back to passing 5 (the position itself) as
                // the color.
                val color = d.colorGroups().getOrNull(origin)?.colors?.firstOrNull() ?: origin
                d.onColorSelected.invoke(color)
            }


            else -> Unit // the OCR screen's case and kind 3 are in ClickHandler.kt
        }
    }

}
