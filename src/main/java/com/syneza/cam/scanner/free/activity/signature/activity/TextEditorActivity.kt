/*
 * Runs a screen for editing one line of text, passing its text and style in and out through intent
 * extras under the same keys. onCreate reads the incoming values, binds the views, wires each
 * control to change activity state, and the done button returns every value with RESULT_OK. The
 * bold, italic and alignment handlers flip state and call updateIconTints, which recolours the
 * icons and then calls applyTextStyle. applyTextStyle is the single place where font, size,
 * colour, weight and alignment are written onto the edit field.
 */
package com.syneza.cam.scanner.free.activity.signature.activity

import app.analytics.AnalyticsHelper
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.ui.binding.SeekBarBinding
import com.syneza.cam.scanner.free.utils.EventsTree
import app.pdf3.showKeyboardDelayed
import androidx.core.content.res.ResourcesCompat
import app.ads2.ToolbarBinding2
import app.pdf3.AnalyticsLogger
import signature.SignatureStyleActivity
import app.util6.AppUtils
import androidx.viewbinding.ViewBindings
import app.merge.ui.SearchTextWatcher
import kotlin.math.min

/**
 * The text, font, colour and size state come partly from SignatureStyleActivity; this class adds
 * the weight, alignment and field id that travel with them.
 */
class TextEditorActivity : SignatureStyleActivity() {
    lateinit var binding: SeekBarBinding

    /**
     * Combined with italic in applyTextStyle; both true gives BOLD_ITALIC.
     */
    var bold = false
    var italic = false
    /**
     * Holds only Gravity.START, CENTER or END from the handlers, but the intent may supply any
     * int.
     */
    var alignment = Gravity.CENTER

    /**
     * Echoed back unchanged in the result so the caller can match the edit to its field; null when
     * the extra is absent.
     */
    var fieldId: String? = null
    var isEdited = false

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Sends the alignment choice as the "alignment_type" parameter of one event, once per tap
         * even if that alignment is already selected.
         */
        fun trackAlignment(type: String) {
            AnalyticsHelper.track("alignment_type", type, EventsTree, "singature_text_align_tap")
        }
    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED and keeps its old
     * values.
     */
    override fun handleBackPress() {
        finish()
    }

    /**
     * Restyles the edit field from current state.
     */
    override fun initViews() {
        applyTextStyle()
    }

    // ===================================================================================
    // Lifecycle & Initialization
    // ===================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout and bind its views; a missing required view aborts with its resource name
        val rootView = layoutInflater.inflate(2131558491, null, false)
        // Returns Nothing, so it can stand after each ?: and the bound views stay non-null.
        fun missingView(id: Int): Nothing {
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val alignCenterView = ViewBindings.findChildViewById(rootView, 2131362021) as ImageView? ?: missingView(2131362021)
        val alignLeftView = ViewBindings.findChildViewById(rootView, 2131362022) as ImageView? ?: missingView(2131362022)
        val alignRightView = ViewBindings.findChildViewById(rootView, 2131362023) as ImageView? ?: missingView(2131362023)
        val boldView = ViewBindings.findChildViewById(rootView, 2131362026) as ImageView? ?: missingView(2131362026)
        val italicView = ViewBindings.findChildViewById(rootView, 2131362047) as ImageView? ?: missingView(2131362047)
        val colorRow = ViewBindings.findChildViewById(rootView, 2131362266) as LinearLayout? ?: missingView(2131362266)
        val textField = ViewBindings.findChildViewById(rootView, 2131362482) as EditText? ?: missingView(2131362482)
        // Only checked for presence; the view is not kept.
        ViewBindings.findChildViewById(rootView, 2131363552) as LinearLayout? ?: missingView(2131363552)
        val footerRow = ViewBindings.findChildViewById(rootView, 2131363557) as LinearLayout? ?: missingView(2131363557)
        val sizeSeekBar = ViewBindings.findChildViewById(rootView, 2131363661) as AppCompatSeekBar? ?: missingView(2131363661)
        val toolbarView = ViewBindings.findChildViewById<View>(rootView, 2131363841) ?: missingView(2131363841)
        // The toolbar and its done text.
        val toolbarBinding = ToolbarBinding2(15, toolbarView, toolbarView, toolbarView,
            ViewBindings.findChildViewById<View>(toolbarView, 2131362058) ?: missingView(2131362058))
        val titleText = ViewBindings.findChildViewById(rootView, 2131363995) as TextView? ?: missingView(2131363995)
        val sizeValueText = ViewBindings.findChildViewById(rootView, 2131364067) as TextView? ?: missingView(2131364067)
        // The trailing 0 and the fields' order must match SeekBarBinding's constructor.
        binding = SeekBarBinding(
            rootView as LinearLayout, alignCenterView, alignLeftView, alignRightView, boldView, italicView,
            colorRow, textField, footerRow, sizeSeekBar, toolbarBinding, titleText, sizeValueText, 0
        )
        setContentView(binding.root)

        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@TextEditorActivity, 2131099780)
        }

        AppUtils.setLightStatusBars(this, false, binding.root)
        AppUtils.setNavigationBarAppearance(Color.WHITE, this, false)


        // Read before the swatches, seek bar and tints are built, so they start from the caller's
        // values; a missing font extra keeps the inherited fontResId, and a missing text extra
        // leaves the field empty.
        intent.let {
            fieldId = it.getStringExtra("field_id")
            it.getStringExtra("text")?.let { text -> binding.editField.setText(text) }
            fontResId = it.getIntExtra("font_res", fontResId)
            textColor = it.getIntExtra("color", Color.BLACK)
            textSize = it.getFloatExtra("size", 14f)
            bold = it.getBooleanExtra("bold", false)
            italic = it.getBooleanExtra("italic", false)
            alignment = it.getIntExtra("alignment", Gravity.CENTER)
        }

        binding.editField.apply {
            // Added after the intent text is set, so it limits typing to 40 characters but does
            // not trim text already loaded.
            filters = arrayOf(InputFilter.LengthFilter(40))
            addTextChangedListener(SearchTextWatcher(this@TextEditorActivity, 8))
        }

        binding.titleView.text = fontLabel(fontResId)
        buildColorSwatches(binding.sixthView as LinearLayout)
        bindSizeSeekBar(binding.seekBar as AppCompatSeekBar, binding.subtitleView, null)
        // Also makes the first applyTextStyle call, so the field shows the incoming style at once.
        updateIconTints()

        (binding.cachePool as ToolbarBinding2).apply {
            doneButton.isEnabled = true
            (toolbar as Toolbar).apply {
                title = getString(2131953206)
                navigationIcon = ContextCompat.getDrawable(this@TextEditorActivity, 2131231479)
                setNavigationOnClickListener {
                    finish()
                }
            }
            doneButton.setOnClickListener {
                // Every value goes back under the key it was read from, so the caller can feed the
                // result straight into the next launch.
                val result = Intent().apply {
                    putExtra("field_id", fieldId)
                    putExtra("text", binding.editField.text.toString())
                    putExtra("font_res", fontResId)
                    putExtra("color", textColor)
                    putExtra("size", textSize)
                    putExtra("bold", bold)
                    putExtra("italic", italic)
                    putExtra("alignment", alignment)
                    putExtra("is_edited", isEdited)
                }
                setResult(RESULT_OK, result)
                finish()
            }
        }
        binding.footerLayout.setOnClickListener {
            // The font picker (the app names no font screen): the chosen font's name and the
            // restyled text, as the date editor's font callback does.
            showFontPicker(binding.editField.text?.toString()) {
                binding.titleView.text = fontLabel(fontResId)
                applyTextStyle()
            }
        }
        // Each toggle inverts the flag and restyles at once; no result is set until the done
        // button.
        binding.fourthView.setOnClickListener {
            bold = !bold
            updateIconTints()
        }

        // ---- ITALIC ----
        binding.fifthView.setOnClickListener {
            italic = !italic
            updateIconTints()
        }

        // ---- ALIGN LEFT ----
        binding.secondView.setOnClickListener {
            // START rather than LEFT, so in right-to-left layouts this aligns to the right edge.
            alignment = Gravity.START
            trackAlignment("left")
            updateIconTints()
        }

        // ---- ALIGN CENTER ----
        binding.firstView.setOnClickListener {
            alignment = Gravity.CENTER
            trackAlignment("center")
            updateIconTints()
        }

        // ---- ALIGN RIGHT ----
        binding.thirdView.setOnClickListener {
            alignment = Gravity.END
            trackAlignment("right")
            updateIconTints()
        }

        AnalyticsLogger.logScreenView("singature_text_screen_shown")
        // Opens the keyboard on the edit field after layout.
        showKeyboardDelayed(binding.editField)
    }

    // ===================================================================================
    // Text Style
    // ===================================================================================
    fun applyTextStyle() {
        // Any failure to load the font, or a null result, falls back to Typeface.DEFAULT instead
        // of crashing.
        val tf = runCatching {
            ResourcesCompat.getFont(this@TextEditorActivity, fontResId)
        }.getOrNull() ?: Typeface.DEFAULT

        // Order matters: the combined case must be tested before the single ones, or bold plus
        // italic would yield only BOLD.
        val style = when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }

        binding.editField.apply {
            typeface = Typeface.create(tf, style)
            // Sizes in scaled pixels, so the user's font-scale setting also applies.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, this@TextEditorActivity.textSize)
            setTextColor(textColor)
            // Adds vertical centring to the horizontal choice; for CENTER it already contains it,
            // so only START and END change.
            gravity = Gravity.CENTER_VERTICAL or alignment
            // In italic mode the radius is textSize × 0.30 × scaledDensity capped at 25: size 14
            // at density 3 gives 12.6, size 30 gives 27 and is capped to 25. The transparent
            // colour keeps the shadow itself invisible.
            setShadowLayer(
                if (italic)
                    min(this@TextEditorActivity.textSize * 0.30f * this@TextEditorActivity.resources.displayMetrics.scaledDensity, 25f)
                else 0f,
                0f, 0f, Color.TRANSPARENT
            )
        }
    }

    // ===================================================================================
    // UI Utilities
    // ===================================================================================
    fun updateIconTints() {
        // Exactly one of the three alignment icons is highlighted while alignment is START, CENTER
        // or END; any other incoming value highlights none.
        tintIcon(binding.fourthView as ImageView, bold)
        tintIcon(binding.fifthView as ImageView, italic)
        tintIcon(binding.secondView as ImageView, alignment == Gravity.START)
        tintIcon(binding.firstView as ImageView, alignment == Gravity.CENTER)
        tintIcon(binding.thirdView as ImageView, alignment == Gravity.END)
        applyTextStyle()
    }

    fun tintIcon(view: ImageView, enabled: Boolean) {
        // SRC_IN replaces the icon's colours with the tint while keeping its transparency, so only
        // the shape shows in blue when on or grey when off.
        view.setColorFilter(Color.parseColor(if (enabled) "#068FFF" else "#6A7984"), PorterDuff.Mode.SRC_IN)
    }
}
