package app.lambda

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A screen's view binding as its callers build it: a kind tag, the root, and the content view that
 * the edge-to-edge setup pads (the PDF-to-images screen, kind 10, passes its root for both).
 */
class ButtonHolder(val kind: Int, private val rootView: View, val contentView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
