/*
 * Builds a short toast whose view is a padded TextView on a rounded drawable filled with the given
 * colour.
 */
package toast

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import android.widget.Toast

/** Toasts with a coloured, rounded background and white text. */
object ToastFactory {
    @JvmStatic
    fun makeColoredToast(context: Context, color: Int, text: CharSequence): Toast {
        // Sizes scale by density: at 2.0, padding is 48 px sideways and 24 px vertically, and
        // corners are 48 px.
        val density = context.resources.displayMetrics.density
        val label = TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            val pad = (12 * density).toInt()
            setPadding(pad * 2, pad, pad * 2, pad)
            background = GradientDrawable().apply {
                setColor(color)
                cornerRadius = 24 * density
            }
        }
        // The custom view setter is deprecated API; this suppression covers it.
        @Suppress("DEPRECATION")
        return Toast(context).apply {
            duration = Toast.LENGTH_SHORT
            view = label
        }
    }
}
