/*
 * Tints the background of the binding's secondaryText view by whether the watched field holds
 * text: surfaceContainerHigh when it does, surfaceTertiary when it is empty. Only afterTextChanged
 * changes anything, so the tint follows each finished edit, and both of its check branches apply
 * the same rule.
 */
package app.pdf3

import android.app.Activity
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.syneza.cam.scanner.free.R
import app.ui.binding.TextFieldBinding

class EditTextTintWatcher(private val activity: Activity, private val view: TextFieldBinding, private val check: Int) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
   when(check){
       0->{}
         1->{}
         2->{}
         else->{}
   }}


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when(check){
            0->{}
            else->{

            }
        }

    }


    override fun afterTextChanged(s: Editable?) {
        when(check){
            0->{
                // A null Editable becomes the string "null" here, length 4, so it gets the
                // non-empty tint; an empty field gives 0 and the tertiary tint.
                val count = s.toString().length
                if (count > 0) {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.surfaceContainerHigh))
                    // ColorStateList.valueOf gives one color for every view state, so focus or
                    // press does not change the tint.
                    view.secondaryText.backgroundTintList = colorStateList
                } else {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.surfaceTertiary))
                    view.secondaryText.backgroundTintList = colorStateList
                }
            }
            else->{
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
