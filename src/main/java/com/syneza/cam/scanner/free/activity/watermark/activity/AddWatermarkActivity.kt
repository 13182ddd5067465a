/*
 * Lets the user put a text or image watermark on a file given through intent extras. onCreate
 * binds every view by hand, sends a ScreenEnteredWithFile action to the view model, wires
 * listeners and starts two lifecycle-scoped coroutines with WatermarkStateLauncher and
 * WatermarkEventLauncher. Most behaviour sits in helper objects built from this activity and an
 * integer code. An image reaches the view model through the permission request, the gallery picker
 * with request code 1, onActivityResult and an ImageSelected action. Rendering shares the public
 * fields below, onDestroy releases them, and computeContentCenter caches the centre of the opaque
 * pixels of the last bitmap it measured.
 */
package com.syneza.cam.scanner.free.activity.watermark.activity

import app.pdf3.openGalleryPicker
import androidx.activity.result.contract.ActivityResultContracts
import permissions.PermissionUtils
import app.pdf3.showConfirmationCardDialog
import app.pdf3.showKeyboardDelayed
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.material.appbar.AppBarLayout
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.SwitchingInvoker
import app.camera.RoundedOutlineProvider
import app.importer.WatermarkViewModel
import app.merge.ui.BackPressHandler
import app.merge.ui.SearchTextWatcher
import app.pdf3.BitmapSaver
import app.signature.SignatureSeekBarListener
import app.ui.binding.ActivityWatermarkBinding
import app.util6.AppUtils
import app.util8.setOnClick
import app.watermark2.FontFamily
import app.watermark2.ImageSelected
import app.watermark2.ScreenEnteredWithFile
import app.watermark2.WatermarkPosition
import app.watermark2.WatermarkType
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import app.util2.DispatchLambda
import watermark.WatermarkThreadFactory
import watermark2.WatermarkClickAction
import watermark2.WatermarkEventLauncher
import watermark2.WatermarkOptionsClickListener
import watermark2.WatermarkStateLauncher
import watermark2.WatermarkToggleListener

class AddWatermarkActivity : LocalizationActivity() {
    lateinit var binding: ActivityWatermarkBinding
    /**
     * Set in onCreate when the watermark type is IMAGE; while false, the text field gets focus and
     * the keyboard on entry.
     */
    var isImageSource = false
    /**
     * Read from the "extra_watermark_is_external" extra, false by default, and passed on to the
     * view model.
     */
    var isExternalFile = false
    var permissionRequestCount = 0
    /**
     * Built on first access with no synchronisation (LazyThreadSafetyMode.NONE), so it should only
     * be read from one thread; the viewModel getter casts the value and throws ClassCastException
     * if it is not a WatermarkViewModel.
     */
    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE, DispatchLambda(this, 14))
    val viewModel: WatermarkViewModel
        get() = viewModelLazy.value as WatermarkViewModel

    /**
     * Assigned in onCreate before being registered with onBackPressedDispatcher; reading it before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var backPressedCallback: BackPressHandler

    /**
     * Raised at most once per onRequestPermissionsResult call, when a denied permission still
     * allows a rationale; from the third such denial on, a confirmation dialog is shown.
     */
    var deniedPermissionCount = 0
    var hasPendingChanges = false
    /**
     * Becomes true once a picked image URI arrives; confirmExit asks before leaving only when it
     * is true.
     */
    var hasSelectedImage = false
    // Back from the app's settings page: with the permission now given, the picker opens.
    val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (PermissionUtils.hasPermission(this)) openGalleryPicker(this, 1, "watermark")
        }
    /**
     * Dismissed and cleared in onDestroy.
     */
    var loadingDialog: Dialog? = null
    var maxTextLength = 0
    /**
     * Single-thread dispatcher for background work. onDestroy cancels renderJob before closing it,
     * and closing shuts down the underlying executor, so nothing can be dispatched here
     * afterwards.
     */
    val executor = Executors.newSingleThreadExecutor(WatermarkThreadFactory(1)).asCoroutineDispatcher()
    var renderJob: Job? = null
    /**
     * Identity key for the computeContentCenter cache; contentCenterX and contentCenterY hold the
     * centre measured for this bitmap.
     */
    var contentBitmap: Bitmap? = null
    var contentCenterX = 0f
    var contentCenterY = 0f
    var alignment = WatermarkPosition.CENTER
    var fontFamily = FontFamily.ROBOTO
    var watermarkText: String? = null
    /**
     * Two bitmap slots that onDestroy recycles and clears.
     */
    val bitmaps = arrayOfNulls<Bitmap>(2)

    /**
     * Reused for drawing instead of allocating a new one per render; the paint flags smooth edges
     * and scaled bitmaps.
     */
    val matrix = Matrix()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * Eight colour choices with black first; parseColor runs when the activity is created and
     * would throw IllegalArgumentException on a malformed string.
     */
    val colors = listOf(
        Color.BLACK,
        Color.parseColor("#F24822"),
        Color.parseColor("#00B8AF"),
        Color.parseColor("#FF9E42"),
        Color.parseColor("#FFC943"),
        Color.parseColor("#66D575"),
        Color.parseColor("#F849C1"),
        Color.parseColor("#227CF2")
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the openGalleryPicker calls. Only the first URI in
        // "extra_result_selection" is used, and a missing extra or an empty list does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            (data.getParcelableArrayListExtra<Uri>("extra_result_selection")?.firstOrNull())
                ?.let { imageUri ->
                    hasSelectedImage = true
                    // Logged before the view model acts on the picked image.
                    EventsTree.logEvent("water_mark_screen_img_uploaded")
                    viewModel.handleAction(ImageSelected(imageUri))
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = layoutInflater
        // Inflated with no parent, so the root's layout params come from setContentView later; the
        // root is then cast to LinearLayout, which fails if the layout's root changes.
        val content = inflater.inflate(R.layout.activity_watermark, null, false)

        // Thrown when the inflated layout lacks a view the binding needs
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + content.resources.getResourceName(id))

        // Each lookup throws through missingView when its id is absent. Some views are only
        // checked for presence and are not passed on to the binding.
        with(content) {
            val checkBoxFirst = findViewById<AppCompatCheckBox>(R.id.checkBoxFirst)
                ?: throw missingView(R.id.checkBoxFirst)
            val checkBoxSecond = findViewById<AppCompatCheckBox>(R.id.checkBoxSecond)
                ?: throw missingView(R.id.checkBoxSecond)
            val layoutFirst = findViewById<ConstraintLayout>(R.id.layoutFirst)
                ?: throw missingView(R.id.layoutFirst)
            val layoutSecond = findViewById<ConstraintLayout>(R.id.layoutSecond)
                ?: throw missingView(R.id.layoutSecond)
            val clImageWatermark = findViewById<ConstraintLayout>(R.id.clImageWatermark)
                ?: throw missingView(R.id.clImageWatermark)
            findViewById<ConstraintLayout>(R.id.clPages)
                ?: throw missingView(R.id.clPages)
            val layoutFourth = findViewById<ConstraintLayout>(R.id.layoutFourth)
                ?: throw missingView(R.id.layoutFourth)
            val root = content as LinearLayout
            findViewById<ConstraintLayout>(R.id.layoutSignaturePage)
                ?: throw missingView(R.id.layoutSignaturePage)
            val layoutFifth = findViewById<ConstraintLayout>(R.id.layoutFifth)
                ?: throw missingView(R.id.layoutFifth)
            findViewById<ConstraintLayout>(R.id.layoutWatermarkSettings)
                ?: throw missingView(R.id.layoutWatermarkSettings)
            val etWatermarkInput = findViewById<AppCompatEditText>(R.id.etWatermarkInput)
                ?: throw missingView(R.id.etWatermarkInput)
            val fullViewThumbnail = findViewById<ImageView>(R.id.fullViewThumnail)
                ?: throw missingView(R.id.fullViewThumnail)
            findViewById<Guideline>(R.id.guideStart)
                ?: throw missingView(R.id.guideStart)
            findViewById<Guideline>(R.id.guideEnd)
                ?: throw missingView(R.id.guideEnd)
            val imageButtonOne = findViewById<AppCompatImageView>(R.id.imageButtonOne)
                ?: throw missingView(R.id.imageButtonOne)
            val imageButtonTwo = findViewById<AppCompatImageView>(R.id.imageButtonTwo)
                ?: throw missingView(R.id.imageButtonTwo)
            val imageButtonThree = findViewById<AppCompatImageView>(R.id.imageButtonThree)
                ?: throw missingView(R.id.imageButtonThree)
            val photoView = findViewById<com.github.chrisbanes.photoview.PhotoView>(R.id.ivThumbnailPreviewFull)
                ?: throw missingView(R.id.ivThumbnailPreviewFull)
            val ivThumbnail = findViewById<com.google.android.material.imageview.ShapeableImageView>(R.id.ivThumbnail)
                ?: throw missingView(R.id.ivThumbnail)
            val ivThumbnailSecondary = findViewById<com.google.android.material.imageview.ShapeableImageView>(R.id.ivThumbnailsecondary)
                ?: throw missingView(R.id.ivThumbnailsecondary)
            findViewById<LinearLayout>(R.id.llWatermarkButtonPanel)
                ?: throw missingView(R.id.llWatermarkButtonPanel)
            findViewById<AppBarLayout>(R.id.mainBottomAppBar)
                ?: throw missingView(R.id.mainBottomAppBar)
            val seekBarSize = findViewById<androidx.appcompat.widget.AppCompatSeekBar>(R.id.seekBarSize)
                ?: throw missingView(R.id.seekBarSize)
            val seekBarOpacity = findViewById<androidx.appcompat.widget.AppCompatSeekBar>(R.id.seekBarOpacity)
                ?: throw missingView(R.id.seekBarOpacity)
            val seekBarRotation = findViewById<androidx.appcompat.widget.AppCompatSeekBar>(R.id.seekBarRotation)
                ?: throw missingView(R.id.seekBarRotation)
            val shimmerPreview = findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmerPreview)
                ?: throw missingView(R.id.shimmerPreview)
            val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
                ?: throw missingView(R.id.toolbar)
            val tvAddWatermark = findViewById<TextView>(R.id.tvAddWatermark)
                ?: throw missingView(R.id.tvAddWatermark)
            findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvBack)
                ?: throw missingView(R.id.tvBack)
            val tvLabel1 = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv1)
                ?: throw missingView(R.id.tv1)
            val tvLabel2 = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv2)
                ?: throw missingView(R.id.tv2)
            findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvCancel)
                ?: throw missingView(R.id.tvCancel)
            val tvLabel3 = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv3)
                ?: throw missingView(R.id.tv3)
            findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvDone)
                ?: throw missingView(R.id.tvDone)
            val tvReplaceButton = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvReplaceButton)
                ?: throw missingView(R.id.tvReplaceButton)
            findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvNext)
                ?: throw missingView(R.id.tvNext)
            val tvLabel4 = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv4)
                ?: throw missingView(R.id.tv4)
            val tvLabel5 = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv5)
                ?: throw missingView(R.id.tv5)
            findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvReset)
                ?: throw missingView(R.id.tvReset)
            val tvLabel6 = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv6)
                ?: throw missingView(R.id.tv6)
            val tvLabel7 = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv7)
                ?: throw missingView(R.id.tv7)
            val viewDivider = findViewById<View>(R.id.viewDivider)
                ?: throw missingView(R.id.viewDivider)
            // Arguments are positional, so swapping two views of the same type, such as two seek
            // bars or two labels, still compiles but wires the wrong view.
            binding = ActivityWatermarkBinding(
                root,
                checkBoxFirst,
                checkBoxSecond,
                layoutFirst,
                layoutSecond,
                clImageWatermark,
                layoutFourth,
                layoutFifth,
                etWatermarkInput,
                fullViewThumbnail,
                imageButtonOne,
                imageButtonTwo,
                imageButtonThree,
                photoView,
                ivThumbnail,
                ivThumbnailSecondary,
                seekBarSize,
                seekBarOpacity,
                seekBarRotation,
                shimmerPreview,
                toolbar,
                tvAddWatermark,
                tvLabel1,
                tvLabel2,
                tvLabel3,
                tvReplaceButton,
                tvLabel4,
                tvLabel5,
                tvLabel6,
                tvLabel7,
                viewDivider,
            )
        }
        // Runs after the binding is built so everything below can go through binding.
        setContentView(content)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setTitle(getString(R.string.edit_document_metadata_watermark))
        binding.toolbar.setNavigationIcon(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_arrow_back))
        // Toolbar navigation and system back go through separate helper objects (code 1 here and
        // BackPressHandler code 19).
        binding.toolbar.setNavigationOnClickListener(
            WatermarkOptionsClickListener(this, 1),
        )
        backPressedCallback = BackPressHandler(this, 19)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = androidx.core.content.ContextCompat.getColor(this, R.color.surface_light)

        AppUtils.setLightStatusBars(this, false, binding.getRoot())
        AppUtils.setNavigationBarAppearance(Color.WHITE, this, false)
        // A missing extra becomes "", and valueOf throws for it; runCatching turns that into TEXT.
        // valueOf is case-sensitive, so "IMAGE" gives IMAGE while "image" falls back to TEXT.
        val watermarkType = runCatching {
            WatermarkType.valueOf(
                intent.getStringExtra("extra_watermark_source") ?: "",
            )
        }.getOrDefault(WatermarkType.TEXT)
        val sourcePath = intent.getStringExtra("extra_watermark_file_path")
        isExternalFile = intent.getBooleanExtra("extra_watermark_is_external", false)
        val folderId = intent.getStringExtra("folder_id")
        val lockedSourcePath = intent.getStringExtra("extra_watermark_locked_source_path")
        val password = intent.getStringExtra("extra_watermark_password")
        // With no source path the screen shows an error and closes before the view model or any
        // listener is set up.
        if (sourcePath.isNullOrEmpty()) {
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        isImageSource = watermarkType == WatermarkType.IMAGE
        // The view model gets the file before any listener is attached or any coroutine starts.
        viewModel.handleAction(
            ScreenEnteredWithFile(
                sourcePath,
                isExternalFile,
                watermarkType,
                folderId,
                lockedSourcePath,
                password,
            ),
        )
        // At density 2.0 the corners are 48 px and the stroke is 2 px; at 1.5 the stroke is
        // (1.5).toInt() = 1 px.
        val displayDensity = resources.displayMetrics.density
        val cornerRadius = 24f * displayDensity
        val strokeColor = Color.parseColor("#D9D9D9")
        val strokeWidth = (1f * displayDensity).toInt()
        val animOutline = RoundedOutlineProvider(cornerRadius, 1)
        // Both previews clip to the same rounded outline. Each gets its own GradientDrawable,
        // because the foreground draws a grey rounded border over the clipped content.
        listOf<View>(binding.ivThumbnailPreviewFull, binding.shimmerPreview).forEach { view ->
            view.outlineProvider = animOutline
            view.clipToOutline = true
            view.foreground =
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // Eight values, an x and a y radius for each of the four corners.
                    this.cornerRadii = FloatArray(8) { cornerRadius }
                    setStroke(strokeWidth, strokeColor)
                    setColor(Color.TRANSPARENT)
                }
        }
        // The three option rows share one listener class told apart by codes 2, 3 and 0.
        binding.layoutFourth.setOnClickListener(WatermarkOptionsClickListener(this, 2))
        binding.layoutSecond.setOnClickListener(WatermarkOptionsClickListener(this, 3))
        binding.layoutFirst.setOnClickListener(WatermarkOptionsClickListener(this, 0))
        // In text mode the field is focused and fully selected, so the first keystroke replaces
        // the current text.
        if (!isImageSource) {
            binding.etWatermarkInput.apply {
                requestFocus()
                selectAll()
                showKeyboardDelayed(this)
            }
        }
        // Replaces any existing filters with a single cap taken from viewModel.maxLength.
        binding.etWatermarkInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(viewModel.maxLength))
        binding.etWatermarkInput.addTextChangedListener(
            SearchTextWatcher(this, 13),
        )
        binding.checkBoxFirst.setOnCheckedChangeListener(
            WatermarkToggleListener(this, 0),
        )
        binding.checkBoxSecond.setOnCheckedChangeListener(
            WatermarkToggleListener(this, 1),
        )
        // Each seek bar gets the same listener type with its own action (codes 1, 10 and 0) and
        // its own mode (2, 3 and 4).
        binding.seekBarRotation.setOnSeekBarChangeListener(
            SignatureSeekBarListener(
                this,
                WatermarkClickAction(this, 1),
                this,
                2,
            ),
        )
        binding.seekBarSize.setOnSeekBarChangeListener(
            SignatureSeekBarListener(
                this,
                WatermarkClickAction(this, 10),
                this,
                3,
            ),
        )
        binding.seekBarOpacity.setOnSeekBarChangeListener(
            SignatureSeekBarListener(
                this,
                WatermarkClickAction(this, 0),
                this,
                4,
            ),
        )

        // setOnClick wraps each action; the codes pick what each WatermarkClickAction does.
        binding.clImageWatermark.setOnClick { WatermarkClickAction(this, 3).invoke() }
        binding.tvReplaceButton.setOnClick { WatermarkClickAction(this, 4).invoke() }
        binding.tvAddWatermark.setOnClick { WatermarkClickAction(this, 9).invoke() }
        binding.fullViewThumnail.setOnClick { SwitchingInvoker(binding, 9).invoke() }

        // Both coroutines live in lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { WatermarkStateLauncher(this@AddWatermarkActivity).launch() }
        lifecycleScope.launch { WatermarkEventLauncher(this@AddWatermarkActivity).launch() }
        EventsTree.logEvent("water_mark_screen_shown")
    }

    /**
     * Tears down in order: dialog, shimmer, background work, then views and bitmaps.
     */
    override fun onDestroy() {
        // Dismissing can throw if the dialog's window is already gone; runCatching lets the
        // teardown go on.
        runCatching {
            loadingDialog?.dismiss()
        }
        loadingDialog = null
        runCatching { binding.shimmerPreview.stopShimmer() }
        // Cancelled before the executor closes, so a running render is asked to stop before its
        // thread pool goes away.
        renderJob?.cancel()
        executor.close()
        // Image views are cleared before recycling so they never draw a recycled bitmap.
        binding.ivThumbnail.setImageDrawable(null)
        binding.ivThumbnailPreviewFull.setImageDrawable(null)
        // Already recycled bitmaps are skipped, and each slot is nulled so nothing keeps a
        // reference.
        bitmaps.forEachIndexed { index, bitmap ->
            bitmap?.takeIf {
                !it.isRecycled
            }?.recycle()
            bitmaps[index] = null
        }
        // Only drops the cache key; that bitmap is not recycled here.
        contentBitmap = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 with at least one result goes on.
        if (grantResults.isEmpty() || requestCode != 1) {
            return
        }
        // A result of 0 is PERMISSION_GRANTED. Granting either of the first two permissions opens
        // the picker, so [-1, 0] opens it.
        if (grantResults[0] == 0 ||
            (
                grantResults.size > 1 &&
                    grantResults[1] == 0
            )
        ) {
            openGalleryPicker(this, 1, "watermark")
            return
        }
        // The first permission that still allows a rationale counts one soft denial and returns;
        // the dialog with action 8 shows only once the count reaches 3.
        permissions.forEach { permission ->
            if (shouldShowRequestPermissionRationale(permission)) {
                deniedPermissionCount += 1
                if (deniedPermissionCount >= 3) {
                    this.showConfirmationCardDialog({ WatermarkClickAction(this, 8).invoke() })
                }
                return
            }
        }
        // Reached when no permission allows a rationale, such as after "don't ask again"; this
        // dialog uses action 7.
        this.showConfirmationCardDialog({ WatermarkClickAction(this, 7).invoke() })
    }

    /**
     * Without a picked image the activity closes at once; otherwise the discard-changes dialog
     * gets WatermarkClickAction code 2 as its callback.
     */
    fun confirmExit() {
        if (!hasSelectedImage) {
            finish()
            return
        }
        val title = getString(R.string.discard_changes)
        val description = getString(R.string.are_you_sure_you_want_to_discard_changes)
        BitmapSaver.showConfirmDialog(
            this,
            title,
            description,
        ) { WatermarkClickAction(this, 2).invoke() }
    }

    /**
     * Places the popup with its right edge at the anchor's right edge, shifted by xOffset, which
     * also shifts the vertical position.
     */
    fun showPopupAboveLayout(anchor: ConstraintLayout, contentView: View, popup: PopupWindow, xOffset: Int) {
        val density = resources.displayMetrics.density
        val spacing = (6 * density).toInt()
        val minimumScreenMargin = (100 * density).toInt()

        // Measured unspecified to get the content's natural size before the popup is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupHeight = contentView.measuredHeight
        val popupWidth = contentView.measuredWidth

        val anchorLocation = IntArray(2)
        // Position in window coordinates, matching the coordinates showAtLocation expects with
        // NO_GRAVITY.
        anchor.getLocationInWindow(anchorLocation)

        val anchorBottom = anchorLocation[1] + anchor.height
        val anchorTop = anchorLocation[1]
        val anchorEnd = anchorLocation[0] + anchor.width

        val screenHeight = resources.displayMetrics.heightPixels
        val belowSpace = screenHeight - anchorBottom

        val xPos = anchorEnd - popupWidth + xOffset

        // Below the anchor when there is room, otherwise above it
        val yPos = if (belowSpace >= minimumScreenMargin) {
            val desiredBelowY = anchorBottom + spacing - xOffset
            // Keeps the popup's bottom inside the screen, but never above spacing.
            min(desiredBelowY, max(screenHeight - popupHeight + xOffset - spacing, spacing))
        } else {
            anchorTop - popupHeight + xOffset - spacing
        }

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos)
    }

    companion object {
        const val DEFAULT_INT = 0

        // Centre of the non-transparent pixels, cached for the last bitmap measured
        @JvmStatic
        fun computeContentCenter(
            activity: AddWatermarkActivity,
            bitmap: Bitmap,
        ): Pair<Float, Float> {
            // Compares by reference, so an equal copy is measured again, and a cached bitmap
            // changed in place returns its old centre.
            if (bitmap === activity.contentBitmap) {
                return activity.contentCenterX to activity.contentCenterY
            }
            val width = bitmap.width
            val height = bitmap.height
            // One reusable row buffer keeps memory at width ints instead of the whole image.
            val scanRow = IntArray(width)
            var minX = width
            var minY = height
            var maxX = -1
            var maxY = -1
            for (y in 0 until height) {
                bitmap.getPixels(scanRow, 0, width, 0, y, width, 1)
                for (x in 0 until width) {
                    // Shifting the ARGB int by 24 leaves the alpha byte; any alpha above zero
                    // counts as content.
                    if ((scanRow[x] ushr 24) != 0) {
                        if (x < minX) minX = x
                        if (x > maxX) maxX = x
                        if (y < minY) minY = y
                        if (y > maxY) maxY = y
                    }
                }
            }
            // Adding 0.5 gives the pixel centre: opaque columns 10 through 19 give 29 / 2 + 0.5 =
            // 15.0. For a fully transparent bitmap maxX stays -1, below minX = width, so the plain
            // image centre is used.
            val cx = if (maxX >= minX) (minX + maxX) / 2f + 0.5f else width / 2f
            val cy = if (maxY >= minY) (minY + maxY) / 2f + 0.5f else height / 2f
            // The cache is updated only after a full scan.
            activity.contentBitmap = bitmap
            activity.contentCenterX = cx
            activity.contentCenterY = cy
            return cx to cy
        }
    }
}
