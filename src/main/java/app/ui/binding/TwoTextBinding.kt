package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * The two-text popup (layout_7f0d0085: a divider between the JPG and PDF options), the binding that
 * `app.ads2.MultiRoleHolder.inflateTwoTextBinding` makes (kind 11: root, divider, then the two
 * texts); the settings screen's format popup imports it under that name. Its callers' other names
 * for the texts: `secondary` is the JPG option, `tertiary` the PDF one.
 */
class TwoTextBinding(
    private val rootView: View,
    val divider: View,
    val tvJpg: TextView,
    val tvPdf: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    val secondary: View get() = tvJpg
    val tertiary: View get() = tvPdf

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TwoTextBinding {
            val view = inflater.inflate(2131558533, null, false)
            var missingId = 2131362416
            val divider = ViewBindings.findChildViewById<View>(view, 2131362416)
            if (divider != null) {
                missingId = 2131364290
                val firstText = ViewBindings.findChildViewById<TextView>(view, 2131364290)
                if (firstText != null) {
                    missingId = 2131364361
                    val secondText = ViewBindings.findChildViewById<TextView>(view, 2131364361)
                    if (secondText != null) return TwoTextBinding(view, divider, firstText, secondText)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
