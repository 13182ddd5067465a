/*
 * Edits a date field's date, format, font, colour and text size in a dialog that fills the window,
 * then hands the result to a listener as a DateFieldConfig. onCreate reads the starting values
 * from the arguments, onCreateView binds the layout into binding, and onViewCreated builds the
 * colour swatches, the size seek bar and the click listeners. Pickers opened through
 * DateEditClickListener return values via DateEditCallback, which writes the public fields and
 * calls refreshPreview or applyFont. binding is non-null only between onCreateView and
 * onDestroyView, so every binding!! access needs the view to exist.
 */
package app.signature

import app.ads2.ToolbarBinding
import app.dialogs.StyleDefaults
import app.filter.ClickHandler
import app.pdf3.AnalyticsLogger
import app.ui.binding.SliderRowBinding
import app.ui.viewtree.Api35InsetsController
import app.ui.viewtree.LegacyInsetsController
import app.ui.viewtree.OreoInsetsController
import app.ui.viewtree.ViewCompatHelper
import app.util8.ViewUtils
import ads.DeferredInitializer
import fonts.FontLoader
import keyboard.ImeController
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateEditDialogFragment : DialogFragment() {

    /**
     * Receives the DateFieldConfig when the save control is tapped; while null, saving only
     * dismisses.
     */
    var listener: CameraCallback? = null

    var fieldId: String? = null
    /**
     * Defaults to the moment the fragment is created. onCreate replaces it only when date_text
     * parses.
     */
    var timeMillis: Long = System.currentTimeMillis()
    /**
     * Pattern used only for the preview labels; the saved dateText ignores it.
     */
    var dateFormat: String = "dd MMM yyyy"
    var fontRes: Int = StyleDefaults.defaultFontResId
    var color: Int = Color.BLACK
    /**
     * Text size in sp, applied in applyFont. The seek bar position is this value minus 8.
     */
    var size: Float = 14f
    var binding: SliderRowBinding? = null
    var colorRow: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because the style must be in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.EditScannerDialogTheme)
        val args = arguments
        fieldId = args?.getString("field_id")
        // A missing or unparsable date_text is swallowed by runCatching and leaves timeMillis at
        // the current time.
        args?.getString("date_text")?.let { text ->
            val parsed = runCatching {
                SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).parse(text)
            }.getOrNull()
            if (parsed != null) timeMillis = parsed.time
        }
        arguments?.getString("date_format")?.let { dateFormat = it }
        // getInt returns the given default for an absent key, and the elvis covers null arguments.
        // Either way fontRes keeps StyleDefaults.defaultFontResId.
        fontRes = arguments?.getInt("font_res", fontRes) ?: fontRes
        color = arguments?.getInt("color", Color.BLACK) ?: Color.BLACK
        size = arguments?.getFloat("size", 14f) ?: 14f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is cast to LinearLayout when the binding is built, so any other root type
        // throws ClassCastException.
        val view = inflater.inflate(R.layout.dialog_sign_position, container, false)
        // Binds each required child view; the id of the first missing one is reported
        var missingId = 2131362266
        // missingId is set before each lookup, so a null result skips every nested block below it
        // and reaches the throw with that lookup's id.
        val colorRowLayout = ViewUtils.findChildViewById(2131362266, view) as LinearLayout?
        if (colorRowLayout != null) {
            missingId = 2131362346
            val toolbarView: View? = ViewUtils.findChildViewById(2131362346, view)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                missingId = 2131363552
                if ((ViewUtils.findChildViewById(2131363552, view) as LinearLayout?) != null) {
                    missingId = 2131363554
                    val startLayout = ViewUtils.findChildViewById(2131363554, view) as LinearLayout?
                    if (startLayout != null) {
                        missingId = 2131363557
                        val endLayout = ViewUtils.findChildViewById(2131363557, view) as LinearLayout?
                        if (endLayout != null) {
                            missingId = 2131363558
                            val progressLayout = ViewUtils.findChildViewById(2131363558, view) as LinearLayout?
                            if (progressLayout != null) {
                                missingId = 2131363661
                                val seekSize = ViewUtils.findChildViewById(2131363661, view) as AppCompatSeekBar?
                                if (seekSize != null) {
                                    missingId = 2131363982
                                    val minLabel = ViewUtils.findChildViewById(2131363982, view) as TextView?
                                    if (minLabel != null) {
                                        missingId = 2131363983
                                        val maxLabel = ViewUtils.findChildViewById(2131363983, view) as TextView?
                                        if (maxLabel != null) {
                                            missingId = 2131363995
                                            val valueLabel = ViewUtils.findChildViewById(2131363995, view) as TextView?
                                            if (valueLabel != null) {
                                                missingId = 2131364067
                                                val tvSizeValue = ViewUtils.findChildViewById(2131364067, view) as TextView?
                                                if (tvSizeValue != null) {
                                                    // Reached only when all lookups succeed. The toolbar
                                                    // lookup becomes the binding that onViewCreated
                                                    // reads as thumbBinding.
                                                    binding = SliderRowBinding(
                                                        view as LinearLayout,
                                                        colorRowLayout, toolbarBinding, startLayout, endLayout,
                                                        progressLayout, seekSize, minLabel, maxLabel,
                                                        valueLabel, tvSizeValue, 1
                                                    )
                                                    return binding!!.root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Drops the view references once the view is destroyed. Any later binding!! call, such as
        // a picker callback arriving late, throws NullPointerException.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Padding is captured once from the layout. Each insets pass then adds the inset sizes to
        // this base instead of to padding a previous pass already enlarged.
        val initialPadding = root.paddingTop to root.paddingBottom

        val paddingDelta = Pair(initialPadding.first, initialPadding.second)

        N1.O_2.n(root, PaddingInsetsListener(paddingDelta, 0))
        // Requests an insets dispatch so the listener just set gets called.
        ViewCompatHelper.requestApplyInsets(root)

        binding!!.valueLabel.text = fontLabel(fontRes)

        colorRow = binding!!.colorRow
        // 28 dp in pixels; at density 2.0 each swatch is 56 px square.
        val swatchSizePx = (28 * resources.displayMetrics.density).toInt()
        // Clearing first leaves exactly one swatch per StyleDefaults colour, whatever the layout
        // already held.
        colorRow!!.removeAllViews()
        for (c in StyleDefaults.colors) {
            val swatch = FrameLayout(requireContext())
            // Zero width with weight 1 gives every swatch cell an equal share of the row width.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            swatch.layoutParams = params

            val inner = View(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(swatchSizePx, swatchSizePx, Gravity.CENTER)
            }
            // Only the swatch equal to the current color gets the ringed selected style.
            styleSwatch(inner, c, c == color)
            inner.tag = c
            inner.setOnClickListener(ClickHandler(this, c, 1))
            swatch.addView(inner)
            colorRow!!.addView(swatch)
        }

        val seekSize = binding!!.seekSize
        val tvSizeValue = binding!!.tvSizeValue
        val initializer = DeferredInitializer(19)
        // size.toInt() - 8 is the starting position, so size 14 gives 6; that value is passed
        // along with the bounds 0 and seekSize.max.
        seekSize.progress = n3.f_2.n(size.toInt() - 8, 0, seekSize.max)
        // toInt truncates, so a size of 14.5 shows as 14.
        tvSizeValue.text = size.toInt().toString()
        seekSize.setOnSeekBarChangeListener(
            AdPaidListener(this, tvSizeValue, initializer, 0)
        )

        refreshPreview()

        val tb = binding!!.thumbBinding
        // The toolbar binding's secondary view serves as the save control and is enabled from the
        // start.
        val tvDone = tb.secondary as TextView
        tvDone.isEnabled = true
        val setTitleText = getString(R.string.edit_date)
        (tb.primary as Toolbar).apply {
            title = setTitleText
            navigationIcon = C1.d_2.getDrawable(requireContext(), R.drawable.ic_arrow_back_black)
            // Kind 3 dismisses without saving.
            setNavigationOnClickListener(DateEditClickListener(this@DateEditDialogFragment, 3))
        }
        // Kind 4 falls into the save branch of DateEditClickListener.
        tvDone.setOnClickListener(DateEditClickListener(this,4))

        // Start opens the calendar, progress the format picker and end the font picker, matching
        // kinds 0, 1 and 2.
        binding!!.startLayout.setOnClickListener(DateEditClickListener(this,0))
        binding!!.progressLayout.setOnClickListener(DateEditClickListener(this,1))
        binding!!.endLayout.setOnClickListener(DateEditClickListener(this,2))

        AnalyticsLogger.logScreenView(EventsTree, "singature_date_edit_screen_shown")
    }

    /**
     * Both labels show the same text. An invalid dateFormat makes formatDate return an empty
     * string, which leaves them blank.
     */
    fun refreshPreview() {
        binding!!.minLabel.text = formatDate(timeMillis, dateFormat)
        binding!!.maxLabel.text = formatDate(timeMillis, dateFormat)

        applyFont()
    }

    fun applyFont() {
        // If loading throws or yields null, the previous typeface stays; size and colour below are
        // still applied.
        runCatching { FontLoader.loadFont(requireContext(), fontRes) }.getOrNull()?.let { typeface ->
            binding!!.minLabel.typeface = typeface
        }
        binding!!.minLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        binding!!.minLabel.setTextColor(color)
    }


    /**
     * An id not listed in StyleDefaults.fonts falls back to the generic font string.
     */
    fun fontLabel(resId: Int): String =
        StyleDefaults.fonts.firstOrNull { it.fontRes == resId }?.label ?: getString(R.string.font)

    override fun onResume() {
        super.onResume()
        // Reapplies the window-filling size each time the dialog resumes. With no dialog or
        // window, nothing happens.
        dialog?.window?.let { w ->
            w.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        return super.onCreateDialog(bundle).also { d ->

            d.setCanceledOnTouchOutside(false)
            d.window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // The window gets no dim behind it, and adjustResize shrinks it when the soft
                // keyboard opens.
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                android.support.v4.media.session.a_2.B(this, false)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.WHITE
                val imeController = ImeController(decorView)
                // Picks the insets controller implementation for the running API level
                val sdk = Build.VERSION.SDK_INT
                // API 35 and up, 30 to 34, 26 to 29, and below 26 each get their own controller.
                // The last case passes 0 to the same class used for 30 to 34.
                val insetsController = if (sdk >= 35) {
                    Api35InsetsController(this, imeController, 1)
                } else if (sdk >= 30) {
                    LegacyInsetsController(this, imeController, 1)
                } else if (sdk >= 26) {
                    OreoInsetsController(this, imeController, 0)
                } else {
                    LegacyInsetsController(this, imeController, 0)
                }
                insetsController.apply {
                    r0(true)
                    q0(true)
                }
            }
        }
    }

    companion object {
        /**
         * A bad pattern makes SimpleDateFormat throw, and the catch turns that into an empty
         * string for the caller.
         */
        fun formatDate(timeMillis: Long, format: String): String {
            return try {
                SimpleDateFormat(format, Locale.getDefault()).format(Date(timeMillis))
            } catch (_: Throwable) {
                ""
            }
        }

        fun styleSwatch(view: View, color: Int, selected: Boolean) {
            val density = view.context.resources.displayMetrics.density
            // A selected swatch stacks three ovals: an outer ring in the colour, a white gap, then
            // a filled centre.
            if (selected) {
                val strokePx = (2f * density).toInt()
                val ringGapPx = (1.5f * density).toInt()
                val ring = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setStroke(strokePx, color)
                    setColor(Color.TRANSPARENT)
                }
                val gap = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.WHITE)
                }
                val fill = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                }
                val layered = LayerDrawable(arrayOf(ring, gap, fill)).apply {
                    setLayerInset(1, strokePx, strokePx, strokePx, strokePx)
                    // At density 2.0 the stroke is 4 px and the gap 3 px, so the fill sits 7 px
                    // inside each edge. At 1.5 the inset is 3 + 2 = 5 px, since toInt truncates
                    // 2.25.
                    val fillInset = strokePx + ringGapPx
                    setLayerInset(2, fillInset, fillInset, fillInset, fillInset)
                }
                view.background = layered
            } else {
                val plain = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                }
                view.background = plain
            }
            view.foreground = null
        }
    }
}
