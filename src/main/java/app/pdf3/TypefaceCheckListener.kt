/*
 * Keeps a pair of radio buttons in a sort dialog in step with a shared ascending flag. Mode 0
 * handles the date ascending and descending pair, and any other mode handles the A2Z and Z2A pair.
 * The checked button gets boldTypeface and its partner gets normalTypeface. The flag becomes true
 * for the ascending button and false for the descending one.
 */
package app.pdf3

import android.graphics.Typeface
import android.widget.RadioButton
import android.widget.RadioGroup
import app.databinding.SortDialogBinding
import kotlin.jvm.internal.Ref

/**
 * ascendingFlag is a Ref holder, so any other holder of the same Ref sees the value written here.
 */
class TypefaceCheckListener(
    private val ascendingFlag: Ref.BooleanRef,
    private val binding: SortDialogBinding,
    private val boldTypeface: Typeface?,
    private val normalTypeface: Typeface?,
    private val mode: Int
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (mode) {
            0 -> {
                when (checkedId) {
                    binding.radioButtonDateAsc.id -> {
                        (binding.radioButtonDateAsc as RadioButton).typeface = boldTypeface
                        (binding.radioButtonDateDesc as RadioButton).typeface = normalTypeface
                        ascendingFlag.element = true
                    }
                    binding.radioButtonDateDesc.id -> {
                        (binding.radioButtonDateAsc as RadioButton).typeface = normalTypeface
                        (binding.radioButtonDateDesc as RadioButton).typeface = boldTypeface
                        ascendingFlag.element = false
                    }
                    else -> {
                        (binding.radioButtonDateAsc as RadioButton).typeface = boldTypeface
                        (binding.radioButtonDateDesc as RadioButton).typeface = normalTypeface
                        // Any other checked id, including -1 when the group is cleared, falls back
                        // to the ascending state with the ascending button in bold.
                        ascendingFlag.element = true
                    }
                }
            }
            else -> {
                // The name pair follows the same logic with A2Z as ascending; for example,
                // checking Z2A sets it bold, sets A2Z to normal and sets the flag to false.
                when (checkedId) {
                    binding.radioButtonA2Z.id -> {
                        (binding.radioButtonA2Z as RadioButton).typeface = boldTypeface
                        (binding.radioButtonZ2A as RadioButton).typeface = normalTypeface
                        ascendingFlag.element = true
                    }
                    binding.radioButtonZ2A.id -> {
                        (binding.radioButtonA2Z as RadioButton).typeface = normalTypeface
                        (binding.radioButtonZ2A as RadioButton).typeface = boldTypeface
                        ascendingFlag.element = false
                    }
                    else -> {
                        (binding.radioButtonA2Z as RadioButton).typeface = boldTypeface
                        (binding.radioButtonZ2A as RadioButton).typeface = normalTypeface
                        ascendingFlag.element = true
                    }
                }
            }
        }
    }
}
