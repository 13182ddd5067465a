/*
 * Handles a click according to the code given at construction: code 3 applies a signature colour,
 * code 8 reports an add-button click to the adapter listener, and codes below 0 or above 8 select
 * a language. The target is cast to the type each code expects, and origin is a colour for code 3
 * and a list position otherwise.
 */
package app.filter

import android.view.View
import android.view.ViewGroup
import signature.SignatureStyleActivity
import app.language.LanguageListAdapter
import app.pdf.list.MultiViewAdapter

class ClickHandler(
    private val target: Any,
    private val origin: Int,
    private val code: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (code) {
            0, 1, 2, 4, 5, 6, 7 -> Unit // these kinds wait in ClickHandlerPending.kt
            // The signature text and date editors' colour swatches.
            3 -> {
                val d = target as SignatureStyleActivity
                d.textColor = origin
                val row = d.colorRow
                // Re-marks the swatches so only those tagged with the chosen colour show as
                // selected; entries whose child is not a ViewGroup or whose first child lacks an
                // Int tag are skipped.
                if (row != null) for (i in 0 until row.childCount) {
                    val swatch = (row.getChildAt(i) as? ViewGroup)?.getChildAt(0) ?: continue
                    val tagColor = swatch.tag as? Int ?: continue
                    SignatureStyleActivity.applySwatchBackground(swatch, tagColor, tagColor == origin)
                }
                d.initViews()
            }

            8 -> (target as MultiViewAdapter).adapterListener!!.invoke(origin, "AddButtonClick")
            else -> {
                val d = target as LanguageListAdapter
                // Selection happens only for downloaded languages or those whose converter isn't
                // "tess".
                if (d.displayedLanguages[origin].isDownloaded || d.displayedLanguages[origin].converter != "tess") {
                    d.languageListeners.selectAutoOption(false)
                    // Clears both lists so a single item ends up selected.
                    d.displayedLanguages.forEach { item -> item.isSelected = false }
                    d.languages.forEach { item -> item.isSelected = false }
                    d.displayedLanguages[origin].isSelected = true
                    d.selectedLanguage = d.displayedLanguages[origin]
                    d.notifyItemRangeChanged(0, d.displayedLanguages.size, true)
                }
            }
        }
    }

}
