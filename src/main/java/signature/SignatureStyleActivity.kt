/*
 * Base activity for signature styling screens, holding the current font, colour and size and
 * building the shared controls for them. Subclasses supply the preview refresh and the back
 * behaviour, and back presses reach handleBackPress through the dispatcher. The colour row draws
 * one circular swatch per default colour and rings the one equal to textColor. The size seek bar
 * starts at textSize minus 8.
 */
package signature

import ads.DeferredInitializer
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import androidx.activity.addCallback
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import app.ads2.MathUtils
import app.dialogs.FontPickerDialog
import app.dialogs.StyleDefaults
import app.filter.ClickHandler
import app.reader.ActionDispatcher
import app.signature.SeekBarChangeListener
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R

abstract class SignatureStyleActivity : LocalizationActivity() {
    @JvmField
    var fontResId: Int = StyleDefaults.defaultFontResId
    @JvmField
    var textColor: Int = -16777216
    @JvmField
    var textSize: Float = 14f
    /**
     * Holds the last row passed to buildColorSwatches and stays null until that is called.
     */
    @JvmField
    var colorRow: LinearLayout? = null

    /** Restyles the screen's preview after a font, colour or size change. */
    abstract fun initViews()

    /** What back does on the screen. */
    abstract fun handleBackPress()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
    }

    /**
     * The argument is compared with each default font's fontRes. A value that matches none of them
     * gives the normal string resource.
     */
    fun fontLabel(color: Int): String {
        val font = StyleDefaults.fonts.firstOrNull { it.fontRes == color }
        return font?.label ?: getString(R.string.normal)
    }

    /**
     * A blank or whitespace-only sample becomes null before the dialog gets it. The dialog starts
     * from the current fontResId.
     */
    public fun showFontPicker(sample: String?, onPicked: (Int?) -> Unit) {
        FontPickerDialog(this, fontResId, StyleDefaults.fonts,
            sample?.trim()?.takeIf { it.isNotEmpty() }, ActionDispatcher(19, this, onPicked) as (app.dialogs.FontOption) -> Unit).show()
    }

    fun buildColorSwatches(row: LinearLayout) {
        colorRow = row
        // Swatches are 28 dp across, converted to pixels; at density 2 that is 56 px.
        val swatchSize = (28 * getResources().getDisplayMetrics().density).toInt()
        // Clearing first lets the row be rebuilt, for example after textColor changes, without
        // duplicating swatches.
        row.removeAllViews()
        for (colorValue in StyleDefaults.colors) {
            val color = colorValue.toInt()

            val wrapper = FrameLayout(this)
            // Zero width with weight 1 gives each wrapper an equal share of the row's width.
            wrapper.setLayoutParams(LinearLayout.LayoutParams(0, -2, 1.0f))

            val swatch = View(this)
            swatch.setLayoutParams(FrameLayout.LayoutParams(swatchSize, swatchSize, 17))
            applySwatchBackground(swatch, color, color == textColor)
            swatch.setTag(color)
            swatch.setOnClickListener(ClickHandler(this, color, 3))

            wrapper.addView(swatch)
            row.addView(wrapper)
        }
    }

    fun bindSizeSeekBar(seek: AppCompatSeekBar, valueLabel: TextView, onChanged: DeferredInitializer?) {
        // Progress is the text size minus 8, bounded between 0 and the bar's max. A size of 14
        // starts at 6, while the label shows the whole size, 14.
        seek.setProgress(MathUtils.clamp(textSize.toInt() - 8, 0, seek.getMax()))
        valueLabel.setText(textSize.toInt().toString())
        seek.setOnSeekBarChangeListener(SeekBarChangeListener(this, valueLabel, onChanged, 1))
    }

    companion object {
        @JvmStatic
        fun applySwatchBackground(view: View, color: Int, selected: Boolean) {
            val density = view.getContext().getResources().getDisplayMetrics().density
            if (selected) {
                // Selected swatch: colored ring, white gap, then the filled center
                val ring = GradientDrawable()
                ring.setShape(GradientDrawable.OVAL)
                // At density 2 the stroke is 4 px and the gap layer is inset 4 px. The fill is
                // inset 4 + 3 = 7 px, leaving a 3 px white band between ring and fill.
                val strokeWidth = (2 * density).toInt()
                ring.setStroke(strokeWidth, color)
                ring.setColor(0)

                val gap = GradientDrawable()
                gap.setShape(GradientDrawable.OVAL)
                gap.setColor(-1)

                val fill = GradientDrawable()
                fill.setShape(GradientDrawable.OVAL)
                fill.setColor(color)

                val swatch = LayerDrawable(arrayOf<Drawable>(ring, gap, fill))
                swatch.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth)
                val inset = strokeWidth + (1.5f * density).toInt()
                swatch.setLayerInset(2, inset, inset, inset, inset)
                view.setBackground(swatch)
            } else {
                val fill2 = GradientDrawable()
                fill2.setShape(GradientDrawable.OVAL)
                fill2.setColor(color)
                view.setBackground(fill2)
            }
            view.setForeground(null)
        }
    }
}
