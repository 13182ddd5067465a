package app.sheets

import android.view.View

/**
 * The option rows of [OptionListSheetFragment] (R8-merged click lambdas): 2 the first row runs the
 * primary choice, 1 the second row the secondary choice, 0 the third row only closes the sheet.
 */
class DocumentClickHandler(private val sheet: OptionListSheetFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        sheet.dismiss()
        when (kind) {
            2 -> sheet.onPrimary?.invoke()
            1 -> sheet.onSecondary?.invoke()
        }
    }
}
