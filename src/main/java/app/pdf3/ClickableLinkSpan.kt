package app.pdf3

import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import app.text.LinkTarget

/**
 * Clickable span that either forwards the click to the listener held in a [Pair] after resetting the selection,
 * or, when built from a [LinkTarget], does nothing on click and keeps the default link look.
 */
class ClickableLinkSpan private constructor(private val target: Any) : ClickableSpan() {

    /**
     * Only the second element of the pair, the listener, is ever used.
     */
    constructor(entry: Pair<*, OnClickListener>) : this(target = entry)

    constructor(linkTarget: LinkTarget) : this(target = linkTarget)

    override fun onClick(widget: View) {
        when (val delegate = target) {
            is Pair<*, *> -> {
                // This assumes the span sits in a TextView with Spannable text; any other widget
                // throws ClassCastException.
                val view = widget as TextView
                // Collapses the selection to the start before the listener runs.
                Selection.setSelection(view.text as Spannable, 0)
                view.invalidate()
                (delegate.second as OnClickListener).onClick(view)
            }
            is LinkTarget -> {
                // Clicks on this kind of link do nothing.
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        if (target is LinkTarget) {
            super.updateDrawState(ds)
        } else {
            // Pair-backed links keep the link colour but lose the underline.
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }
}
