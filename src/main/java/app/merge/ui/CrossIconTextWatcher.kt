/*
 * Watches an edit field reached through EditTextBinding and, after each change, shows or hides its
 * crossIv icon depending on whether the text is empty. The mode picks a branch in
 * afterTextChanged, while beforeTextChanged and onTextChanged do nothing for any mode.
 */
package app.merge.ui

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.util8.ViewUtils

// Shows the clear icon only while the field has text.
class CrossIconTextWatcher(
    private val binding: EditTextBinding,
    private val mode: Int
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
            else -> {}
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            else -> {}
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> {
                // A null Editable becomes the string "null" through toString(), which has length
                // 4, so it counts as non-empty and shows the icon.
                if (s.toString().length > 0) ViewUtils.postVisible(binding.crossIv) else ViewUtils.hideView(binding.crossIv)
            }
            1 -> {
                if (s.toString().length > 0) ViewUtils.postVisible(binding.crossIv) else ViewUtils.hideView(binding.crossIv)
            }
            else -> {
                if (s.toString().length > 0) ViewUtils.postVisible(binding.crossIv) else ViewUtils.hideView(binding.crossIv)
            }
        }
    }
}
