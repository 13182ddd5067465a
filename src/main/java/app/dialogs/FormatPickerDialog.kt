/*
 * Lets the user choose a date pattern from StyleDefaults.dateFormats in a bottom sheet, previewing
 * each one by formatting the fixed timestamp. selectedFormat is public and changes when a row is
 * tapped, after which the list is rebuilt. onPicked is public too, and Cancel and Done share
 * DialogDismissClickListener with index 0 or 1.
 */
package app.dialogs

import android.content.Context
import com.syneza.cam.scanner.free.R
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads2.ToolbarBinding2
import app.task.AppDialog
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import java.text.SimpleDateFormat
import java.util.Locale

class FormatPickerDialog(
    context: Context,
    initialFormat: String,
    private val timestamp: Long,
    @JvmField val onPicked: (String) -> Unit
) : AppDialog(context, R.style.Theme_Pinpoint_BottomSheet) {

    private val binding: ToolbarBinding2

    init {
        val view = layoutInflater.inflate(R.layout.layout4, null, false)
        // Every required view must be present; the error names the missing one
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val cancelButton = ViewBindings.findChildViewById(view, 2131362027) as TextView? ?: missingView(2131362027)
        val doneButton = ViewBindings.findChildViewById(view, 2131362041) as TextView? ?: missingView(2131362041)
        val listContainer = ViewBindings.findChildViewById(view, 2131362601) as LinearLayout? ?: missingView(2131362601)
        binding = ToolbarBinding2(9, view as LinearLayout, cancelButton, doneButton, listContainer)
    }

    /**
     * If initialFormat is not one of the listed patterns, no row is highlighted until the user
     * taps one.
     */
    @JvmField var selectedFormat = initialFormat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)
        behavior.setState(3)
        behavior.skipCollapsed = true
        renderFormats()
        binding.cancelView.setOnClickListener(DialogDismissClickListener(this, 0))
        binding.doneView.setOnClickListener(DialogDismissClickListener(this, 1))
    }

    private fun renderFormats() {
        // Colours and font are resolved once per render and shared by every row.
        val accentColor = Color.parseColor("#068FFF")
        val textColor = Color.parseColor("#161717")
        val typeface = ResourcesCompat.getFont(context, R.font.winkysanslight)

        binding.itemsContainer.removeAllViews()
        StyleDefaults.dateFormats.forEach { format ->
            val selected = format == selectedFormat
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp(16), dp(14), dp(16), dp(14))
                setBackgroundResource(if (selected) R.drawable.bg_item_selected else R.drawable.bg_item_normal)
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = dp(8) }
                isClickable = true
                // Tapping stores the pattern and redraws the list, so the highlight and tick
                // follow the new choice.
                setOnClickListener { selectedFormat = format; renderFormats() }
            }

            val textView = TextView(context).apply {
                // An invalid pattern makes SimpleDateFormat throw, and the row then shows the raw
                // pattern instead. A valid one such as "yyyy" shows the timestamp's year.
                text = runCatching { SimpleDateFormat(format, Locale.getDefault()).format(timestamp) }.getOrDefault(format)
                textSize = 15f
                setTextColor(if (selected) accentColor else textColor)
                setTypeface(typeface)
                // Weight 1 lets the text fill the row and keeps the tick at the end.
                layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
            }

            val icon = ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(dp(22), dp(22)).apply { marginStart = dp(12) }
                setImageResource(if (selected) R.drawable.icon_tick else R.drawable.tick)
            }

            row.addView(textView)
            row.addView(icon)
            binding.itemsContainer.addView(row)
        }
    }

    /**
     * Converts dp to whole pixels by truncation, e.g. 14 dp at density 1.5 gives 21 px.
     */
    private fun dp(value: Int) = (value * context.resources.displayMetrics.density).toInt()
}
