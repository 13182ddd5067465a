package app.callbacks

import android.text.Editable
import android.text.TextWatcher
import app.ui.sheets.GoToPageBinding
import app.util8.ViewUtils

/**
 * The go-to-page field's watcher (the caller's kind 11): the clear icon shows while the field holds
 * text. Written from showGoToPageDialog; other kinds of the merged watcher are in no file.
 */
class TextChangeWatcher(private val binding: GoToPageBinding, private val kind: Int) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if (s.isNullOrEmpty()) ViewUtils.hideView(binding.crossIv) else ViewUtils.show(binding.crossIv)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
