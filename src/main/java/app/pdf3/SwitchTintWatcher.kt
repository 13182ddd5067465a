/*
 * Keeps the background tint of the binding's secondaryText view in step with whether the watched
 * field has text: surfaceContainerHigh when it has some and surfaceTertiary when it has none. The
 * work happens only in afterTextChanged, after the edit is applied to the Editable. The check
 * value picks one of four branches there (0, 1, 2 or any other number), and every branch sets the
 * tint by the same rule, so each check value behaves alike.
 */
package app.pdf3

import android.app.Activity
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.syneza.cam.scanner.free.R
import app.ui.binding.TextFieldBinding

class SwitchTintWatcher(private val activity: Activity, private val view: TextFieldBinding, private val check: Int) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
   when(check){
       0->{
       }
         1->{
       }
       2->{
       }
         else->{
          }
    }}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when(check){
            0->{
            }
            1->{

            }
            2->{

            }
            else->{
            }

        }

    }

    /**
     * Runs once per edit, so the tint is rewritten even when the field stays empty or stays
     * filled.
     */
    override fun afterTextChanged(s: Editable?) {
        when(check){
            0->{
                // Length alone decides: a single space counts as text, while a null Editable turns
                // into the four-letter string "null" and also takes the filled tint.
                val count = s.toString().length
                if (count > 0) {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.surfaceContainerHigh))
                    // valueOf builds a list with one color for all states, and setting
                    // backgroundTintList replaces any tint that was set before.
                    view.secondaryText.backgroundTintList = colorStateList
                } else {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.surfaceTertiary))
                    // Clearing the field to length 0 lands here and sets it back to the
                    // surfaceTertiary color.
                    view.secondaryText.backgroundTintList = colorStateList
                }
            }
            1->{
                val count = s.toString().length
                if (count > 0) {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.surfaceContainerHigh))
                    view.secondaryText.backgroundTintList = colorStateList
                } else {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.surfaceTertiary))
                    view.secondaryText.backgroundTintList = colorStateList
                }}
            2->{
                val count = s.toString().length
                if (count > 0) {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.surfaceContainerHigh))
                    view.secondaryText.backgroundTintList = colorStateList
                } else {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.surfaceTertiary))
                    view.secondaryText.backgroundTintList = colorStateList
                }
            }
            else->{
                // Any check value outside 0 to 2, negatives included, ends here with the same
                // rule.
                val count = s.toString().length
                if (count > 0) {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.surfaceContainerHigh))
                    view.secondaryText.backgroundTintList = colorStateList
                } else {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.surfaceTertiary))
                    view.secondaryText.backgroundTintList = colorStateList
                }
            }
        }


    }

}
