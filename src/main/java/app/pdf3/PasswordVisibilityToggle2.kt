/*
 * Toggles a password field between masked and plain text on click. It flips the shared visibility
 * flag, sets the matching input type, reapplies the typeface, swaps the eye icon and moves the
 * cursor to the end of the text. Any mode other than 0 runs the same steps as mode 0.
 */
package app.pdf3

import android.app.Activity
import com.syneza.cam.scanner.free.R
import android.text.InputType
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.TextFieldBinding
import app.util8.ViewUtils
import kotlin.jvm.internal.Ref

/**
 * visible is a shared reference, so the masked or plain state persists across clicks and is seen
 * by any other code holding the same ref.
 */
class PasswordVisibilityToggle2(
    private val visible: Ref.BooleanRef,
    private val binding: TextFieldBinding,
    private val activity: Activity,
    private val mode: Int
) : View.OnClickListener {

    /**
     * The clicked view is unused, and the state always comes from visible rather than from the
     * field's current input type.
     */
    override fun onClick(v: View?) {

        when (mode) {
            // In mode 0, a true flag means the text is currently shown, so this click masks it,
            // and a false flag means this click reveals it.
            0 -> {

                if (visible.element) {

                    // Hide password
                    visible.element = false
                    // The password variation is combined with TYPE_CLASS_TEXT, since a variation
                    // on its own does not make a valid input type.
                    binding.passwordEt.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    // Changing the input type can reset the field's typeface, so the typeface is
                    // set again right after every change.
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)

                    // The masked state shows the visibility-on drawable, and the plain state below
                    // shows the visibility-off one.
                    binding.iconImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.ic_document_visibility_on
                        )
                    )

                } else {

                    // Show password
                    visible.element = true
                    // The visible-password variation is combined with TYPE_CLASS_TEXT here.
                    binding.passwordEt.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)

                    binding.iconImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.icon_document_visibility_off
                        )
                    )
                }

                // Keep cursor at end
                if (binding.passwordEt.text.isNotEmpty()) {
                    // Changing the input type can move the cursor, so the cursor is placed after
                    // the last character; the length check skips an empty field.
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            else -> {
                // This branch repeats the mode 0 steps, so the flag, input type, typeface and icon
                // stay in step whatever mode was given.
                if (visible.element) {

                    // Hide password
                    visible.element = false
                    binding.passwordEt.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)

                    binding.iconImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.ic_document_visibility_on
                        )
                    )

                } else {

                    // Show password
                    visible.element = true
                    binding.passwordEt.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)

                    binding.iconImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.icon_document_visibility_off
                        )
                    )
                }

                // Keep cursor at end
                if (binding.passwordEt.text.isNotEmpty()) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
        }

    }
}
