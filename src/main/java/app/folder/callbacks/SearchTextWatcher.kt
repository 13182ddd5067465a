/*
 * Updates a clear button's visibility from the search field's text after each edit. The
 * before-change and on-change hooks do nothing.
 */
package app.folder.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.util8.ViewUtils.Companion.postGone
import app.util8.ViewUtils.Companion.postInvisible
import app.util8.ViewUtils.Companion.postVisible
import app.util9.ClearButtonHolder

/**
 * Shows or hides the clear button of a search field depending on the entered text;
 * [mode] selects how the button is hidden.
 */
class SearchTextWatcher(
    private val binding: ClearButtonHolder,
    private val mode: Int,
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            // Mode 1 posts GONE or VISIBLE through ViewUtils. Mode 0 sets INVISIBLE or VISIBLE at
            // once, and null text there counts as length 0. Any other mode posts VISIBLE or
            // INVISIBLE.
            1 -> if (s.toString().isEmpty()) postGone((binding.crossButton as View)) else postVisible((binding.crossButton as View))
            0 -> if ((s?.length ?: 0) > 0) (binding.crossButton as View).visibility = View.VISIBLE else (binding.crossButton as View).visibility = View.INVISIBLE
            else -> if (s.toString().isNotEmpty()) postVisible((binding.crossButton as View)) else postInvisible((binding.crossButton as View))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
