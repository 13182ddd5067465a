/*
 * Edits a date field's text: the field id, date, output pattern, font, colour and size all come
 * from intent extras before any view is styled. The same formatted date goes into both minLabel
 * and maxLabel, but only minLabel gets the font, colour and size. Taps are routed to
 * DateEditorClickListener by code: 0 to 2 for the three option rows, 3 for back and 4 for Done.
 * fontResId, textColor, textSize and the swatch and seek bar helpers are inherited from
 * SignatureStyleActivity.
 */
package com.syneza.cam.scanner.free.activity.signature.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import app.ui.binding.SliderRowBinding
import java.text.SimpleDateFormat
import java.util.Locale
import signature.SignatureStyleActivity
import app.util6.AppUtils
import signature.DateEditorClickListener

class DateEditorActivity : SignatureStyleActivity() {

    lateinit var binding: SliderRowBinding

    /**
     * Null when the caller sends no "field_id".
     */
    var dateFieldId: String? = null
    /**
     * Defaults to the current time and is replaced only when "date_text" parses.
     */
    var dateMillis = System.currentTimeMillis()
    var dateFormat = "dd MMM yyyy"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SliderRowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor= ContextCompat.getColor(this, R.color.apptheme_color)

        AppUtils.setLightStatusBars(this, false, binding.root)
        AppUtils.setNavigationBarAppearance(Color.WHITE, this, false)

        dateFieldId = intent.getStringExtra("field_id")

        // The incoming date text is always in the default pattern
        intent.getStringExtra("date_text")?.let {
            // A parse failure is swallowed by runCatching and yields null, so dateMillis keeps the
            // current time.
            runCatching { SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).parse(it) }
                .getOrNull()
                ?.let { date -> dateMillis = date.time }
        }
        intent.getStringExtra("date_format")?.let { dateFormat = it }
        // If the extra is absent, the font falls back to the inherited value, the colour to black
        // and the size to 14 sp.
        fontResId = intent.getIntExtra("font_res", fontResId)
        textColor = intent.getIntExtra("color", Color.BLACK)
        textSize = intent.getFloatExtra("size", 14f)

        binding.valueLabel.text = fontLabel(fontResId)

        buildColorSwatches(binding.colorRow)

        bindSizeSeekBar(binding.seekSize, binding.tvSizeValue, null)

        // Runs after all the extras are read, so the first preview already uses the incoming date,
        // pattern and style.
        binding.seekSize.apply {
            updatePreview()
        }

        with(binding.toolbarLayout) {
            toolbar.title = getString(R.string.edit_date)
            toolbar.navigationIcon = ContextCompat.getDrawable(this@DateEditorActivity, R.drawable.ic_back)
            doneTv.isEnabled = true

            // Code 3 handles the back arrow and code 4 handles Done.
            toolbar.setNavigationOnClickListener(DateEditorClickListener(this@DateEditorActivity, 3))

            // Done hands the date back as DateEditorClickListener's save does (the text in the
            // "dd MMM yyyy" pattern the signature screen writes and parses, the chosen format apart).
            doneTv.setOnClickListener(DateEditorClickListener(this@DateEditorActivity, 4))
        }

        // As DateEditDialogFragment wires them: the calendar, the format picker, the font picker.
        binding.startLayout.setOnClickListener(DateEditorClickListener(this, 0))
        binding.progressLayout.setOnClickListener(DateEditorClickListener(this, 1))
        binding.endLayout.setOnClickListener(DateEditorClickListener(this, 2))

        EventsTree.logScreenView("singature_date_edit_screen_shown")

    }


    /**
     * If the font lookup fails, runCatching leaves minLabel's current typeface in place. The size
     * is applied in sp units.
     */
    fun applyTextStyle() {
        runCatching { ResourcesCompat.getFont(this, fontResId) }.getOrNull()?.let {
            binding.minLabel.typeface = it
        }

        binding.minLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        binding.minLabel.setTextColor(textColor)
    }

    /**
     * Both labels get the same text from the current dateMillis and dateFormat, then the style is
     * reapplied.
     */
    fun updatePreview() {
        binding.minLabel.text = formatDate(dateMillis, dateFormat)
        binding.maxLabel.text = formatDate(dateMillis, dateFormat)
        applyTextStyle()
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Example: "dd MMM yyyy" gives a two-digit day, a short month name and a four-digit year
         * in the default locale. A pattern with an unknown letter makes SimpleDateFormat throw,
         * which becomes an empty string.
         */
        fun formatDate(millis: Long, pattern: String): String =
            runCatching { SimpleDateFormat(pattern, Locale.getDefault()).format(millis) }.getOrDefault("")
    }

    /**
     * Finishes without setting any result in this method.
     */
    override fun handleBackPress() {
        finish()
    }

    /**
     * Only reapplies the text style to minLabel and leaves the label text unchanged.
     */
    override fun initViews() {

        applyTextStyle()


    }
}
