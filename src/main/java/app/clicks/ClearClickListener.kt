package app.clicks

import android.view.View
import app.ui.sheets.GoToPageBinding

/**
 * The go-to-page popup's clear icon (the caller's kind 14): empties the page field. Written from
 * showGoToPageDialog; other kinds of the merged listener are in no file.
 */
class ClearClickListener(private val binding: GoToPageBinding, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.gotoPageEt.text.clear()
    }
}
