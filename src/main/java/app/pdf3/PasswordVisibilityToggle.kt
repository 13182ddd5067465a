/*
 * Click handler that switches a password field between hidden and shown text. The shared
 * BooleanRef holds the current state, so the code that created the listener can also read it. Each
 * click inverts the flag, swaps the input type and the eye icon, and applies the password typeface
 * again after the type change.
 */
package app.pdf3

import android.app.Activity
import android.text.InputType
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.TextFieldBinding
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import kotlin.jvm.internal.Ref

class PasswordVisibilityToggle(private val activity: Activity, private val binding: TextFieldBinding, private val visibleRef: Ref.BooleanRef) : View.OnClickListener {
    override fun onClick(v: View) {
        // True means the text is currently shown, so this branch masks it and shows ic_eye; the
        // else branch unmasks it and shows eye_crossed.
        if (visibleRef.element) {
            visibleRef.element = false
            binding.inputField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            ViewUtils.setPasswordTypeface(activity, binding.inputField)
            val d = ContextCompat.getDrawable(activity, R.drawable.ic_eye)
            binding.iconImage.setImageDrawable(d)
        } else {
            visibleRef.element = true
            binding.inputField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            ViewUtils.setPasswordTypeface(activity, binding.inputField)
            val d = ContextCompat.getDrawable(activity, R.drawable.eye_crossed)
            binding.iconImage.setImageDrawable(d)
        }
        // Moves the cursor after the last character; this is skipped when the field is empty.
        if (binding.inputField.text.isNotEmpty()) binding.inputField.setSelection(binding.inputField.length())
    }
}
