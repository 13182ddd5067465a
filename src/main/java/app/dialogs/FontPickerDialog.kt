/*
 * Lists font options in a bottom sheet, each row drawn in its own font, and reports the chosen one
 * through onPicked. selectedFontRes holds the current choice. Tapping a row changes it and
 * rebuilds the whole list, and pickSelected looks it up among fonts when Done is pressed. Cancel
 * and Done share DialogConfirmClickListener, told apart by index 0 or 1.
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

class FontPickerDialog(
    context: Context,
    selectedFontRes: Int,
    private val fonts: List<FontOption>,
    private val previewText: String?,
    private val onPicked: (FontOption) -> Unit
) : AppDialog(context, R.style.Theme_Pinpoint_BottomSheet) {

    private val binding: ToolbarBinding2

    init {
        val view = layoutInflater.inflate(R.layout.layout3, null, false)
        // Every required view must be present; the error names the missing one
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val cancelButton = ViewBindings.findChildViewById(view, 2131362027) as TextView? ?: missingView(2131362027)
        val doneButton = ViewBindings.findChildViewById(view, 2131362041) as TextView? ?: missingView(2131362041)
        val listContainer = ViewBindings.findChildViewById(view, 2131362599) as LinearLayout? ?: missingView(2131362599)
        binding = ToolbarBinding2(10, view as LinearLayout, cancelButton, doneButton, listContainer)
    }

    /**
     * This is a mutable copy of the constructor value. Row taps change it, and nothing reaches
     * onPicked until pickSelected runs.
     */
    private var selectedFontRes = selectedFontRes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)
        behavior.setState(3)
        behavior.skipCollapsed = true
        renderFonts()
        binding.cancelView.setOnClickListener(DialogConfirmClickListener(this, 0))
        binding.doneView.setOnClickListener(DialogConfirmClickListener(this, 1))
    }

    /** Done (DialogConfirmClickListener 1): hands the selected option to onPicked. */
    fun pickSelected() {
            // If no option has this resource, for example when the starting value is not in fonts,
            // onPicked is not called. With duplicates, the first match wins.
            fonts.firstOrNull { it.fontRes == selectedFontRes }?.let(onPicked)
    }

    private fun renderFonts() {
        // Rows are rebuilt from scratch, so the old ones must be cleared first or each tap would
        // append another full copy.
        binding.itemsContainer.removeAllViews()
        // Null or whitespace-only preview text falls back to each option's own label.
        val previewValue = previewText?.takeIf { it.isNotBlank() }
        fonts.forEach { option ->
            val selected = option.fontRes == selectedFontRes
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp(16), dp(14), dp(16), dp(14))
                setBackgroundResource(if (selected) R.drawable.bg_item_selected else R.drawable.bg_item_normal)
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = dp(10) }
                isClickable = true
                // Re-rendering after the change moves the highlight, text colour and tick to the
                // tapped row.
                setOnClickListener { selectedFontRes = option.fontRes; renderFonts() }
            }

            val label = TextView(context).apply {
                text = previewValue ?: option.label
                textSize = 20f
                setTextColor(Color.parseColor(if (selected) "#068FFF" else "#1F1F1F"))
                // A font that fails to load gives null instead of throwing, so one bad resource
                // does not stop the list from drawing.
                typeface = runCatching { ResourcesCompat.getFont(context, option.fontRes) }.getOrNull()
                maxLines = 1
                ellipsize = android.text.TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_VERTICAL
                // Weight 1 on zero width lets the label take the remaining space and keeps the 22
                // dp tick at the row's end. Long text is cut to one line with an ellipsis.
                layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
            }

            val icon = ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(dp(22), dp(22)).apply { marginStart = dp(12) }
                setImageResource(if (selected) R.drawable.icon_tick else R.drawable.tick)
            }

            row.addView(label)
            row.addView(icon)
            binding.itemsContainer.addView(row)
        }
    }

    /**
     * Converts dp to pixels and truncates, e.g. 16 dp at density 2.75 is 44 px.
     */
    private fun dp(value: Int) = (value * context.resources.displayMetrics.density).toInt()
}
