/*
 * Hosts a full-screen dialog in which the user makes a signature in one of three modes: freehand
 * drawing, typed text with a chosen font and colour, or an imported picture. onCreateView builds
 * an EditorBinding from the inflated layout, onViewCreated wires every listener and colour swatch,
 * and setMode then decides which panels and buttons are visible and whether Done is enabled. The
 * mode, colours and font live in fields rather than in the views, so onViewCreated can reapply
 * them when the view is rebuilt. Importing an image goes through a storage-permission request, the
 * gallery activity and then the crop activity. The companion functions turn an imported bitmap
 * into a transparent signature, using the native engine and falling back to an alpha mask built
 * from brightness.
 */
package app.signature

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.d0_2
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.syneza.cam.scanner.free.activity.signature.activity.CustomCroppingActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity
import com.syneza.cam.scanner.free.activity.signature.ui.SignatureDrawView
import com.syneza.cam.scanner.free.utils.EventsTree
import com.pelrofen.nativelib.DraftEngine
import com.zhihu.matisse.ui.MyGalleryActivity
import app.ads2.ToolbarBinding2
import app.core.lambda.SwitchLambda
import app.dialogs.StyleDefaults
import app.filter.ClickHandler
import files.FileUtils
import app.font.FontLoader
import app.util8.ViewUtils.Companion.focusWhenReady
import app.util8.ViewUtils.Companion.hideKeyboard
import app.media.MediaUtils
import app.merge.ui.SearchTextWatcher
import app.mime.MimeTypeSets
import app.pdf3.logEvent
import app.pdf3.showConfirmationCardDialogOptional
import permissions.PermissionUtils
import app.gallery.GalleryConfigHolder
import app.res.DrawableLoader
import app.storage.ExecutorTask
import app.ui.binding.EditorBinding
import app.ui.viewtree.Api35InsetsController
import app.ui.viewtree.InsetsHelper
import app.ui.viewtree.LegacyInsetsController
import app.ui.viewtree.OreoInsetsController
import app.ui.viewtree.SaveEvent
import app.util.AppUtils
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.d_2
import java.lang.ref.WeakReference
import kotlin.NoWhenBranchMatchedException

/**
 * Every method that reads binding must run between onCreateView and onDestroyView, because binding
 * is non-null only in that window and each access uses the non-null assertion.
 */
class SignatureDialogFragment : DialogFragment() {

    /**
     * Set as the last step of onCreateView, once every required child view has been found, and
     * cleared in onDestroyView; outside that window any binding!! access throws.
     */
    var binding: EditorBinding? = null
    /**
     * The initialiser runs once, on first access, guarded by a lock so concurrent first reads
     * share one instance.
     */
    val lazyDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED, SwitchLambda(this, 17))

    /**
     * Kept across view recreation; onViewCreated ends by calling setMode(mode), so a rebuilt view
     * reopens in the last chosen mode.
     */
    var mode = CardHeaderBinding.DRAW

    /**
     * Updated by applyFont even when loading the typeface fails, so the stored id can name a font
     * the input field never showed.
     */
    var fontResId = StyleDefaults.defaultFontResId
    /**
     * Owned by this fragment: onDestroyView recycles it and drops the reference, and its being
     * non-null is what enables Done and the clear tint in image mode.
     */
    var signatureBitmap: Bitmap? = null
    var insetsController: ExecutorTask? = null
    var isBusy = false

    /**
     * Counted only for denials where the system would still show a rationale; the third such
     * denial triggers the explanatory dialog for that permission.
     */
    var cameraDenyCount = 0
    var storageDenyCount = 0

    var strokeColor = Color.BLACK
    var typeColor = Color.BLACK

    /**
     * Offset between the drawing view's stroke width and the seek bar's progress: a stroke width
     * of 6 gives progress 4, and a width below 2 clamps to progress 0.
     */
    val minStrokeWidth = 2f

    /**
     * All four launchers are registered while the fragment is being constructed, as the Activity
     * Result API requires; the second argument to SignatureResultCallback selects which result it
     * handles, here the crop result.
     */
    val cropLauncher = registerForActivityResult(d0_2(4), SignatureResultCallback(this, 0))

    val cameraLauncher = registerForActivityResult(d0_2(4), SignatureResultCallback(this, 1))

    val galleryLauncher = registerForActivityResult(d0_2(4), SignatureResultCallback(this, 2))

    val fileLauncher = registerForActivityResult(d0_2(4), SignatureResultCallback(this, 3))

    // ---- Lifecycle ----

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches the gallery launch in openGallery, and -1 is RESULT_OK; a
        // cancelled pick or a missing intent is ignored.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == -1 && data != null) {
            // The non-null assertion throws if an OK result arrives without this extra; only the
            // first selected URI is used, which matches the single-selection gallery config.
            val selection = data.getParcelableArrayListExtra<Uri>("extra_result_selection")!!
            if (!selection.isEmpty()) {
                val uri: Uri = selection[0]
                // The picked image is not used directly but passed as a string URI to the crop
                // activity, whose result returns through cropLauncher.
                val intent = Intent(requireContext(), CustomCroppingActivity::class.java)
                    .putExtra("custom_crop_input_uri", uri.toString())
                cropLauncher.launch(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, 2132017174)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touches outside the dialog do not dismiss it, so a half-drawn signature is not lost by
        // accident.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        if (window != null) {
            // -1 by -1 is MATCH_PARENT in both directions, making the dialog window fill the
            // screen; onResume applies this again.
            window.setLayout(-1, -1)
            // Clearing flag 2, FLAG_DIM_BEHIND, stops the screen behind the full-screen window
            // from being darkened.
            window.clearFlags(2)
            // 16 is SOFT_INPUT_ADJUST_RESIZE, so the layout shrinks above the keyboard instead of
            // being covered while typing in type mode.
            window.setSoftInputMode(16)
            a_2.B(window, false)
            // A transparent status bar together with the insets listener installed in
            // onViewCreated lets the content extend under the status bar.
            window.statusBarColor = 0
            window.navigationBarColor = Color.WHITE
            val decorView = window.decorView
            val controller = ExecutorTask(decorView)
            val sdkInt = Build.VERSION.SDK_INT
            // The controller class is chosen by API level, newest first: 35 and up, 30 to 34, 26
            // to 29, and anything older, with a flag argument that differs between branches.
            val helper: d_2 = if (sdkInt >= 35) Api35InsetsController(window, controller, 1)
                            else if (sdkInt >= 30) LegacyInsetsController(window, controller, 1)
                            else if (sdkInt >= 26) OreoInsetsController(window, controller, 0)
                            else LegacyInsetsController(window, controller, 0)
            helper.r0(true)
            helper.q0(true)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(2131558587, container, false)
        // Holds the id of the view currently being looked up, so when a lookup fails the exception
        // after the nested checks names exactly the first missing view.
        var missingViewId = 2131361852
        // The barrier, the scroll view, the shapeable image and one of the linear layouts are only
        // checked for presence; they are not stored in the binding.
        if ((ViewBindings.findChildViewById(root, 2131361852) as Barrier?) != null) {
            missingViewId = 2131362034
            val btnClearInput = ViewBindings.findChildViewById(root, 2131362034) as ImageView?
            if (btnClearInput != null) {
                missingViewId = 2131362037
                val btnDone = ViewBindings.findChildViewById(root, 2131362037) as TextView?
                if (btnDone != null) {
                    missingViewId = 2131362043
                    val btnFont = ViewBindings.findChildViewById(root, 2131362043) as TextView?
                    if (btnFont != null) {
                        missingViewId = 2131362046
                        val btnOption = ViewBindings.findChildViewById(root, 2131362046) as TextView?
                        if (btnOption != null) {
                            missingViewId = 2131362055
                            val btnRedo = ViewBindings.findChildViewById(root, 2131362055) as ImageView?
                            if (btnRedo != null) {
                                missingViewId = 2131362057
                                val hiddenButton = ViewBindings.findChildViewById(root, 2131362057) as ImageView?
                                if (hiddenButton != null) {
                                    missingViewId = 2131362062
                                    val btnDrawTool = ViewBindings.findChildViewById(root, 2131362062) as ImageView?
                                    if (btnDrawTool != null) {
                                        missingViewId = 2131362063
                                        val btnUndo = ViewBindings.findChildViewById(root, 2131362063) as ImageView?
                                        if (btnUndo != null) {
                                            missingViewId = 2131362266
                                            val colorContainer = ViewBindings.findChildViewById(root, 2131362266) as LinearLayout?
                                            if (colorContainer != null) {
                                                missingViewId = 2131362267
                                                if ((ViewBindings.findChildViewById(root, 2131362267) as HorizontalScrollView?) != null) {
                                                    missingViewId = 2131362448
                                                    val signatureView = ViewBindings.findChildViewById(root, 2131362448) as SignatureDrawView?
                                                    if (signatureView != null) {
                                                        missingViewId = 2131362786
                                                        val imagePanel = ViewBindings.findChildViewById(root, 2131362786) as LinearLayout?
                                                        if (imagePanel != null) {
                                                            missingViewId = 2131362787
                                                            val imageLayout = ViewBindings.findChildViewById(root, 2131362787) as LinearLayout?
                                                            if (imageLayout != null) {
                                                                missingViewId = 2131362789
                                                                val imagePreview = ViewBindings.findChildViewById(root, 2131362789) as ImageView?
                                                                if (imagePreview != null) {
                                                                    missingViewId = 2131362941
                                                                    if ((ViewBindings.findChildViewById(root, 2131362941) as ShapeableImageView?) != null) {
                                                                        missingViewId = 2131363132
                                                                        if ((ViewBindings.findChildViewById(root, 2131363132) as LinearLayout?) != null) {
                                                                            missingViewId = 2131363662
                                                                            val strokeSeekBar = ViewBindings.findChildViewById(root, 2131363662) as AppCompatSeekBar?
                                                                            if (strokeSeekBar != null) {
                                                                                missingViewId = 2131363665
                                                                                val segDraw = ViewBindings.findChildViewById(root, 2131363665) as TextView?
                                                                                if (segDraw != null) {
                                                                                    missingViewId = 2131363666
                                                                                    val segImage = ViewBindings.findChildViewById(root, 2131363666) as TextView?
                                                                                    if (segImage != null) {
                                                                                        missingViewId = 2131363667
                                                                                        val segType = ViewBindings.findChildViewById(root, 2131363667) as TextView?
                                                                                        if (segType != null) {
                                                                                            missingViewId = 2131363862
                                                                                            val strokeCard = ViewBindings.findChildViewById(root, 2131363862) as MaterialCardView?
                                                                                            if (strokeCard != null) {
                                                                                                missingViewId = 2131363863
                                                                                                val strokePreview = ViewBindings.findChildViewById(root, 2131363863)
                                                                                                if (strokePreview != null) {
                                                                                                    missingViewId = 2131363919
                                                                                                    val toolbar = ViewBindings.findChildViewById(root, 2131363919) as Toolbar?
                                                                                                    if (toolbar != null) {
                                                                                                        missingViewId = 2131364063
                                                                                                        val drawHint = ViewBindings.findChildViewById(root, 2131364063) as TextView?
                                                                                                        if (drawHint != null) {
                                                                                                            missingViewId = 2131364510
                                                                                                            val typePanel = ViewBindings.findChildViewById(root, 2131364510) as LinearLayout?
                                                                                                            if (typePanel != null) {
                                                                                                                missingViewId = 2131364511
                                                                                                                val typeInput = ViewBindings.findChildViewById(root, 2131364511) as EditText?
                                                                                                                if (typeInput != null) {
                                                                                                                    // The layout root must be a LinearLayout, otherwise
                                                                                                                    // this cast throws ClassCastException rather than
                                                                                                                    // the missing-view error below.
                                                                                                                    val rootLayout = root as LinearLayout
                                                                                                                    binding = EditorBinding(rootLayout, btnClearInput, btnDone, btnFont, btnOption, btnRedo, hiddenButton, btnDrawTool, btnUndo, colorContainer, signatureView, imagePanel, imageLayout, imagePreview, strokeSeekBar, segDraw, segImage, segType, strokeCard, strokePreview, toolbar, drawHint, typePanel, typeInput)
                                                                                                                    return rootLayout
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
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id into its
        // resource name for the message.
        val missingId = root.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply insets
        val origPadding = Pair(view.paddingTop, view.paddingBottom)
        // The original top and bottom padding are captured before the listener is installed and
        // handed to it along with the second argument.
        val listener = PaddingInsetsListener(origPadding, 1)
        InsetsHelper.setInsetsListener(view, listener)
        // Asks the system to dispatch insets now, so the listener runs even if the window already
        // received its insets.
        SaveEvent.requestInsets(view)

        // Toolbar
        val toolbar = binding!!.toolbar
        toolbar.setTitle(getString(2131951668))
        toolbar.setNavigationIcon(DrawableLoader.getDrawable(requireContext(), 2131231479))
        toolbar.setNavigationOnClickListener(SignatureOptionClickListener(this, 8))
        binding!!.segDraw.setOnClickListener(SignatureOptionClickListener(this, 10))

        // Mode tabs
        binding!!.segType.setOnClickListener(SignatureOptionClickListener(this, 0))
        binding!!.segImage.setOnClickListener(SignatureOptionClickListener(this, 1))

        // Edit buttons
        binding!!.btnClearInput.setOnClickListener(SignatureOptionClickListener(this, 2))
        binding!!.btnUndo.setOnClickListener(SignatureOptionClickListener(this, 3))
        binding!!.btnRedo.setOnClickListener(SignatureOptionClickListener(this, 4))
        // 8 is View.GONE; this button is always hidden and never gets a click listener here.
        binding!!.hiddenButton.setVisibility(8)
        binding!!.btnDrawTool.setOnClickListener(SignatureOptionClickListener(this, 5))

        // Type panel
        binding!!.btnFont.setOnClickListener(SignatureOptionClickListener(this, 6))

        binding!!.btnOption.setOnClickListener(SignatureOptionClickListener(this, 7))

        // Done
        binding!!.btnDone.setOnClickListener(SignatureOptionClickListener(this, 9))

        // Draw view callbacks
        binding!!.signatureView.setOnContentChanged(SignatureImportAction(this, 6))
        binding!!.signatureView.setOnStrokeStart(SignatureImportAction(this, 7))

        // Type text changes
        binding!!.typeInput.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(40)))
        binding!!.typeInput.addTextChangedListener(SearchTextWatcher(this, 2))

        // Colour swatches
        val colorSizePx = (24 * resources.displayMetrics.density).toInt()
        val spacingPx = (10 * resources.displayMetrics.density).toInt()
        val container2 = binding!!.colorContainer
        // Clearing first keeps swatches from being duplicated when the view is created again for
        // the same fragment.
        container2.removeAllViews()

        for (c in StyleDefaults.colors) {
            val colorInt = c.toInt()
            val swatch = View(requireContext())
            val params = LinearLayout.LayoutParams(colorSizePx, colorSizePx)
            params.setMarginEnd(spacingPx)
            swatch.layoutParams = params

            // In image mode no swatch is marked selected; in the other modes the swatch matching
            // the current stroke or text colour is drawn with a ring.
            val selected = when (mode) {
                CardHeaderBinding.DRAW -> colorInt == strokeColor
                CardHeaderBinding.IMAGE -> false
                CardHeaderBinding.TYPE -> colorInt == typeColor
            }
            drawColorSwatch(swatch, colorInt, selected)
            // The tag stores the colour so highlightColor can redraw the selection later without a
            // separate list of views.
            swatch.tag = colorInt
            swatch.setOnClickListener(ClickHandler(this, colorInt, 2))
            container2.addView(swatch)
        }

        // Only scrolls if the swatch row really sits inside a HorizontalScrollView; post queues
        // the runnable on the view's message queue instead of running it inline.
        val parent = binding!!.colorContainer.getParent()
        val scrollView = if (parent is HorizontalScrollView) parent else null
        scrollView?.post(ScrollRunnable(0, scrollView))

        // Initialise stroke seekbar
        binding!!.strokeSeekBar.setProgress(((binding!!.signatureView.currentStrokeWidth - minStrokeWidth).toInt()).coerceIn(0, binding!!.strokeSeekBar.max))

        // Called before the seek listener is attached, so the stroke preview matches the drawing
        // view's width right away.
        updateStrokeWidth()

        binding!!.strokeSeekBar.setOnSeekBarChangeListener(StrokeWidthSeekListener(this, 0))

        // Apply font
        applyFont(fontResId)

        // Apply colors
        binding!!.typeInput.setTextColor(typeColor)
        binding!!.signatureView.setStrokeColor(strokeColor)

        // Called last so that the swatches, colours and font already exist when setMode highlights
        // a swatch and evaluates Done.
        setMode(mode)
        EventsTree.logEvent("add_sign_screen_shown")
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the full-screen layout each time the fragment resumes, since onCreateDialog
        // sets it only once.
        val dialogNow = getDialog()
        if (dialogNow != null) {
            val window = dialogNow.window
            if (window != null) {
                window.setLayout(-1, -1)
            }
        }
    }

    override fun onDestroyView() {
        // The drawable is detached before the bitmap is recycled, so the ImageView never tries to
        // draw a recycled bitmap.
        binding!!.imagePreview.setImageDrawable(null)
        val bmp = signatureBitmap
        if (bmp != null) {
            // Skips recycling a bitmap that is already recycled; either way the field is cleared
            // next.
            val bmpValid = if (bmp.isRecycled) null else bmp
            bmpValid?.recycle()
        }
        signatureBitmap = null
        // Cleared before super.onDestroyView(), after which any binding!! access throws until
        // onCreateView runs again.
        binding = null
        super.onDestroyView()
    }

    // ---- Mode switching ----

    fun setMode(newMode: CardHeaderBinding) {
        // The field is written first because updateDoneButton and updateUndoRedoTint, called at
        // the end, read mode rather than the argument.
        mode = newMode

        binding!!.signatureView.setVisibility(if (newMode == CardHeaderBinding.DRAW) 0 else 8)
        var showHint = false
        if (newMode == CardHeaderBinding.DRAW) {
            // The draw hint shows only in draw mode and only while the drawing view is empty.
            showHint = !binding!!.signatureView.hasContent
        }
        binding!!.drawHint.setVisibility(if (showHint) 0 else 8)
        binding!!.typePanel.setVisibility(if (newMode == CardHeaderBinding.TYPE) 0 else 8)
        binding!!.imagePanel.setVisibility(if (newMode == CardHeaderBinding.IMAGE) 0 else 8)
        if (newMode == CardHeaderBinding.TYPE) {
            val typeEditText = binding!!.typeInput
            focusWhenReady(typeEditText)
        } else {
            val typeEditText = binding!!.typeInput
            hideKeyboard(typeEditText)
        }
        val drawVisibility = if (newMode == CardHeaderBinding.DRAW) 0 else 8
        binding!!.btnUndo.setVisibility(drawVisibility)
        binding!!.btnRedo.setVisibility(drawVisibility)
        binding!!.btnDrawTool.setVisibility(drawVisibility)
        // The clear button is the inverse of the draw tools: hidden in draw mode and shown in type
        // and image modes.
        binding!!.btnClearInput.setVisibility(if (newMode == CardHeaderBinding.DRAW) 8 else 0)
        // The stroke card is hidden when leaving draw mode, but nothing here shows it again on
        // entering draw mode, so it keeps its last visibility.
        if (newMode != CardHeaderBinding.DRAW) {
            binding!!.strokeCard.setVisibility(8)
        }
        binding!!.colorContainer.setVisibility(if (newMode == CardHeaderBinding.IMAGE) 8 else 0)
        binding!!.btnFont.setVisibility(if (newMode == CardHeaderBinding.TYPE) 0 else 8)
        // Type mode highlights the text colour; draw and image modes highlight the stroke colour,
        // although the swatch row is hidden in image mode.
        highlightColor(if (newMode == CardHeaderBinding.TYPE) typeColor else strokeColor)
        styleSegment(binding!!.segDraw, newMode == CardHeaderBinding.DRAW)
        styleSegment(binding!!.segType, newMode == CardHeaderBinding.TYPE)
        styleSegment(binding!!.segImage, newMode == CardHeaderBinding.IMAGE)
        // Both refreshes run on every switch because what counts as input depends on the mode,
        // such as drawn strokes against typed text.
        updateDoneButton()
        updateUndoRedoTint()
    }

    fun styleSegment(view: TextView, selected: Boolean) {
        // A selected segment gets the background resource, the darker text colour and the first
        // font resource; an unselected one gets no background, the grey colour and the other font.
        view.setBackgroundResource(if (selected) 2131231207 else 0)
        view.setTextColor(Color.parseColor(if (selected) "#161717" else "#6A7984"))
        val fontRes = if (selected) 2131296272 else 2131296270
        view.setTypeface(FontLoader.load(view.getContext(), fontRes))
    }

    // ---- Color swatches ----

    fun highlightColor(selectedColor: Int) {
        val count = binding!!.colorContainer.getChildCount()
        for (i in 0 until count) {
            val swatch = binding!!.colorContainer.getChildAt(i)
            // Children without an Int tag are skipped, so views that are not swatches are left
            // untouched.
            val colorInt = swatch.tag as? Int
            if (colorInt != null) {
                drawColorSwatch(swatch, colorInt, colorInt == selectedColor)
            }
        }
    }

    fun drawColorSwatch(view: View, colorInt: Int, selected: Boolean) {
        val density = view.getContext().getResources().displayMetrics.density
        if (selected) {
            // At density 2 the ring is 4px and the white gap 3px, so the white layer is inset 4px
            // and the colour fill 7px on every side.
            val ringWidth = (2f * density).toInt()
            val whiteGap = (1.5f * density).toInt()
            val outerRing = GradientDrawable()
            outerRing.setShape(1) // oval
            outerRing.setStroke(ringWidth, colorInt)
            outerRing.setColor(Color.TRANSPARENT)

            val whiteRing = GradientDrawable()
            whiteRing.setShape(1) // oval
            whiteRing.setColor(Color.WHITE)

            val fill = GradientDrawable()
            fill.setShape(1) // oval
            fill.setColor(colorInt)

            val layers = LayerDrawable(arrayOf<Drawable>(outerRing, whiteRing, fill))
            // Layer 1, the white disc, is inset by the ring width so the outer ring in the swatch
            // colour stays visible around it.
            layers.setLayerInset(1, ringWidth, ringWidth, ringWidth, ringWidth)
            val innerInset = ringWidth + whiteGap
            // Layer 2, the colour fill, is inset by ring plus gap, leaving a white band between
            // the fill and the outer ring.
            layers.setLayerInset(2, innerInset, innerInset, innerInset, innerInset)
            view.setBackground(layers)
        } else {
            val fill = GradientDrawable()
            fill.setShape(1) // oval
            fill.setColor(colorInt)
            view.setBackground(fill)
        }
        // Clears any foreground so only the background drawn above shows the swatch state.
        view.setForeground(null)
    }

    // ---- Stroke width ----

    fun updateStrokeWidth() {
        // The preview bar height follows the stroke width truncated to whole pixels and clamped
        // between 2px and 14dp; at density 3 a stroke width of 50 shows as 42px.
        val maxW = (14 * resources.displayMetrics.density).toInt()
        val heightPx = binding!!.signatureView.currentStrokeWidth.toInt().coerceIn(2, maxW)

        val preview = binding!!.strokePreview
        val lp = binding!!.strokePreview.layoutParams
        lp.height = heightPx
        preview.setLayoutParams(lp)
        binding!!.strokePreview.requestLayout()

        val bg = GradientDrawable()
        // A corner radius of half the height rounds both ends into a pill matching the stroke
        // thickness.
        bg.setCornerRadius(heightPx / 2f)
        bg.setColor(strokeColor)
        binding!!.strokePreview.setBackground(bg)
    }

    // ---- Font ----

    fun applyFont(fontRes: Int) {
        // Stored before loading so the choice survives a rebuilt view; onViewCreated reapplies
        // fontResId.
        fontResId = fontRes
        // Any failure, including loading the font or a missing binding, is swallowed and leaves
        // the previous typeface in place.
        runCatching {
            val typeface = FontLoader.load(requireContext(), fontRes)
            binding!!.typeInput.setTypeface(typeface)
        }
    }

    // ---- Image pick ----

    fun pickImage() {
        val activity = requireActivity()
        // When permission is already held the gallery opens at once; otherwise the request returns
        // to onRequestPermissionsResult with code 1, and that code calls pickImage again on a
        // grant.
        if (PermissionUtils.hasStoragePermission(activity)) {
            openGallery()
        } else {
            val permissions: Array<String>
            // API 33 and up asks for media images plus the user-selected partial access
            // permission, 30 to 32 only read access, and older versions read and write storage.
            if (Build.VERSION.SDK_INT >= 33) {
                permissions = arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
            } else if (Build.VERSION.SDK_INT >= 30) {
                permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE")
            } else {
                permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            }
            requestPermissions(permissions, 1)
        }
    }

    private fun openGallery() {
        // Weak references avoid keeping the fragment or activity alive from this method; if the
        // activity is already gone nothing is launched.
        val fragmentRef = WeakReference<Fragment>(this)
        val activityRef = WeakReference(getActivity())
        val mimeFilenames = MimeTypeSets.imageTypes()
        // The config is a shared holder object mutated in place; whatever is set last here is what
        // the gallery activity sees.
        val config = GalleryConfigHolder.config
        config.themeResId = 2132017529
        config.countable = false
        config.maxSelectable = 1
        config.spanCount = 3
        config.gridSize = 0
        config.thumbnailScale = 0.5f
        config.imageEngine = MediaUtils(4)
        config.showPreview = true
        config.maxOriginalSize = Integer.MAX_VALUE
        config.autoHideToolbar = true
        config.mimeTypes = mimeFilenames
        config.mimeTypesOnly = true
        config.orientation = -1
        // These later assignments win over the earlier ones, so the gallery runs with countable
        // set to true and a single selectable item.
        config.countable = true
        config.maxSelectable = 1
        config.imageEngine = MediaUtils(4)

        val activityCopy = activityRef.get()
        if (activityCopy != null) {
            val intent = Intent(activityCopy, MyGalleryActivity::class.java)
            // Request code 1 ties the result to the branch in onActivityResult that forwards the
            // picked URI to cropping.
            intent.putExtra("extra_request_code", 1)
            intent.putExtra("extra_feature_code", "signature")
            val fragmentCopy = fragmentRef.get()
            // Starting from the fragment routes the result to this fragment's onActivityResult;
            // the activity is used only if the fragment reference has been cleared.
            if (fragmentCopy != null) {
                fragmentCopy.startActivityForResult(intent, 1)
            } else {
                activityCopy.startActivityForResult(intent, 1)
            }
        }
    }

    // ---- Undo/Redo tints ----

    fun updateUndoRedoTint() {
        val activeColor = Color.parseColor("#161717")
        val inactiveColor = Color.parseColor("#6A7984")
        binding!!.btnUndo.setColorFilter(if (binding!!.signatureView.canUndo) activeColor else inactiveColor)
        binding!!.btnRedo.setColorFilter(if (binding!!.signatureView.canRedo) activeColor else inactiveColor)
        // Branches on the enum's ordinal: 0 checks drawn content, 1 non-blank typed text and 2 a
        // loaded bitmap, so this depends on the enum's declaration order.
        val hasInput: Boolean = when (mode.ordinal) {
            0 -> binding!!.signatureView.hasContent
            1 -> {
                val text = binding!!.typeInput.text
                text != null && !text.isBlank()
            }
            2 -> signatureBitmap != null
            else -> throw NoWhenBranchMatchedException()
        }
        binding!!.btnClearInput.setColorFilter(if (hasInput) activeColor else inactiveColor)
    }

    fun updateDoneButton() {
        // Uses the same per-mode rule as the clear tint, so whitespace-only text in type mode
        // leaves Done disabled.
        val isEnabled: Boolean = when (mode.ordinal) {
            0 -> binding!!.signatureView.hasContent
            1 -> {
                val text = binding!!.typeInput.text
                text != null && !text.isBlank()
            }
            2 -> signatureBitmap != null
            else -> throw NoWhenBranchMatchedException()
        }
        binding!!.btnDone.setEnabled(isEnabled)
        // A disabled Done is also faded to half opacity so its state is visible, not only its lack
        // of clicks.
        binding!!.btnDone.setAlpha(if (isEnabled) 1.0f else 0.5f)
    }

    // ---- Permissions ----

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as when the request is interrupted, is ignored for both request
        // codes.
        if (grantResults.size != 0) {
            if (requestCode == 1) {
                // 0 is PERMISSION_GRANTED; the request counts as denied only when the first result
                // and any second result are both denied, so on API 33 granting just the
                // partial-access permission is enough.
                if (grantResults[0] != 0 && (grantResults.size <= 1 || grantResults[1] != 0)) {
                    for (permission in permissions) {
                        // Hitting the first permission that still allows a rationale ends the
                        // handling, and only every third such denial shows the dialog.
                        if (shouldShowRequestPermissionRationale(permission)) {
                            if (++storageDenyCount >= 3) {
                                showConfirmationCardDialogOptional(requireActivity(), SignatureImportAction(this, 1), null, 2)
                            }
                            return
                        }
                    }
                    // Reached when no permission allows a rationale, which happens when the system
                    // will no longer show the prompt, so this dialog shows on every such denial.
                    showConfirmationCardDialogOptional(requireActivity(), SignatureImportAction(this, 0), null, 2)
                    return
                }
                // On a grant, pickImage checks the permission again and then opens the gallery.
                pickImage()
                return
            }
            // Code 100 is the camera request; a grant opens the camera activity, whose result
            // comes back through cameraLauncher.
            if (requestCode == 100) {
                if (grantResults[0] == 0) {
                    val intent = Intent(requireContext(), SignatureCameraActivity::class.java)
                    cameraLauncher.launch(intent)
                    return
                }
                // Without a rationale the user cannot be prompted again, so the dialog shows at
                // once; with one, the second dialog shows only on the third counted denial.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showConfirmationCardDialogOptional(requireActivity(), SignatureImportAction(this, 2), null, 2)
                    return
                }
                if (++cameraDenyCount >= 3) {
                    showConfirmationCardDialogOptional(requireActivity(), SignatureImportAction(this, 3), null, 2)
                    return
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun cleanBitmap(fragment: SignatureDialogFragment, bitmap: Bitmap): Bitmap {
            val context = fragment.requireContext().getApplicationContext()
            val task = ToolbarBinding2(25, false)
            task.context = context
            task.source = bitmap
            // A failing task falls back to the original bitmap, but a task that returns null sends
            // the code straight to the alpha mask below.
            var cleaned: Bitmap? = runCatching { task.execute() }.getOrDefault(bitmap)

            AppUtils.logDebug(fragment, "Is bitmap null " + (cleaned == null))

            // Fallback chain: the engine's stroked output if saving and the engine calls succeed, otherwise
            // the alpha mask of the original bitmap.
            if (cleaned != null) {
                try {
                    val context2 = fragment.requireContext()
                    val path = FileUtils.saveBitmapToFile(context2, cleaned)
                    AppUtils.logDebug(fragment, "Is path  null " + (path == null))
                    if (path != null) {
                        try {
                            // The output buffer is sized from the original bitmap, not from the
                            // task's result.
                            val output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888)
                            val cleanImageResult = DraftEngine.CleanImage(path, cleaned, 0, 0)
                            DraftEngine.StrokeSize(cleanImageResult, output, 3.0f)
                            AppUtils.logDebug(fragment, "cleanImageResult:$cleanImageResult")
                            // The stroked output is the result the engine calls made.
                            cleaned = output
                        } finally {
                            // The temporary file is removed once the engine calls finish, whether or not they succeed.
                            FileUtils.deleteFile(path)
                        }
                    } else {
                        cleaned = null
                    }
                } catch (e2: Throwable) {
                    // Any throwable from context access, saving, allocation or the engine is
                    // caught here, and the original bitmap is converted to a mask.
                    cleaned = toAlphaMask(bitmap)
                }
                if (cleaned != null) {
                    return cleaned
                }
            }
            // Reached when the task returned null or no path came back; the mask is built from the
            // original bitmap.
            return toAlphaMask(bitmap)
        }

        @JvmStatic
        fun toAlphaMask(bitmap: Bitmap): Bitmap {
            // If the adaptive filter throws, the unfiltered bitmap is used, and width and height
            // then come from it.
            val filtered: Bitmap = runCatching { AppUtils.applyAdaptiveFilter(bitmap, 1.0f) }.getOrDefault(bitmap)
            val width = filtered.getWidth()
            val height = filtered.getHeight()
            val size = width * height
            val filteredPixels = IntArray(size)
            filtered.getPixels(filteredPixels, 0, width, 0, 0, width, height)
            val originalPixels = IntArray(size)
            // Reads the original at the filtered bitmap's size; if that throws, such as when the
            // sizes differ, the original alpha is not used as a limit below.
            val pixelResult = runCatching {
                bitmap.getPixels(originalPixels, 0, width, 0, 0, width, height)
            }
            val hasPixelError = pixelResult.isFailure
            for (i in 0 until size) {
                // Brightness uses the 0.299, 0.587 and 0.114 weights in integer thousandths: white
                // gives 255, pure red gives 76.
                val grayscale = (((filteredPixels[i] shr 16) and 255) * 299 +
                    ((filteredPixels[i] shr 8) and 255) * 587 +
                    (filteredPixels[i] and 255) * 114) / 1000
                // Darker pixels become more opaque: black gives alpha 255, white gives 0, and mid
                // grey 128 gives 127.
                var alpha = 255 - grayscale
                if (!hasPixelError) {
                    // Taking the minimum with the original alpha keeps already transparent source
                    // pixels transparent, so a dark but fully transparent pixel gives alpha 0.
                    alpha = minOf(alpha, (originalPixels[i] ushr 24) and 255)
                }
                // Only the alpha byte is kept; red, green and blue are zero, so every visible
                // pixel is black.
                filteredPixels[i] = alpha shl 24
            }
            val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            mask.setPixels(filteredPixels, 0, width, 0, 0, width, height)
            // The filtered copy is recycled only when it is a separate bitmap, never the caller's
            // input.
            if (filtered !== bitmap) {
                filtered.recycle()
            }
            return mask
        }
    }
}
