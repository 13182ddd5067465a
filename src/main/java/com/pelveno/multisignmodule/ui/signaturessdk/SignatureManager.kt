package com.pelveno.multisignmodule.ui.signaturessdk

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import android.util.Log
import com.pelveno.multisignmodule.R
import dateutil.DateTextUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * The add, restore and remove paths write signatures and overlayViews together, so code that edits
 * the public overlayViews map directly must keep signatures in step. displayMode is read each time
 * a container is built or restyled, and autoResizeFieldBoxToContent is the default autoResize
 * value for updateFieldBoxContent.
 */
class SignatureManager(
    private val context: Context,
    private val boundsProvider: SignaturePageBoundsProvider,
    private val container: FrameLayout,
    private var displayMode: FieldDisplayMode = FieldDisplayMode.SIGNATURE_MODE,
    private val autoResizeFieldBoxToContent: Boolean = false,
    ) {

    /**
     * Container view of each box, keyed by overlay id; each container's tag is that same id, which
     * is how the hit tests map a view back to its SignatureOverlay.
     */
    val overlayViews = mutableMapOf<String, FrameLayout>()
    /**
     * Box data keyed by id. mutableMapOf keeps insertion order, so iteration order here and in
     * overlayViews decides which box wins when a hit test finds several under one point.
     */
    private val signatures = mutableMapOf<String, SignatureOverlay>()

    /**
     * Ids filled by freezeAllFields; their boxes consume and ignore touches, are skipped by the
     * tap and corner hit tests, and keep whatever selection styling they had when frozen.
     */
    private val frozenFieldIds = mutableSetOf<String>()


    /**
     * Main-thread handler that carries the zoom poll; cleanup removes every pending callback on
     * it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Last zoom seen by the poll. Starting at 1f means a first tick at zoom 1 triggers no
     * reposition, since boxes are already placed when they are created.
     */
    private var lastZoom = 1f

    /**
     * Backing flow for signatureCount; the add, restore and remove paths write signatures.size
     * here after changing the map.
     */
    private val _signatureCount = MutableStateFlow(0)
    val signatureCount: StateFlow<Int> = _signatureCount.asStateFlow()

    init {
        // Polling starts as soon as the manager exists and re-posts itself until cleanup clears
        // the handler, so a manager dropped without cleanup keeps being run by the main looper.
        observeZoom()
    }

    /**
     * State of an icon-resize gesture, filled on ACTION_DOWN in handleResizeTouch and cleared on
     * its ACTION_UP or ACTION_CANCEL; a MOVE does nothing unless isResizing and both references
     * are set.
     */
    private var isResizing = false
    private var resizeContainer: FrameLayout? = null
    private var resizeSignature: SignatureOverlay? = null
    private var resizeStartX = 0f
    private var resizeStartWidth = 0
    private var resizeStartHeight = 0

    /**
     * Assigning this directly changes no styling; selectSignature and deselectSignature update it
     * together with the box backgrounds, handles and toolbar.
     */
    var selectedSignatureId: String? = null

    /** Callback for when the user clicks a field box */
    var onFieldBoxClicked: ((SignatureOverlay) -> Unit)? = null

    /** Callback for when the user clicks the toolbar edit button */
    var onEditButtonBoxClicked: ((SignatureOverlay) -> Unit)? = null

    /** Callback for when the user deletes a field */
    var onFieldDeleted: ((SignatureOverlay) -> Unit)? = null

    /**
     * Receives the new selected id after selectSignature, or null after deselectSignature.
     */
    var onSelectionChanged: ((String?) -> Unit)? = null

    /** Optional guard called before any signature can be selected. */
    var canSelectSignature: () -> Boolean = { true }

    private fun attachResize(resizeIcon: ImageView?, container: FrameLayout, signature: SignatureOverlay) {}

    /**
     * Corner-resize state captured once on ACTION_DOWN; each ACTION_MOVE recomputes size and
     * position from these start values and the total pointer offset, so rounding on one move does
     * not build up into the next.
     */
    private var isCornerResizing = false
    private var cornerResizeInfo: CornerResizeInfo? = null
    private var cornerResizeStartX = 0f
    private var cornerResizeStartY = 0f
    private var cornerResizeStartWidth = 0
    private var cornerResizeStartHeight = 0
    private var cornerResizeStartContainerX = 0f
    private var cornerResizeStartContainerY = 0f

    /**
     * Text size at gesture start, set only for TEXT and DATE fields; null means the gesture does
     * not scale text.
     */
    private var cornerResizeStartTextSize: Float? = null

    /**
     * Multiplies by the display density and truncates toward zero: at density 2.625, 6 gives 15.75
     * and returns 15 px.
     */
    fun toDp(dp: Int, context: Context): Int =
        (dp * context.resources.displayMetrics.density).toInt()

    /**
     * Float variant without truncation, used where fractional pixels feed later divisions such as
     * normalized sizes.
     */
    fun toDp(dp: Float, context: Context): Float =
        dp * context.resources.displayMetrics.density

    fun toSp(sp: Float, context: Context): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            context.resources.displayMetrics
        ) / context.resources.displayMetrics.scaledDensity
    }

    /* ---------- Zoom Monitor ---------- */

    private fun observeZoom() {
        // Re-posts itself every 120 ms on the main thread. Only the zoom value is compared, so a
        // scroll that changes offsets without changing zoom does not trigger repositionOverlays
        // from here.
        handler.post(object : Runnable {
            override fun run() {
                val zoom = boundsProvider.zoom
                if (zoom != lastZoom) {
                    lastZoom = zoom
                    repositionOverlays()
                }
                handler.postDelayed(this, 120)
            }
        })
    }


    private fun createActionToolbar(signature: SignatureOverlay): LinearLayout {
        // Pixel sizes for the toolbar: 36 dp tall, with 24 dp icons and 6 dp side margins.
        val BUTTON_SIZE = toDp(36, context)
        val ICON_SIZE = toDp(24, context)
        val MARGIN_SIZE = toDp(6, context)


        return LinearLayout(context).apply {
            // selectSignature, deselectSignature, isTouchOnIcon and isToolbarActionClicked find
            // the toolbar through this id.
            id = R.id.action_toolbar_container
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.white_black_stroke_rounded_corners)
            elevation = toDp(4f, context)

            val toolbarLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                BUTTON_SIZE
            ).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // A negative top margin of 42 dp places the 36 dp toolbar above the box with a 6
                // dp gap; it stays visible because the box container sets clipChildren to false.
                topMargin = toDp(-42, context)
                leftMargin = 0
            }
            layoutParams = toolbarLayoutParams

            // Hidden until selectSignature shows it for the selected box in SIGNATURE_MODE.
            visibility = View.GONE
            setPadding(toDp(4, context), 0, toDp(4, context), 0)

            // The edit button appears unless the manager is in SIGNATURE_MODE and the box is a
            // SIGNATURE field; such boxes get only the delete button.
            val showEditInToolbar = displayMode != FieldDisplayMode.SIGNATURE_MODE
                    || signature.fieldType != FieldType.SIGNATURE

            if (showEditInToolbar) {
                addView(ImageView(context).apply {
                    id = R.id.btn_action_edit
                    setImageResource(R.drawable.pencil_signatrue_icon)
                    layoutParams = LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = MARGIN_SIZE
                        marginEnd = MARGIN_SIZE
                    }
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    isClickable = true
                    isFocusable = true
                    setOnClickListener(SignatureClickListener(this@SignatureManager, signature, 0))
                })

                // Divider between edit and delete, 1 dp wide and 30% of the button height: at
                // density 2, 72 px times 0.3 gives 21 px.
                addView(View(context).apply {
                    id = R.id.toolbar_divider
                    val divider_width = toDp(1, context)
                    layoutParams =
                        LinearLayout.LayoutParams(
                            divider_width,
                            (BUTTON_SIZE * 0.3).toInt()
                        ).apply { gravity = Gravity.CENTER_VERTICAL }
                    setBackgroundColor(Color.WHITE)
                })
            }

            addView(ImageView(context).apply {
                id = R.id.btn_action_delete
                setImageResource(R.drawable.dustbin)
                layoutParams = LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = MARGIN_SIZE
                    marginEnd = MARGIN_SIZE
                }
                scaleType = ImageView.ScaleType.FIT_CENTER
                isClickable = true
                isFocusable = true
                setOnClickListener(SignatureClickListener(this@SignatureManager, signature, 1))
            })
        }
    }

    /**
     * TAG_REQUIRED_LABEL marks the Required label so addRequiredLabel can skip duplicates and
     * removeRequiredLabel can find it.
     */
    companion object {
        private const val TAG_REQUIRED_LABEL = "required_label"

        /** The toolbar's edit button (SignatureClickListener mode 0). */
        @JvmStatic
        fun dispatchFieldBoxClick(manager: SignatureManager, signature: SignatureOverlay, view: View) {
            // Frozen boxes produce no click callback.
            if (signature.id !in manager.frozenFieldIds) {
                manager.onFieldBoxClicked?.invoke(signature)
            }
        }

        /**
         * The toolbar's delete button (mode 1). This path removes without invoking onFieldDeleted,
         * unlike the delete handling in isToolbarActionClicked and isDeleteIconClicked.
         */
        @JvmStatic
        fun onDeleteToolbarClick(manager: SignatureManager, signature: SignatureOverlay, view: View) {
            // removeSignature also clears selectedSignatureId if this box was selected and
            // publishes the new count.
            manager.removeSignature(signature.id)
        }
    }

    // ======================= CORNER HANDLES =======================
    private fun addCornerHandles(
        container: FrameLayout,
        overlay: SignatureOverlay,
        skipTopLeft: Boolean = false,
    ) {
        // Each handle is a 48 dp touch square with 16 dp padding, so the drawn circle is 16 dp
        // across; the -21 dp margin puts the square's center 3 dp inside the box corner (24 - 21),
        // leaving most of the touch area outside the box.
        val HANDLE_SIZE = toDp(48, context)
        val CORNER_OFFSET = toDp(-21, context)
        val PADDING_SIZE = toDp(16, context)

        // With skipTopLeft set the box has no top-left handle, and findViewById for
        // handle_top_left returns null; the selection, appearance and hit-test code handle that
        // through safe calls and null checks.
        if (!skipTopLeft) {
            ImageView(context).apply {
                id = R.id.handle_top_left
                layoutParams = FrameLayout.LayoutParams(HANDLE_SIZE, HANDLE_SIZE, Gravity.TOP or Gravity.START).apply {
                    leftMargin = CORNER_OFFSET; topMargin = CORNER_OFFSET
                }
                setImageResource(R.drawable.white_circle)
                scaleType = ImageView.ScaleType.FIT_CENTER
                setPadding(PADDING_SIZE, PADDING_SIZE, PADDING_SIZE, PADDING_SIZE)
                // The tag strings match the corner names handleCornerResizeTouch switches on;
                // getCornerHandleHit pairs those names with the view ids rather than reading the
                // tags.
                tag = "topLeft"
                visibility = View.GONE
                container.addView(this)
            }
        }
        ImageView(context).apply {
            id = R.id.handle_top_right
            layoutParams = FrameLayout.LayoutParams(HANDLE_SIZE, HANDLE_SIZE, Gravity.TOP or Gravity.END).apply {
                rightMargin = CORNER_OFFSET; topMargin = CORNER_OFFSET
            }
            setImageResource(R.drawable.white_circle)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setPadding(PADDING_SIZE, PADDING_SIZE, PADDING_SIZE, PADDING_SIZE)
            tag = "topRight"
            visibility = View.GONE
            container.addView(this)
        }
        ImageView(context).apply {
            id = R.id.handle_bottom_left
            layoutParams = FrameLayout.LayoutParams(HANDLE_SIZE, HANDLE_SIZE, Gravity.BOTTOM or Gravity.START).apply {
                leftMargin = CORNER_OFFSET; bottomMargin = CORNER_OFFSET
            }
            setImageResource(R.drawable.white_circle)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setPadding(PADDING_SIZE, PADDING_SIZE, PADDING_SIZE, PADDING_SIZE)
            tag = "bottomLeft"
            visibility = View.GONE
            container.addView(this)
        }
        ImageView(context).apply {
            id = R.id.handle_bottom_right
            layoutParams = FrameLayout.LayoutParams(HANDLE_SIZE, HANDLE_SIZE, Gravity.BOTTOM or Gravity.END).apply {
                rightMargin = CORNER_OFFSET; bottomMargin = CORNER_OFFSET
            }
            setImageResource(R.drawable.white_circle)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setPadding(PADDING_SIZE, PADDING_SIZE, PADDING_SIZE, PADDING_SIZE)
            tag = "bottomRight"
            visibility = View.GONE
            container.addView(this)
        }
    }

    private fun attachCornerResize(
        corner: View,
        container: FrameLayout,
        signature: SignatureOverlay,
        cornerType: String,
    ) {
        var startX = 0f
        var startY = 0f
        var startW = 0
        var startH = 0
        var cx0 = 0f
        var cy0 = 0f

        val initWidth = toDp(60, context)
        val initHeight = toDp(40, context)
        corner.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.rawX; startY = event.rawY
                    startW = container.width; startH = container.height
                    cx0 = container.x; cy0 = container.y
                    if (selectedSignatureId != signature.id) selectSignature(signature.id)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = (event.rawX - startX).toInt()
                    val dy = (event.rawY - startY).toInt()
                    var nw = startW; var nh = startH; var nx = cx0; var ny = cy0

                    when (cornerType) {
                        "bottomLeft" -> {
                            nw = startW - dx;if (nw < initWidth) nw = initWidth
                            nh = startH + dy; if (nh < initHeight) nh = initHeight
                            nx = cx0 + (startW - nw)
                        }
                        "topLeft" -> {
                            nw = startW - dx; if (nw < initWidth ) nw = initWidth
                            nh = startH - dy; if (nh < initHeight ) nh = initHeight
                            nx = cx0 + (startW - nw); ny = cy0 + (startH - nh)
                        }
                        "topRight" -> {
                            nw = startW + dx;if (nw < initWidth) nw = initWidth
                            nh = startH - dy;if (nh < initHeight) nh = initHeight
                            ny = cy0 + (startH - nh)
                        }
                        "bottomRight" -> {
                            nw = startW + dx;if (nw < initWidth) nw = initWidth
                            nh = startH + dy;if (nh< initHeight) nh = initHeight
                        }
                    }

                    container.layoutParams = (container.layoutParams as FrameLayout.LayoutParams).apply {
                        width = nw; height = nh
                    }
                    container.x = nx; container.y = ny

                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Save to overlay
                    saveNewPdfCoords(container, signature)
                    true
                }
                else -> false
            }
        }
    }

    // ======================= OVERLAY/UI =======================
    private fun addSignature(pageIndex: Int, x: Float, y: Float, bmp: Bitmap): SignatureOverlay {
        // Throws when the page has no bounds; createSignatureAtPixel calls this only with a page
        // whose bounds it has just read.
        val b = getPageBounds(pageIndex) ?: throw IllegalStateException("Invalid page bounds")
        // Width is a fixed 84 dp and height follows the bitmap's aspect ratio. At density 2 with a
        // 400x100 bitmap on a 900x1200 px page: 168x42 px, normalized to 0.1867 by 0.035.
        val widthPx = toDp(84f, context)
        val aspectRatio = bmp.height.toFloat() /bmp.width.toFloat()
        val heightPx = widthPx * aspectRatio
        val widthPdf = (widthPx / b.width()).coerceIn(0.02f, 0.5f)
        val heightPdf = (heightPx / b.height()).coerceIn(0.01f, 0.5f)

        // Clamping keeps the whole box on the page: with width 0.1867, normX is limited to 0
        // through 0.8133.
        val nx = x.coerceIn(0f, 1 - widthPdf)
        val ny = y.coerceIn(0f, 1 - heightPdf)

        val overlay = SignatureOverlay(
            pageIndex = pageIndex,
            normX = nx, normY = ny,
            bitmap = bmp,
            normWidth = widthPdf, normHeight = heightPdf,
            minWidth = 0.01f, minHeight = 0.01f,
        )
        // The data is registered before the view is built, and the view is added to the container
        // before positionOverlay sets its x, y and layout size.
        signatures[overlay.id] = overlay

        val view = createSignatureContainer(overlay)
        container.addView(view)
        overlayViews[overlay.id] = view
        positionOverlay(overlay, view)
        Log.d("docufence-->", "Signature created at page $pageIndex: normX=$nx, normY=$ny, normW=$widthPdf, normH=$heightPdf")
        // Publishes the new count to signatureCount collectors.
        _signatureCount.value = signatures.size

        return overlay
    }


    private fun createSignatureContainer(overlay: SignatureOverlay): FrameLayout {
        // The mode at creation time fixes the box's child layout; switchDisplayMode later does not
        // rebuild existing containers.
        return when (displayMode) {
            FieldDisplayMode.SIGNATURE_MODE -> createSignatureModeContainer(overlay)
            FieldDisplayMode.FIELDS_MODE -> createFieldsModeContainer(overlay)
        }
    }

    /**
     * Background used for highlights and highlight restores: selected boxes get the dashed border,
     * unselected boxes the solid border in FIELDS_MODE and the grey rectangle otherwise.
     */
    private fun getFieldBackground(overlay: SignatureOverlay, isSelected: Boolean): Int {
        val hasSigner = overlay.assignedSignerEmail != null
        return when {
            hasSigner && displayMode == FieldDisplayMode.FIELDS_MODE -> {
                if (isSelected) R.drawable.dashed_border_box
                else R.drawable.solid_border_box
            }
            isSelected -> R.drawable.dashed_border_box
            displayMode == FieldDisplayMode.FIELDS_MODE -> R.drawable.solid_border_box
            else -> R.drawable.light_grey_rounded_rectangle
        }
    }

    private fun createSignatureModeContainer(overlay: SignatureOverlay): FrameLayout {
        val b = getPageBounds(overlay.pageIndex)
        // Initial size comes from the page bounds; when they are missing the provider's overall
        // width and height are used, and positionOverlay then returns early, so that size stays
        // until a later reposition finds bounds.
        val widthPx = (b?.width()?.times(overlay.normWidth) ?: (boundsProvider.width * overlay.normWidth)).toInt()
        val heightPx = (b?.height()?.times(overlay.normHeight) ?: (boundsProvider.height * overlay.normHeight)).toInt()
        return FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(widthPx, heightPx)
            isClickable = true
            isFocusable = true
            // Disabling clipping lets the toolbar, the corner handles and the Required label draw
            // outside the box through their negative margins.
            clipChildren = false
            clipToPadding = false
            // The id tag lets the hit tests map this container back to its SignatureOverlay.
            tag = overlay.id
            setBackgroundResource(
                if (displayMode == FieldDisplayMode.FIELDS_MODE) R.drawable.solid_border_box
                else R.drawable.light_grey_rounded_rectangle
            )
            // The content view is added first so it is child 0, which updateFieldBoxContent relies
            // on; handles and toolbar are added after it.
            if (overlay.bitmap != null) {
                val imageLp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    setMargins(
                        toDp(4, context),
                        toDp(4, context),
                        toDp(4, context),
                        toDp(4, context)
                    )
                }
                addView(ImageView(context).apply {
                    id = R.id.field_content
                    setImageBitmap(overlay.bitmap)
                    layoutParams = imageLp
                    scaleType = ImageView.ScaleType.FIT_CENTER
                })
            } else {
                // Without a bitmap the content is a FrameLayout holding an icon;
                // updateFieldBoxContent later clears that FrameLayout and puts the signature image
                // inside it.
                val placeholder = FrameLayout(context).apply {
                    id = R.id.field_content
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    val bgRes =  if (displayMode == FieldDisplayMode.FIELDS_MODE) R.drawable.solid_border_box else R.drawable.light_grey_rounded_rectangle
                    setBackgroundResource(bgRes)
                    backgroundTintList = ColorStateList.valueOf(0x20000000)
                    // Choose icon based on field type
                    val iconRes = when (overlay.fieldType) {
                        FieldType.SIGNATURE -> R.drawable.signature_box_icon
                        FieldType.TEXT -> R.drawable.text_field_icon
                        FieldType.DATE -> R.drawable.calander_field_icon
                        FieldType.NONE -> R.drawable.signature_box_icon
                    }
                    val imageLp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    addView(ImageView(context).apply {
                        setImageResource(iconRes)
                        layoutParams = imageLp
                        val padding = toDp(12, context)
                        setPadding(padding, padding, padding, padding)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    })
                }
                addView(placeholder)
            }
            // All four handles come first, then the toolbar, then the touch listener that selects
            // and drags the box.
            addCornerHandles(this, overlay, false)
            addView(createActionToolbar(overlay))
            attachSelectAndDrag(this, overlay)
        }
    }

    /**
     * Drag state lives in these locals captured by the listener, so each box tracks its own
     * gesture.
     */
    private fun attachSelectAndDrag(view: FrameLayout, signature: SignatureOverlay) {
        var isDragging = false
        var lastTouchX = 0f
        var lastTouchY = 0f
        var viewStartX = 0f
        var viewStartY = 0f

        view.setOnTouchListener { v, event ->
            if (signature.id in frozenFieldIds) return@setOnTouchListener true
            // The parent is the shared container; its width and height bound the drag when page
            // bounds are missing.
            val parent = v.parent as ViewGroup
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Read-only boxes are not selected on touch, but they are still brought to
                    // front and report a tap on ACTION_UP.
                    if (!signature.isReadOnly) {
                    if (selectedSignatureId != signature.id) selectSignature(signature.id)
                    }
                    // bringToFront moves the box to the end of the container's child list, so it
                    // draws over overlapping boxes and receives later touches first.
                    v.bringToFront()
                    // lastTouchX and lastTouchY are set only on ACTION_DOWN, so dx and dy in
                    // ACTION_MOVE are the total offset since the press and are added to the start
                    // position rather than the current one.
                    lastTouchX = event.rawX
                    lastTouchY = event.rawY
                    viewStartX = v.x
                    viewStartY = v.y
                    isDragging = false
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves of a read-only box are consumed and ignored.
                    if (signature.isReadOnly) return@setOnTouchListener true
                    val dx = event.rawX - lastTouchX
                    val dy = event.rawY - lastTouchY

                    // A drag starts once either axis moves more than 5 raw pixels; smaller
                    // movement still counts as a tap on ACTION_UP.
                    if (!isDragging && (abs(dx) > 5 || abs(dy) > 5)) {
                        isDragging = true
                    }

                    if (isDragging) {
                        // On a page at left 20 and width 900, a 180 px box may move between x 20
                        // and 740. Vertically the limit runs from the previous page's top to the
                        // next page's bottom minus the box height, so the box can be carried onto
                        // a neighbouring page.
                        val pageBounds = getPageBounds(signature.pageIndex)
                        // The vertical range spans the adjacent pages so the box can be moved onto them.
                        val prevBounds = if (signature.pageIndex > 0) getPageBounds(signature.pageIndex - 1) else null
                        val nextBounds = if (signature.pageIndex < boundsProvider.getPageCount() - 1) getPageBounds(signature.pageIndex + 1) else null
                        val minX = pageBounds?.left ?: 0f
                        val minY = prevBounds?.top ?: pageBounds?.top ?: 0f
                        // max keeps each upper limit at least the lower one, so coerceIn gets a
                        // valid range even when the box is wider or taller than the span.
                        val maxX = max(minX, (pageBounds?.right ?: parent.width.toFloat()) - v.width)
                        val maxY = max(minY, (nextBounds?.bottom ?: pageBounds?.bottom ?: parent.height.toFloat()) - v.height)

                        val newX = (viewStartX + dx).coerceIn(minX, maxX)
                        val newY = (viewStartY + dy).coerceIn(minY, maxY)
                        v.x = newX
                        v.y = newY
                    }
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (signature.isReadOnly) {
                        Log.d("SignatureManager", "Read-only box tapped: ${signature.id}")
                        if (event.actionMasked == MotionEvent.ACTION_UP) onFieldBoxClicked?.invoke(signature)
                        return@setOnTouchListener true
                    }
                    // On drop the box is assigned to whichever of the current, previous and next
                    // page it overlaps most, then clamped fully inside that page.
                    if (isDragging) {
                        try {
                            val myRect = RectF(view.x, view.y, view.x + view.width, view.y + view.height)
                            val currentPageIdx = signature.pageIndex
                            val currentPageRect = getPageBounds(currentPageIdx)
                            val prevPageRect = if (currentPageIdx > 0) getPageBounds(currentPageIdx - 1) else null
                            val nextPageRect = if (currentPageIdx < boundsProvider.getPageCount() - 1) getPageBounds(currentPageIdx + 1) else null

                            val candidates = listOfNotNull(
                                currentPageRect?.let { Pair(it, currentPageIdx) },
                                prevPageRect?.let { Pair(it, currentPageIdx - 1) },
                                nextPageRect?.let { Pair(it, currentPageIdx + 1) }
                            )

                            // maxByOrNull returns null only when no candidate page has bounds; the
                            // fallback then carries a null rect and repositioning is skipped.
                            // Example: a box 60 px tall with 40 px on page 2 and 20 px on page 3
                            // stays on page 2.
                            val bestTarget = candidates.maxByOrNull { (pageRect, _) -> intersectionArea(myRect, pageRect) } ?: Pair(currentPageRect, currentPageIdx)

                            val (targetRect, newIndex) = bestTarget
                            if (targetRect != null) {
                                // coerceIn throws IllegalArgumentException when the box is wider
                                // or taller than the target page, and the catch below then leaves
                                // the box where it was dropped.
                                val clampedX = myRect.left.coerceIn(targetRect.left, targetRect.right - view.width)
                                val clampedTopLimit = targetRect.top
                                val clampedBottomLimit = targetRect.bottom - view.height
                                var clampedY = myRect.top.coerceIn(clampedTopLimit, clampedBottomLimit)
                                if (newIndex > currentPageIdx && clampedY < clampedTopLimit) {
                                    clampedY = clampedTopLimit
                                }
                                view.x = clampedX
                                view.y = clampedY
                                // pageIndex changes before saveNewPdfCoords runs, so the stored
                                // normalized values are measured against the new page.
                                signature.pageIndex = newIndex
                            }
                        } catch (e: Exception) { /* Prevent crash */ }
                        // Runs even when the try block failed, storing the current position
                        // relative to signature.pageIndex.
                        saveNewPdfCoords(view, signature)
                    } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                        Log.d("SignatureManager", "Box tapped (not dragged): ${signature.id}")
                        onFieldBoxClicked?.invoke(signature)
                    }
                    // Reset so the next press starts as a tap.
                    isDragging = false
                    true
                }
                else -> false
            }
        }
    }
    /**
     * FIELDS_MODE container: content sits in a full-size horizontal LinearLayout that
     * updateFieldBoxContent can clear and refill, and no action toolbar is added.
     */
    private fun createFieldsModeContainer(overlay: SignatureOverlay): FrameLayout {
        val b = getPageBounds(overlay.pageIndex)
        val widthPx = (b?.width()?.times(overlay.normWidth) ?: (boundsProvider.width * overlay.normWidth)).toInt()
        val heightPx = (b?.height()?.times(overlay.normHeight) ?: (boundsProvider.height * overlay.normHeight)).toInt()

        return FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(widthPx, heightPx)
            isClickable = true
            isFocusable = true
            clipChildren = false
            clipToPadding = false
            tag = overlay.id
            setBackgroundResource(
                when {
                    overlay.assignedSignerEmail != null -> R.drawable.solid_border_box
                    displayMode == FieldDisplayMode.FIELDS_MODE -> R.drawable.solid_border_box
                    else -> R.drawable.light_grey_rounded_rectangle
                }
            )

            // Create a content container matching the size of the whole box
            val contentContainer = LinearLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER

                // Content priority is bitmap, then text, then date, then the type icon;
                // updateFieldBoxContent follows the same order, so a box with both text and a date
                // shows only the text.
                if (overlay.bitmap != null) {
                    val imageLp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        setMargins(
                            toDp(4, context),
                            toDp(4, context),
                            toDp(4, context),
                            toDp(4, context)
                        )
                    }
                    addView(ImageView(context).apply {
                        id = R.id.field_content
                        setImageBitmap(overlay.bitmap)
                        layoutParams = imageLp
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    })
                } else if (overlay.textContent != null) {
                    addView(createFormattedTextView(overlay, overlay.textContent ?: ""))
                } else if (overlay.dateText != null) {
                    // Show date text
                    val dateTextView = TextView(ContextThemeWrapper(context, R.style.ContractTextView)).apply {
                        id = R.id.field_content
                        text = formatDateText(overlay)
                        gravity = Gravity.CENTER
                        setTextColor(Color.BLACK)
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        val padding = toDp(8, context)
                        setPadding(padding, padding, padding, padding)
                    }
                    addView(dateTextView)
                } else {
                    // Show appropriate icon based on field's fieldType
                    val iconRes = when (overlay.fieldType) {
                        FieldType.SIGNATURE -> R.drawable.signature_box_icon
                        FieldType.TEXT -> R.drawable.text_field_icon
                        FieldType.DATE -> R.drawable.calander_field_icon
                        FieldType.NONE -> R.drawable.signature_box_icon
                    }
                    val imageLp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    addView(ImageView(context).apply {
                        id = R.id.field_content
                        setImageResource(iconRes)
                        layoutParams = imageLp
                        val padding = toDp(12, context)
                        setPadding(padding, padding, padding, padding)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    })
                }
            }
            // Added first so it is child 0, as updateFieldBoxContent expects.
            addView(contentContainer)

            // Only handles follow; edits in this mode start from the onFieldBoxClicked tap
            // callback.
            addCornerHandles(this, overlay)
            attachSelectAndDrag(this, overlay)
        }
    }

    /**
     * Builds a [TextView] with text formatting from [overlay].
     */
    private fun createFormattedTextView(overlay: SignatureOverlay, text: String): TextView {
        // Unset formatting falls back to R.font.playfair_display_regular, black and 10.
        val fontResId = overlay.textFontResId ?: R.font.playfair_display_regular
        val textColor = overlay.textColor ?: Color.BLACK
        val textSize = overlay.textSize ?: 10f
        val alignment = overlay.textAlignment
        val typefaceStyle = when {
            overlay.isBold && overlay.isItalic -> Typeface.BOLD_ITALIC
            overlay.isBold -> Typeface.BOLD
            overlay.isItalic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        return TextView(context).apply {
            id = R.id.field_content
            this.text = text
            // Assigning textSize on a TextView uses sp units.
            this.textSize = textSize
            gravity = alignment
            setTextColor(textColor)
            setTypeface(
                Typeface.create(
                    ResourcesCompat.getFont(context, fontResId),
                    typefaceStyle
                )
            )
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            val padding = toDp(8, context)
            setPadding(padding, padding, padding, padding)
            // Text stays on one line and is cut with an ellipsis when too long; resizeBoxToFitText
            // widens the box when auto-resize is on.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    fun selectSignature(id: String) {
        // A false guard leaves the selection unchanged and fires no callback.
        if (!canSelectSignature()) return
        // The id is not checked against the maps: an unknown id leaves every box styled as
        // unselected while still being stored and reported.
        selectedSignatureId = id
        overlayViews.forEach { (sigId, view) ->
            if (sigId in frozenFieldIds) return@forEach
            // Frozen boxes are skipped and keep their current styling. In SIGNATURE_MODE the
            // selected box gets the dashed border, the toolbar and all handles; every other box is
            // reset to grey with these hidden.
            if (displayMode == FieldDisplayMode.SIGNATURE_MODE) {
                val editIcon = view.findViewById<View>(R.id.action_toolbar_container)
                val resizeTopLeft = view.findViewById<View>(R.id.handle_top_left)
                val resizeTopRight = view.findViewById<View>(R.id.handle_top_right)
                val resizeBottomLeft = view.findViewById<View>(R.id.handle_bottom_left)
                val resizeBottomRight = view.findViewById<View>(R.id.handle_bottom_right)
                if (sigId == id) {
                    view.setBackgroundResource(R.drawable.dashed_border_box)
                    editIcon?.visibility = View.VISIBLE
                    resizeTopLeft?.visibility = View.VISIBLE
                    resizeTopRight?.visibility = View.VISIBLE
                    resizeBottomLeft?.visibility = View.VISIBLE
                    resizeBottomRight?.visibility = View.VISIBLE
                } else {
                    view.setBackgroundResource(R.drawable.light_grey_rounded_rectangle)
                    // Unselected boxes also drop any foreground drawable.
                    view.foreground = null
                    editIcon?.visibility = View.GONE
                    resizeTopLeft?.visibility = View.GONE
                    resizeTopRight?.visibility = View.GONE
                    resizeBottomLeft?.visibility = View.GONE
                    resizeBottomRight?.visibility = View.GONE
                }
            } else {
                // FIELDS_MODE boxes have no toolbar; only the handles and the border change.
                val resizeTopLeft = view.findViewById<ImageView>(R.id.handle_top_left)
                val resizeTopRight = view.findViewById<ImageView>(R.id.handle_top_right)
                val resizeBottomLeft = view.findViewById<ImageView>(R.id.handle_bottom_left)
                val resizeBottomRight = view.findViewById<ImageView>(R.id.handle_bottom_right)
                val overlayData = signatures[sigId]
                if (sigId == id) {
                    if (overlayData?.assignedSignerEmail != null) {
                        view.setBackgroundResource(R.drawable.dashed_border_box)
                        resizeTopLeft?.setImageResource(R.drawable.white_circle)
                        resizeTopRight?.setImageResource(R.drawable.white_circle)
                        resizeBottomLeft?.setImageResource(R.drawable.white_circle)
                        resizeBottomRight?.setImageResource(R.drawable.white_circle)
                    } else {
                        view.setBackgroundResource(R.drawable.dashed_border_box)
                        resizeTopLeft?.setImageResource(R.drawable.white_circle)
                        resizeTopRight?.setImageResource(R.drawable.white_circle)
                        resizeBottomLeft?.setImageResource(R.drawable.white_circle)
                        resizeBottomRight?.setImageResource(R.drawable.white_circle)
                    }
                    resizeTopLeft?.visibility = View.VISIBLE
                    resizeTopRight?.visibility = View.VISIBLE
                    resizeBottomLeft?.visibility = View.VISIBLE
                    resizeBottomRight?.visibility = View.VISIBLE
                } else {
                    // Unselected boxes with a signer keep the solid border; without a signer the
                    // border depends on the mode.
                    val hasSigner = overlayData?.assignedSignerEmail != null
                    view.setBackgroundResource(
                        if (hasSigner) {
                            R.drawable.solid_border_box
                        } else {
                            if (displayMode == FieldDisplayMode.FIELDS_MODE) R.drawable.solid_border_box
                            else R.drawable.light_grey_rounded_rectangle
                        }
                    )
                    resizeTopLeft?.visibility = View.GONE
                    resizeTopRight?.visibility = View.GONE
                    resizeBottomLeft?.visibility = View.GONE
                    resizeBottomRight?.visibility = View.GONE
                }
            }
        }

        // Notify the selection listener.
        onSelectionChanged?.invoke(selectedSignatureId)
    }

    /** Deselects the currently selected field box, if any. */
    fun deselectSignature() {
        // Clears the id first, then resets every non-frozen box and notifies with null.
        selectedSignatureId = null
        overlayViews.forEach { (sigId, view) ->
            if (sigId in frozenFieldIds) return@forEach
            if (displayMode == FieldDisplayMode.SIGNATURE_MODE) {
                view.setBackgroundResource(R.drawable.light_grey_rounded_rectangle)
                view.findViewById<View>(R.id.action_toolbar_container)?.visibility = View.GONE
                view.findViewById<View>(R.id.handle_top_left)?.visibility = View.GONE
                view.findViewById<View>(R.id.handle_top_right)?.visibility = View.GONE
                view.findViewById<View>(R.id.handle_bottom_left)?.visibility = View.GONE
                view.findViewById<View>(R.id.handle_bottom_right)?.visibility = View.GONE
            } else {
                // FIELDS_MODE boxes return to the solid border whether or not a signer is
                // assigned.
                view.setBackgroundResource(R.drawable.solid_border_box)
                view.findViewById<View>(R.id.handle_top_left)?.visibility = View.GONE
                view.findViewById<View>(R.id.handle_top_right)?.visibility = View.GONE
                view.findViewById<View>(R.id.handle_bottom_left)?.visibility = View.GONE
                view.findViewById<View>(R.id.handle_bottom_right)?.visibility = View.GONE
            }
        }

        // Notify the selection listener.
        onSelectionChanged?.invoke(selectedSignatureId)
    }

    /** Returns the id of the field on [pageIndex] whose normalized position matches ([normX], [normY]). */
    fun findFieldIdByPosition(pageIndex: Int, normX: Float, normY: Float): String? {
        // Matches within 0.01 on each axis: a stored normX of 0.100 matches a query of 0.105 but
        // not 0.112. The first match in insertion order wins.
        return signatures.entries.firstOrNull { (_, sig) ->
            sig.pageIndex == pageIndex &&
                abs(sig.normX - normX) < 0.01f &&
                abs(sig.normY - normY) < 0.01f
        }?.key
    }

    fun repositionOverlays() {
        // Iterates the data map; overlays without a view are skipped.
        signatures.forEach { (id, sig) ->
            overlayViews[id]?.let { positionOverlay(sig, it) }
        }
    }

    private fun positionOverlay(sig: SignatureOverlay, container: FrameLayout) {
        // Missing bounds leave the view where it is. With page bounds left 20, top 2330 and size
        // 900x1200: normX 0.1 gives x 110, normY 0.5 gives y 2930, normWidth 0.2 gives 180 px.
        val b = getPageBounds(sig.pageIndex) ?: return
        val pdfToScreenX = { nx: Float -> b.left + nx * b.width() }
        val pdfToScreenY = { ny: Float -> b.top + ny * b.height() }
        val x = pdfToScreenX(sig.normX)
        val y = pdfToScreenY(sig.normY)
        container.x = x
        container.y = y
        val widthPx = (b.width() * sig.normWidth).toInt()
        val heightPx = (b.height() * sig.normHeight).toInt()
        (container.layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = widthPx
            height = heightPx
            container.layoutParams = this
        }
        // requestLayout applies the new size; x and y take effect without a layout pass.
        container.requestLayout()
    }

    /**
     * Each page's top is this page's scaled height times its index plus the vertical offset, plus
     * the scaled spacing once per preceding gap. Example: page 600x800, zoom 1.5, index 2, x
     * offset 20, y offset -100, spacing 10 gives top 2400 - 100 + 30 = 2330 and the rect (20,
     * 2330, 920, 3530). Any exception while reading the provider returns null, which callers treat
     * as a page without bounds.
     */
    private fun getPageBounds(pageIndex: Int): RectF? {
        return try {
            val pageSize = boundsProvider.getPageSize(pageIndex)
            val pdfWidth = pageSize.width * boundsProvider.zoom
            val pdfHeight = pageSize.height * boundsProvider.zoom
            val left = boundsProvider.currentXOffset
            val top = (pdfHeight * pageIndex) + boundsProvider.currentYOffset
            val spacingAdjustedTop = top + (boundsProvider.spacingPx * pageIndex * boundsProvider.zoom)
            RectF(left, spacingAdjustedTop, left + pdfWidth, spacingAdjustedTop + pdfHeight)
        } catch (e: Exception) {
            null
        }
    }

    fun getResizeIconClicked(
        event: MotionEvent,
    ): Pair<FrameLayout, SignatureOverlay>? {
        // Only a press starts an icon resize; any other action returns null.
        if (event.action != MotionEvent.ACTION_DOWN) return null

        // Raw coordinates are screen-based, matching getLocationOnScreen below, unlike the
        // container coordinates used by the tap methods.
        val touchX = event.rawX.toInt()
        val touchY = event.rawY.toInt()

        overlayViews.values.forEach { container ->
            val resize = container.findViewById<ImageView>(R.id.resize_icon)
            if (resize != null && resize.visibility == View.VISIBLE) {
                val rect = Rect()
                val location = IntArray(2)
                resize.getLocationOnScreen(location)
                rect.left = location[0]
                rect.top = location[1]
                rect.right = location[0] + resize.width
                rect.bottom = location[1] + resize.height
                if (rect.contains(touchX, touchY)) {
                    val tag = container.tag as? String
                    val signature = tag?.let { signatures[it] }
                    if (signature != null) {
                        return container to signature
                    }
                }
            }
        }
        return null
    }

    // Finds the corner handle under a touch-down event
    private fun getCornerHandleHit(event: MotionEvent): CornerResizeInfo? {
        // Hit-tests the four handles of each non-frozen box in screen coordinates and returns the
        // first visible handle under the press with its corner name. Handles stay GONE until
        // selectSignature shows them, so normally only the selected box can match.
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return null

        val touchX = event.rawX.toInt()
        val touchY = event.rawY.toInt()

        for (container in overlayViews.values) {
            val tag = container.tag as? String ?: continue
            if (tag in frozenFieldIds) continue
            val overlay = signatures[tag] ?: continue
            val handles = listOf(
                "topLeft" to container.findViewById<ImageView>(R.id.handle_top_left),
                "topRight" to container.findViewById<ImageView>(R.id.handle_top_right),
                "bottomLeft" to container.findViewById<ImageView>(R.id.handle_bottom_left),
                "bottomRight" to container.findViewById<ImageView>(R.id.handle_bottom_right)
            )
            for ((corner, handle) in handles) {
                if (handle != null && handle.visibility == View.VISIBLE) {
                    val location = IntArray(2)
                    handle.getLocationOnScreen(location)
                    val rect = Rect(
                        location[0],
                        location[1],
                        location[0] + handle.width,
                        location[1] + handle.height
                    )
                    if (rect.contains(touchX, touchY)) {
                        return CornerResizeInfo(container, overlay, corner)
                    }
                }
            }
        }
        return null
    }

    /** Handles resizing a field box by dragging one of its corner handles. */
    fun handleCornerResizeTouch(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A press that hits no handle returns false so the caller can route the gesture
                // elsewhere; isCornerResizing stays false, so MOVE and UP also return false.
                val hit = getCornerHandleHit(event) ?: return false
                // Read-only boxes cannot be resized.
                if (hit.signature.isReadOnly) return false
                cornerResizeInfo = hit
                isCornerResizing = true
                cornerResizeStartX = event.rawX
                cornerResizeStartY = event.rawY
                cornerResizeStartWidth = hit.container.width
                cornerResizeStartHeight = hit.container.height
                cornerResizeStartContainerX = hit.container.x
                cornerResizeStartContainerY = hit.container.y
                // A missing text size on TEXT and DATE fields counts as 10, the same default
                // createFormattedTextView uses.
                cornerResizeStartTextSize =
                    if (hit.signature.fieldType == FieldType.TEXT || hit.signature.fieldType == FieldType.DATE) {
                        hit.signature.textSize ?: 10f
                    } else {
                        null
                    }
                // Pressing a handle selects its box if it was not already selected.
                if (selectedSignatureId != hit.signature.id) selectSignature(hit.signature.id)
                true
            }
            MotionEvent.ACTION_MOVE -> {
                val info = cornerResizeInfo
                if (!isCornerResizing || info == null) return false
                val dx = event.rawX - cornerResizeStartX
                val dy = event.rawY - cornerResizeStartY
                var newWidth = cornerResizeStartWidth
                var newHeight = cornerResizeStartHeight
                var newX = cornerResizeStartContainerX
                var newY = cornerResizeStartContainerY
                // Minimum box size is 60x40 dp.
                val minWidth = toDp(60, context)
                val minHeight = toDp(40, context)

                // Each corner moves only its own edges while the opposite corner stays fixed.
                // Dragging bottomLeft by dx -30 widens the box by 30 and moves x left by 30,
                // keeping the right edge in place.
                when (info.corner) {
                    "bottomLeft" -> {
                        newWidth = cornerResizeStartWidth - dx.toInt()
                        if (newWidth < minWidth) newWidth = minWidth
                        newHeight = cornerResizeStartHeight + dy.toInt()
                        if (newHeight < minHeight) newHeight = minHeight
                        newX = cornerResizeStartContainerX + (cornerResizeStartWidth - newWidth)
                    }
                    "topLeft" -> {
                        newWidth = cornerResizeStartWidth - dx.toInt()
                        if (newWidth < minWidth) newWidth = minWidth
                        newHeight = cornerResizeStartHeight - dy.toInt()
                        if (newHeight < minHeight) newHeight = minHeight
                        newX = cornerResizeStartContainerX + (cornerResizeStartWidth - newWidth)
                        newY = cornerResizeStartContainerY + (cornerResizeStartHeight - newHeight)
                    }
                    "topRight" -> {
                        newWidth = cornerResizeStartWidth + dx.toInt()
                        if (newWidth < minWidth) newWidth = minWidth
                        newHeight = cornerResizeStartHeight - dy.toInt()
                        if (newHeight < minHeight) newHeight = minHeight
                        newY = cornerResizeStartContainerY + (cornerResizeStartHeight - newHeight)
                    }
                    "bottomRight" -> {
                        newWidth = cornerResizeStartWidth + dx.toInt()
                        if (newWidth < minWidth) newWidth = minWidth
                        newHeight = cornerResizeStartHeight + dy.toInt()
                        if (newHeight < minHeight) newHeight = minHeight
                    }
                }

                val signature = info.signature
                // Signature fields in SIGNATURE_MODE discard the free resize above and scale
                // uniformly instead, keeping the width-to-height ratio.
                if (signature.fieldType == FieldType.SIGNATURE && displayMode == FieldDisplayMode.SIGNATURE_MODE) {
                    // Scale proportionally along the diagonal for signatures
                    val delta = when (info.corner) {
                        "bottomLeft" -> -dx + dy
                        "topLeft" -> -dx - dy
                        "topRight" -> dx - dy
                        "bottomRight" -> dx + dy
                        else -> 0f
                    }
                    // Delta is the pointer offset along the dragged corner's outward direction;
                    // dividing by the start diagonal turns it into a scale. For 200x150 the
                    // diagonal is 250: dragging bottomRight by (30, 20) gives delta 50, scale 1.2
                    // and 240x180; dragging topLeft by the same offset gives 0.8, 160x120, with x
                    // moved by 40 and y by 30.
                    val diagonal = sqrt(
                        cornerResizeStartHeight.toDouble() * cornerResizeStartHeight +
                            cornerResizeStartWidth.toDouble() * cornerResizeStartWidth
                    ).toFloat()
                    var scale = (delta + diagonal) / diagonal
                    // Scale has a floor of 0.1, and the minimum size is applied afterward per
                    // axis, which can change the ratio for very small boxes.
                    if (scale < 0.1f) scale = 0.1f
                    newWidth = (cornerResizeStartWidth * scale).toInt()
                    if (newWidth < minWidth) newWidth = minWidth
                    newHeight = (cornerResizeStartHeight * scale).toInt()
                    if (newHeight < minHeight) newHeight = minHeight
                    // Re-anchors the edges opposite the dragged corner for the scaled size;
                    // bottomRight needs no change because x and y stay put.
                    when (info.corner) {
                        "bottomLeft" -> {
                            newX = cornerResizeStartContainerX + (cornerResizeStartWidth - newWidth)
                        }
                        "topLeft" -> {
                            newX = cornerResizeStartContainerX + (cornerResizeStartWidth - newWidth)
                            newY = cornerResizeStartContainerY + (cornerResizeStartHeight - newHeight)
                        }
                        "topRight" -> {
                            newY = cornerResizeStartContainerY + (cornerResizeStartHeight - newHeight)
                        }
                    }
                }

                // Keep the box inside its page
                val bounds = getPageBounds(signature.pageIndex)
                // x and y are first limited so a box of minimum size still fits, then the width
                // and height available from that point become the maximum. Example: page right 920
                // and x 700 leave 220 px, so a requested width of 300 becomes 220.
                if (bounds != null) {
                    val minWidthF = minWidth.toFloat()
                    val minHeightF = minHeight.toFloat()
                    var clampedX = newX.coerceIn(bounds.left, bounds.right - minWidthF)
                    var clampedY = newY.coerceIn(bounds.top, bounds.bottom - minHeightF)
                    val maxWidth = (bounds.right - clampedX).toInt()
                    val maxHeight = (bounds.bottom - clampedY).toInt()
                    val fittedWidth = newWidth.coerceIn(minWidth, maxWidth)
                    val fittedHeight = newHeight.coerceIn(minHeight, maxHeight)
                    // When even the minimum does not fit, the box is pinned to the right or bottom
                    // page edge at minimum size.
                    if (maxWidth >= minWidth) {
                        newWidth = fittedWidth.coerceIn(minWidth, maxWidth)
                    } else {
                        clampedX = bounds.right - minWidthF
                        if (clampedX < bounds.left) clampedX = bounds.left
                        newWidth = minWidth
                    }
                    if (maxHeight >= minHeight) {
                        newHeight = fittedHeight.coerceIn(minHeight, maxHeight)
                    } else {
                        val lowestTop = bounds.bottom - minHeightF
                        clampedY = if (lowestTop < bounds.top) bounds.top else lowestTop
                        newHeight = minHeight
                    }
                    // Signature boxes shrink by one factor rather than per axis so they keep their
                    // ratio: 300x150 with 220 px of width available becomes 220x110.
                    if (signature.fieldType == FieldType.SIGNATURE && displayMode == FieldDisplayMode.SIGNATURE_MODE) {
                        var availableWidth = (bounds.right - clampedX).toInt()
                        if (availableWidth < minWidth) availableWidth = minWidth
                        var availableHeight = (bounds.bottom - clampedY).toInt()
                        if (availableHeight < minHeight) availableHeight = minHeight
                        val fitScale = min(
                            if (newWidth > availableWidth) availableWidth.toFloat() / newWidth else 1f,
                            if (newHeight > availableHeight) availableHeight.toFloat() / newHeight else 1f
                        )
                        // Only scale down, keeping the aspect ratio
                        if (fitScale < 1f) {
                            val scaledWidth = (newWidth * fitScale).toInt()
                            val scaledHeight = (newHeight * fitScale).toInt()
                            newWidth = if (scaledWidth >= minWidth) scaledWidth else minWidth
                            newHeight = if (scaledHeight >= minHeight) scaledHeight else minHeight
                        }
                    }
                    // The final position keeps the whole box inside the page.
                    newX = clampedX.coerceIn(bounds.left, bounds.right - newWidth)
                    newY = clampedY.coerceIn(bounds.top, bounds.bottom - newHeight)
                    // Per-corner trims stop the box from crossing the page edges on the sides the
                    // dragged corner controls, reducing width or height by the overshoot.
                    when (info.corner) {
                        "bottomLeft" -> {
                            val left = if (newX < bounds.left) bounds.left else newX
                            if (left != newX) {
                                newWidth -= (left - newX).toInt()
                                newX = left
                            }
                            if (newY + newHeight > bounds.bottom) newHeight = (bounds.bottom - newY).toInt()
                        }
                        "topLeft" -> {
                            val left = if (newX < bounds.left) bounds.left else newX
                            val top = if (newY < bounds.top) bounds.top else newY
                            if (left != newX) {
                                newWidth -= (left - newX).toInt()
                                newX = left
                            }
                            if (top != newY) {
                                newHeight -= (top - newY).toInt()
                                newY = top
                            }
                        }
                        "topRight" -> {
                            val top = if (newY < bounds.top) bounds.top else newY
                            if (top != newY) {
                                newHeight -= (top - newY).toInt()
                                newY = top
                            }
                            if (newX + newWidth > bounds.right) newWidth = (bounds.right - newX).toInt()
                        }
                        "bottomRight" -> {
                            if (newX + newWidth > bounds.right) newWidth = (bounds.right - newX).toInt()
                            if (newY + newHeight > bounds.bottom) newHeight = (bounds.bottom - newY).toInt()
                        }
                    }
                }

                // Size goes through layout params and position through x and y; the new size shows
                // after the next layout pass.
                val params = info.container.layoutParams as FrameLayout.LayoutParams
                params.width = newWidth
                params.height = newHeight
                info.container.layoutParams = params
                info.container.x = newX
                info.container.y = newY

                // Scale text for text/date fields
                val startTextSize = cornerResizeStartTextSize
                // Text scales by the mean of the width and height ratios, limited to 8 through 64.
                // From 10 at 200x100, resizing to 300x100 gives 12.5; shrinking to 60x40 gives
                // 3.5, raised to 8.
                if ((signature.fieldType == FieldType.TEXT || signature.fieldType == FieldType.DATE) && startTextSize != null) {
                    val scaleX = newWidth.toFloat() / cornerResizeStartWidth
                    val scaleY = newHeight.toFloat() / cornerResizeStartHeight
                    signature.textSize = (startTextSize * ((scaleX + scaleY) / 2f)).coerceIn(8f, 64f)
                    // autoResize is false so re-rendering the text cannot change the box size the
                    // user is dragging.
                    updateFieldBoxContent(info.container, signature, false)
                }
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val info = cornerResizeInfo
                // An UP without an active corner gesture returns false.
                if (!isCornerResizing || info == null) return false
                val signature = info.signature
                val resizedContainer = info.container
                val startTextSize = cornerResizeStartTextSize
                if ((signature.fieldType == FieldType.TEXT || signature.fieldType == FieldType.DATE) && startTextSize != null) {
                    // The final text size is computed again from the container's laid-out size,
                    // which can trail the layout params set by the last MOVE until the next layout
                    // pass.
                    val scaleX = resizedContainer.width.toFloat() / cornerResizeStartWidth
                    val scale = (resizedContainer.height.toFloat() / cornerResizeStartHeight + scaleX) / 2f
                    signature.textSize = (startTextSize * scale).coerceIn(8f, 64f)
                    updateFieldBoxContent(resizedContainer, signature, false)
                }
                // Stores the final geometry as normalized coordinates, then clears the gesture
                // state so the next press starts fresh.
                saveNewPdfCoords(resizedContainer, signature)
                isCornerResizing = false
                cornerResizeInfo = null
                cornerResizeStartTextSize = null
                true
            }
            else -> false
        }
    }

    /** Handles resizing a signature box by dragging its resize icon, keeping the aspect ratio. */
    fun handleResizeTouch(event: MotionEvent): Boolean {
        // Width follows the horizontal drag only, and height keeps the starting ratio.
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A press that is not on a visible resize icon returns false, and then later MOVE
                // and UP events also return false.
                val hit = getResizeIconClicked(event) ?: return false
                val (hitContainer, hitSignature) = hit
                isResizing = true
                resizeContainer = hitContainer
                resizeSignature = hitSignature
                resizeStartWidth = hitContainer.width
                resizeStartHeight = hitContainer.height
                resizeStartX = event.rawX
                Log.d("docufence-->", "signatureManager : resize started")
                true
            }
            MotionEvent.ACTION_MOVE -> {
                val target = resizeContainer
                val signature = resizeSignature
                if (!isResizing || target == null || signature == null) return false
                val dx = (event.rawX - resizeStartX).toInt()
                // Without page bounds the move is not handled.
                val bounds = getPageBounds(signature.pageIndex) ?: return false
                val maxWidth = bounds.width().toInt()
                // Width is held between 84 dp and the page width. From 168x42 at density 2, dx 60
                // gives width 228 and height 228 x 0.25 = 57.
                val newWidth = (resizeStartWidth + dx).coerceIn(toDp(84, context), maxWidth)
                val ratio = resizeStartHeight.toFloat() / resizeStartWidth
                val newWidthF = newWidth.toFloat()
                val newHeight = (ratio * newWidthF).toInt()
                (target.layoutParams as? FrameLayout.LayoutParams)?.let {
                    it.width = newWidth
                    it.height = newHeight
                    target.layoutParams = it
                }
                // Keep the box centered while resizing
                val centerX = target.x + target.width / 2f
                val centerY = target.y + target.height / 2f
                target.x = centerX - newWidthF / 2f
                target.y = centerY - newHeight / 2f
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isResizing) {
                    val target = resizeContainer
                    val signature = resizeSignature
                    if (target != null && signature != null) {
                        // Saves normalized geometry and clears the gesture; an UP without an
                        // active resize returns false.
                        saveNewPdfCoords(target, signature)
                        isResizing = false
                        resizeContainer = null
                        resizeSignature = null
                        return true
                    }
                }
                false
            }
            else -> false
        }
    }

    /**
     * setIntersect returns false when the rectangles do not overlap, giving area 0.
     */
    private fun intersectionArea(r1: RectF, r2: RectF): Float {
        val inter = RectF()
        return if (inter.setIntersect(r1, r2)) inter.width() * inter.height() else 0f
    }



    // Converts pixel coordinates to normalized PDF coordinates (0.0-1.0) and adds a signature there
    private fun createSignatureAtPixel(pixelX: Float, pixelY: Float, bmp: Bitmap): SignatureOverlay? {
        // Uses the page under the tap, or the provider's current page when the tap falls between
        // or outside pages.
        val pageIndex = findPageForTap(pixelX, pixelY) ?: boundsProvider.getCurrentPage()
        val pageBounds = getPageBounds(pageIndex) ?: return null
        val widthPx = toDp(84f, context)
        val aspectRatio = bmp.height.toFloat() / bmp.width.toFloat()
        val heightPx = widthPx * aspectRatio

        // The new box is centered on the tap point.
        val newBoxRect = RectF(
            pixelX - widthPx / 2f,
            pixelY - heightPx / 2f,
            pixelX + widthPx / 2f,
            pixelY + heightPx / 2f
        )
        // The page with most overlap among the chosen page and its neighbours wins; the fallback
        // covers a lookup that returned null.
        val bestTarget = findBestPageForRect(newBoxRect, pageIndex) ?: Pair(pageBounds, pageIndex)
        val (targetBounds, targetIndex) = bestTarget
        if (targetBounds == null) return null
        // Example at density 2 with a 168x42 box, tap (500, 2900) on the page at left 20, top
        // 2330, 900x1200: the rect starts at (416, 2879), giving tx 396 / 900 = 0.44 and ty 549 /
        // 1200 = 0.4575.
        val offsetPxX = newBoxRect.left - targetBounds.left
        val offsetPxY = newBoxRect.top - targetBounds.top
        val tx = offsetPxX / targetBounds.width()
        val ty = offsetPxY / targetBounds.height()

        // addSignature clamps these values so the box lies inside the page.
        return addSignature(targetIndex, tx, ty, bmp)
    }

    // Converts pixel coordinates to normalized PDF coordinates (0.0-1.0) and adds an empty field box there
    private fun createFieldBoxAtPixel(pixelX: Float, pixelY: Float, fieldType: FieldType): SignatureOverlay? {
        // Same steps as createSignatureAtPixel with a fixed 100x50 dp box; the result is null when
        // addEmptyFieldBox rejects an overlap.
        val pageIndex = findPageForTap(pixelX, pixelY) ?: boundsProvider.getCurrentPage()
        val pageBounds = getPageBounds(pageIndex) ?: return null
        val widthPx = toDp(100f, context)
        val heightPx = toDp(50f, context)

        val newBoxRect = RectF(
            pixelX - widthPx / 2f,
            pixelY - heightPx / 2f,
            pixelX + widthPx / 2f,
            pixelY + heightPx / 2f
        )
        val bestTarget = findBestPageForRect(newBoxRect, pageIndex) ?: Pair(pageBounds, pageIndex)
        val (targetBounds, targetIndex) = bestTarget
        if (targetBounds == null) return null
        val tx = (newBoxRect.left - targetBounds.left) / targetBounds.width()
        val ty = (newBoxRect.top - targetBounds.top) / targetBounds.height()

        return addEmptyFieldBox(targetIndex, tx, ty, fieldType)
    }

    /**
     * Selects the field box at the tap location, or places a new one there
     * when the tap is not on an existing box.
     */
    fun handleTapForFieldBox(
        pixelX: Float,
        pixelY: Float,
        fieldType: FieldType = FieldType.SIGNATURE,
        canCreate: Boolean = false,
    ): SignatureOverlay? {
        // A tap on an existing box selects it and reports it through onFieldBoxClicked; null is
        // then returned because no new box was made.
        val hitBox = findSignatureAtTap(pixelX, pixelY)
        Log.d("FieldsFragment", "fieldOverlay clicked: $hitBox")
        if (hitBox != null) {
            selectSignature(hitBox.id)
            onFieldBoxClicked?.invoke(hitBox)
            return null
        }
        // With a box selected, a tap on empty space only deselects unless canCreate is true.
        if (selectedSignatureId != null) {
            deselectSignature()
            if (!canCreate) return null
        }

        // Otherwise a new box of fieldType is placed and selected; null when no page has bounds or
        // the box would overlap.
        val newBox = createFieldBoxAtPixel(pixelX, pixelY, fieldType)
        if (newBox != null) {
            selectSignature(newBox.id)
        }
        return newBox
    }

    fun handleTap(
        pixelX: Float,
        pixelY: Float,
        selectedSign: Bitmap,
        canCreate: Boolean = false,
    ): Boolean {
        // Returns true when the tap was handled: an existing box selected, a selection cleared, or
        // a new signature placed.
        val hitSignature = findSignatureAtTap(pixelX, pixelY)
        if (hitSignature != null) {
            selectSignature(hitSignature.id)
            return true
        }
        if (selectedSignatureId != null) {
            deselectSignature()
            if (!canCreate) return true
        }
        val newSignature = createSignatureAtPixel(pixelX, pixelY, selectedSign)
        if (newSignature != null) {
            selectSignature(newSignature.id)
            return true
        }
        // False when createSignatureAtPixel found no page bounds for the new signature.
        return false
    }



    // Places a signature at the given screen position and selects it.
    fun placeSignatureAt(pixelX: Float, pixelY: Float, selectedSign: Bitmap): Boolean {
        // Places directly, without hit-testing existing boxes or clearing the selection first.
        val sig = createSignatureAtPixel(pixelX, pixelY, selectedSign) ?: return false
        selectSignature(sig.id)
        return true
    }

    fun placeFieldBoxAt(
        pixelX: Float,
        pixelY: Float,
        fieldType: FieldType,
    ): SignatureOverlay? {
        // Tries up to 10 positions, moving 40 dp down and right each time, because
        // addEmptyFieldBox refuses overlapping boxes. At density 2 the offsets are 0, 80, and so
        // on up to 720 px on both axes. Returns null when all ten fail.
        val gapPx = toDp(40f, context)
        for (i in 0 until 10) {
            val tryX = pixelX + i * gapPx
            val tryY = pixelY + i * gapPx
            val sig = createFieldBoxAtPixel(tryX, tryY, fieldType)
            if (sig != null) {
                selectSignature(sig.id)
                return sig
            }
        }
        return null
    }

    
    /**
     * Returns null when a bounds lookup throws or no candidate page has bounds; a returned pair
     * always holds a non-null rect.
     */
    private fun findBestPageForRect(rect: RectF, preferredPage: Int): Pair<RectF?, Int>? {
        val candidates = mutableListOf<Pair<RectF, Int>>()
        try {
            val currentRectBounds = getPageBounds(preferredPage)
            if (currentRectBounds != null) {
                candidates.add(Pair(currentRectBounds, preferredPage))
            }
            if (preferredPage > 0) {
                val prevRectBounds = getPageBounds(preferredPage - 1)
                if (prevRectBounds != null) {
                    candidates.add(Pair(prevRectBounds, preferredPage - 1))
                }
            }
            if (preferredPage < boundsProvider.getPageCount() - 1) {
                val nextRectBounds = getPageBounds(preferredPage + 1)
                if (nextRectBounds != null) {
                    candidates.add(Pair(nextRectBounds, preferredPage + 1))
                }
            }
        } catch (e: Exception) {
            return null
        }
        if (candidates.isEmpty()) return null
        val best = candidates
            .map { (pageRect, index) -> Triple(pageRect, index, intersectionArea(rect, pageRect)) }
            .maxByOrNull { it.third }!!
        // The page with the largest positive overlap is preferred.
        if (best.third > 0f) return Pair(best.first, best.second)
        // No overlap with any page: pick the page whose center is vertically closest
        val centerY = rect.centerY()
        // With no overlap, the page whose vertical center is closest to the rect's center is
        // chosen; horizontal distance is not considered.
        val nearest = candidates.minByOrNull { (pageRect, _) -> abs(centerY - (pageRect.top + pageRect.height() / 2f)) }!!
        return Pair(nearest.first, nearest.second)
    }

    // Finds the page index for a tap at (pixelX, pixelY) in container coordinates
    private fun findPageForTap(pixelX: Float, pixelY: Float): Int? {
        // Returns the first page whose bounds contain the point, or null when the point lies in a
        // gap or outside every page.
        val pageCount = boundsProvider.getPageCount()
        for (i in 0 until pageCount) {
            val b = getPageBounds(i) ?: continue
            if (b.contains(pixelX, pixelY)) return i
        }
        return null
    }

    // Finds if there's a field box at the tap position
    private fun findSignatureAtTap(pixelX: Float, pixelY: Float): SignatureOverlay? {
        // The tap must be in container coordinates because it is compared with each view's x and
        // y. Edges count as hits, frozen boxes are skipped, and the first match in insertion order
        // is returned.
        Log.d("SignatureManager", "findSignatureAtTap: tapX=$pixelX, tapY=$pixelY, overlayCount=${overlayViews.size}")
        overlayViews.forEach { (id, view) ->
            if (id in frozenFieldIds) return@forEach
            val left = view.x
            val top = view.y
            val right = left + view.width
            val bottom = top + view.height

            Log.d("SignatureManager", "Checking view $id: bounds=($left, $top, $right, $bottom)")

            if (pixelX >= left && pixelX <= right && pixelY >= top && pixelY <= bottom) {
                Log.d("SignatureManager", "HIT! Found signature at tap: $id")
                return signatures[id]
            }
        }

        Log.d("SignatureManager", "No signature found at tap location")
        return null
    }

    // Builds the display string from the date text and its format.
    private fun formatDateText(overlay: SignatureOverlay): String {
        // Missing date text gives an empty string; a missing format uses dd MMM yyyy.
        val raw = overlay.dateText ?: return ""
        val fmt = overlay.dateFormat ?: "dd MMM yyyy"
        return DateTextUtils.applyFormat(raw, fmt)
    }

    /**
     * Replaces the content of an existing field box with an ImageView showing [bitmap].
     */
    fun updateFieldSignature(sigId: String, bitmap: Bitmap) {
        // The overlay is updated even when it has no view; the view is re-rendered only if one
        // exists.
        val overlay = signatures[sigId] ?: return
        overlay.bitmap = bitmap
        val container = overlayViews[sigId] ?: return
        updateFieldBoxContent(container, overlay)
    }

    fun updateFieldTextContent(sigId: String, text: String) {
        val overlay = signatures[sigId] ?: return
        // Text outranks a date in the rendered content, though a bitmap still wins.
        overlay.textContent = text
        val container = overlayViews[sigId] ?: return
        updateFieldBoxContent(container, overlay)
    }

    /**
     * Updates the date text of the field with the given [sigId].
     * Re-renders the box content via [updateFieldBoxContent].
     */
    fun updateFieldDateText(sigId: String, dateText: String) {
        val overlay = signatures[sigId] ?: return
        // Normalize a parsable date to dd MMM yyyy
        val dateObj = DateTextUtils.parseDate(dateText)
        val normalized = if (dateObj != null) DateTextUtils.formatDate("dd MMM yyyy", dateObj) else dateText
        overlay.dateText = normalized
        // Default the label format for date fields
        if (overlay.fieldType == FieldType.DATE && overlay.dateFormat == null) {
            // Only DATE fields without a format get the default.
            overlay.dateFormat = "dd MMM yyyy"
        }
        val container = overlayViews[sigId] ?: return
        updateFieldBoxContent(container, overlay)
    }

    /**
     * Updates text formatting properties of an existing field and re-renders it.
     * Pass `null` for any property that should not be changed.
     */
    fun updateFieldFormatting(
        sigId: String,
        fontRes: Int? = null,
        color: Int? = null,
        size: Float? = null,
        bold: Boolean? = null,
        italic: Boolean? = null,
        alignment: Int? = null,
        dateFormat: String? = null,
    ) {
        // Each non-null argument replaces the stored value and nulls leave it alone; the box
        // re-renders once at the end, using the manager's default auto-resize.
        val overlay = signatures[sigId] ?: return
        fontRes?.let { overlay.textFontResId = it }
        color?.let { overlay.textColor = it }
        size?.let { overlay.textSize = it }
        bold?.let { overlay.isBold = it }
        italic?.let { overlay.isItalic = it }
        alignment?.let { overlay.textAlignment = it }
        dateFormat?.let {
            // Before a new format is stored, a parsable date is converted back to dd MMM yyyy, so
            // the new format starts from that base form.
            if (overlay.fieldType == FieldType.DATE && overlay.dateText != null) {
                // Normalize existing date to dd MMM yyyy
                val dateObj = DateTextUtils.parseDate(overlay.dateText!!)
                if (dateObj != null) {
                    overlay.dateText = DateTextUtils.formatDate("dd MMM yyyy", dateObj)
                }
            }
            // The format is stored for any field type, though only the date content uses it.
            overlay.dateFormat = it
        }
        val container = overlayViews[sigId] ?: return
        updateFieldBoxContent(container, overlay)
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Adds a new field box at the given page and normalized PDF coordinates.
     * Does NOT auto-select or resize.
     */
    fun addEmptyFieldBox(
        pageIndex: Int,
        normX: Float,
        normY: Float,
        fieldType: FieldType = FieldType.SIGNATURE,
    ): SignatureOverlay? {
        // Box size is 100x50 dp. At density 2 on a 900x1200 page: 200x100 px, normalized to 0.222
        // by 0.083, inside the limits 0.05-0.5 and 0.03-0.3.
        val b = getPageBounds(pageIndex) ?: return null
        val widthPx = toDp(100f, context)
        val heightPx = toDp(50f, context)
        val widthPdf = (widthPx / b.width()).coerceIn(0.05f, 0.5f)
        val heightPdf = (heightPx / b.height()).coerceIn(0.03f, 0.3f)
        val nx = normX.coerceIn(0f, 1 - widthPdf)
        val ny = normY.coerceIn(0f, 1 - heightPdf)
        // Builds the screen rectangle of the new box for the overlap test.
        val newLeft = b.left + nx * b.width()
        val newTop = b.top + ny * b.height()
        val newRight = b.left + (nx + widthPdf) * b.width()
        val newBottom = b.top + (ny + heightPdf) * b.height()
        val newRect = RectF(newLeft, newTop, newRight, newBottom)

        // Placement is refused when any existing box intersects; placeFieldBoxAt retries at
        // shifted points.
        if (wouldOverlapExisting(newRect, excludeId = null)) {
            Log.d("SignatureManager", "Cannot create box - would overlap with existing box")
            return null
        }
        // DATE fields start with the dd MMM yyyy format.
        val initialDateFormat = if (fieldType == FieldType.DATE) "dd MMM yyyy" else null

        val overlay = SignatureOverlay(
            pageIndex = pageIndex,
            normX = nx, normY = ny,
            bitmap = null,
            fieldType = fieldType,
            normWidth = widthPdf,
            normHeight = heightPdf,
            minWidth = 0.03f,
            minHeight = 0.02f,
            dateFormat = initialDateFormat
        )
        // Same order as addSignature: data, view, container, view map, position, count. The box is
        // not selected here.
        signatures[overlay.id] = overlay

        val view = createSignatureContainer(overlay)
        container.addView(view)
        overlayViews[overlay.id] = view
        positionOverlay(overlay, view)
        Log.d("SignatureManager", "Empty field box created at page $pageIndex: normX=$nx, normY=$ny")
        _signatureCount.value = signatures.size
        return overlay
    }

    /**
     * Adds a read-only field box with the given id at the given page and normalized bounds.
     */
    fun addReadOnlyFieldBox(
        fieldId: String,
        pageIndex: Int,
        normX: Float,
        normY: Float,
        normW: Float,
        normH: Float,
        fieldType: FieldType = FieldType.SIGNATURE,
        serverFieldName: String? = null
    ): SignatureOverlay? {
        // The caller's id and normalized size are used as given; only the position is clamped so
        // the box lies on the page.
        val b = getPageBounds(pageIndex) ?: return null
        val x = normX.coerceIn(0f, 1 - normW)
        val y = normY.coerceIn(0f, 1 - normH)

        val newLeft = b.left + x * b.width()
        val newTop = b.top + y * b.height()
        val newRight = b.left + (x + normW) * b.width()
        val newBottom = b.top + (y + normH) * b.height()
        val newRect = RectF(newLeft, newTop, newRight, newBottom)

        if (wouldOverlapExisting(newRect, excludeId = null)) {
            Log.d("SignatureManager", "Cannot create read-only box - would overlap with existing box")
            return null
        }

        // isReadOnly makes the drag listener skip selection and movement and
        // handleCornerResizeTouch refuse resizing, while taps are still reported.
        val overlay = SignatureOverlay(
            id = fieldId,
            pageIndex = pageIndex,
            normX = x, normY = y,
            bitmap = null,
            normWidth = normW, normHeight = normH,
            minWidth = 0.03f, minHeight = 0.02f,
            fieldType = fieldType,
            serverFieldName = serverFieldName,
            isReadOnly = true
        )
        // Removes any view already registered under this id so one id has one container.
        overlayViews[overlay.id]?.let { container.removeView(it) }
        signatures[overlay.id] = overlay

        val view = createSignatureContainer(overlay)
        container.addView(view)
        overlayViews[overlay.id] = view
        positionOverlay(overlay, view)
        Log.d("SignatureManager", "Read-only field box created with id=${overlay.id} at page $pageIndex: normX=$x, normY=$y, type=$fieldType")
        _signatureCount.value = signatures.size
        return overlay
    }

    /**
     * Compares screen rectangles at the current zoom. RectF.intersects is strict, so boxes that
     * only share an edge do not overlap. Boxes whose page has no bounds are ignored, and excludeId
     * leaves one box out.
     */
    private fun wouldOverlapExisting(newRect: RectF, excludeId: String?): Boolean {
        signatures.forEach { (id, sig) ->
            if (id == excludeId) return@forEach
            val bounds = getPageBounds(sig.pageIndex) ?: return@forEach
            val x = bounds.left + sig.normX * bounds.width()
            val y = bounds.top + sig.normY * bounds.height()
            val right = bounds.left + (sig.normX + sig.normWidth) * bounds.width()
            val bottom = bounds.top + (sig.normY + sig.normHeight) * bounds.height()
            if (RectF.intersects(newRect, RectF(x, y, right, bottom))) return true
        }
        return false
    }


    /**
     * Highlights the field box with the given ID as required.
     * Applies a highlighted background with a dark border and adds a "Required" label.
     */
    fun highlightRequiredField(fieldId: String) {
        // Every other highlight is cleared first, so this method leaves at most one box with the
        // Required label.
        clearAllHighlights()
        val view = overlayViews[fieldId] ?: return
        val overlay = signatures[fieldId]
        if (overlay != null) {
            val isSelected = (selectedSignatureId == fieldId)
            val baseline = getFieldBackground(overlay, isSelected)
            // Builds a rounded rectangle with a 4 dp radius and a 1 dp border, reusing the fill
            // color of the normal background when that is a GradientDrawable and filling
            // transparent otherwise.
            view.background = run {
                val drawable = ContextCompat.getDrawable(context, baseline)
                val bg = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 4f * context.resources.displayMetrics.density
                    if (drawable is GradientDrawable) {
                        setColor(drawable.color)
                    } else {
                        setColor(Color.TRANSPARENT)
                    }
                    setStroke((1 * context.resources.displayMetrics.density).toInt(), Color.parseColor("#4D5D67"))
                }
                bg
            }
            // addRequiredLabel skips boxes that already carry the label.
            addRequiredLabel(view)
        } else {
            // An id with a view but no data gets a fixed required background and no label.
            view.setBackgroundResource(R.drawable.required_field_background)
        }
    }

    /** Clears the required-field highlight for a single field box and restores its normal background. */
    fun clearHighlight(fieldId: String) {
        // The label is removed even when the data is missing, but the background is restored only
        // for known ids.
        val view = overlayViews[fieldId] ?: return
        removeRequiredLabel(view)
        val overlay = signatures[fieldId] ?: return
        val isSelected = (selectedSignatureId == fieldId)
        val bg = getFieldBackground(overlay, isSelected)
        view.setBackgroundResource(bg)
    }

    /**
     * Resets every box, frozen ones included, to the background getFieldBackground gives for its
     * selection state.
     */
    fun clearAllHighlights() {
        overlayViews.forEach { (sigId, view) ->
            removeRequiredLabel(view)
            val overlay = signatures[sigId] ?: return@forEach
            val isSelected = (selectedSignatureId == sigId)
            val bg = getFieldBackground(overlay, isSelected)
            view.setBackgroundResource(bg)
        }
    }

    private fun addRequiredLabel(view: FrameLayout) {
        // Returning early when the label exists keeps repeated highlights from stacking labels.
        if (view.findViewWithTag<View>(TAG_REQUIRED_LABEL) != null) return

        val density = context.resources.displayMetrics.density
        val labelHeightPx = (20 * density).toInt()
        val labelPaddingHorizontalPx = (8 * density).toInt()
        val labelPaddingVerticalPx = (4 * density).toInt()

        val labelBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(0xFF4D5D67.toInt())
            cornerRadius = 5 * density
        }

        val themedContext = ContextThemeWrapper(context, R.style.ReqLabelTextViewStyle)

        val label = TextView(themedContext).apply {
            tag = TAG_REQUIRED_LABEL
            text = "Required"
            setTextColor(0xFFFFFFFF.toInt())
            background = labelBg
            setPadding(labelPaddingHorizontalPx, labelPaddingVerticalPx, labelPaddingHorizontalPx, labelPaddingVerticalPx)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.START
                // Places the label above the box: the top margin is minus the 20 dp label height
                // and a 6 dp gap, -52 px at density 2. It stays visible because the container does
                // not clip its children.
                topMargin = -labelHeightPx - (6 * density).toInt()
            }
        }
        view.addView(label)
    }

    private fun removeRequiredLabel(view: FrameLayout) {
        val label = view.findViewWithTag<View>(TAG_REQUIRED_LABEL)
        if (label != null) view.removeView(label)
    }

    /**
     * Returns `true` when the field box with the given ID has been completed:
     * - SIGNATURE: has a bitmap
     * - TEXT: has non-empty textContent
     * - DATE: has non-empty dateText
     * - NONE: treated the same as SIGNATURE
     */
    fun isFieldCompleted(fieldId: String): Boolean {
        // Unknown ids count as not completed.
        val overlay = signatures[fieldId] ?: return false
        return when (overlay.fieldType) {
            FieldType.SIGNATURE -> overlay.bitmap != null
            FieldType.TEXT      -> !overlay.textContent.isNullOrEmpty()
            FieldType.DATE      -> !overlay.dateText.isNullOrEmpty()
            FieldType.NONE      -> overlay.bitmap != null
        }
    }

    /** Returns the overlay for the given ID, or null. */
    fun getSignatureById(sigId: String): SignatureOverlay? = signatures[sigId]

    /** Updates the assigned signer info for a field box. */
    fun updateFieldSigner(sigId: String, email: String?, name: String?) {
        // Stores the email as the signer id as well, then restyles the box for the new signer
        // state.
        val overlay = signatures[sigId] ?: return
        overlay.assignedSignerEmail = email
        overlay.assignedSignerName = name
        overlay.assignedSignerId = email
        updateFieldBoxAppearance(sigId)
    }

    /** Updates the required state of a field box. */
    fun updateFieldRequired(sigId: String, required: Boolean) {
        val overlay = signatures[sigId] ?: return
        // Only the data changes; the box appearance is not updated.
        overlay.isRequired = required
    }

    // ── Delete ────────────────────────────────────────────────────────────────

    /** Removes a field box from the view and the data map. */
    fun removeSignatureById(sigId: String) {
        // Goes through removeSignature, which does not invoke onFieldDeleted.
        removeSignature(sigId)
    }

    /** Returns a snapshot of all current overlays. */
    fun getAllSignatures(): List<SignatureOverlay> = signatures.values.toList()

    /** Clears all overlays, their views and the callbacks. */
    fun cleanup() {
        // Stops the zoom poll and drops the callbacks before removing the views, so no callback
        // runs for the removed boxes. Nothing re-posts the poll afterward, so boxes added later
        // are not repositioned by it.
        handler.removeCallbacksAndMessages(null)
        onFieldBoxClicked = null
        onEditButtonBoxClicked = null
        onFieldDeleted = null
        onSelectionChanged = null
        overlayViews.values.forEach { container.removeView(it) }
        overlayViews.clear()
        signatures.clear()
        frozenFieldIds.clear()
    }

    private fun removeSignature(id: String) {
        // Removes data and view together, clears the selection id if it pointed here and publishes
        // the new count; onFieldDeleted is left to the callers that invoke it.
        signatures.remove(id)
        overlayViews[id]?.let { container.removeView(it) }
        overlayViews.remove(id)
        if (selectedSignatureId == id) selectedSignatureId = null
        _signatureCount.value = signatures.size
    }
    /** Re-creates overlay views from previously saved [SignatureOverlay] data objects. */
    fun restoreOverlays(overlays: List<SignatureOverlay>) {
        // Each restored overlay object is stored as given, not copied, so later edits change the
        // caller's objects too. Existing views with the same id are replaced, and new views are
        // built for the current display mode.
        overlays.forEach { sig ->
            overlayViews[sig.id]?.let { container.removeView(it) }
            signatures[sig.id] = sig
            val view = createSignatureContainer(sig)
            container.addView(view)
            overlayViews[sig.id] = view
            positionOverlay(sig, view)
        }
        // The count is published once after the whole batch.
        _signatureCount.value = signatures.size
    }

    /** Switches between SIGNATURE_MODE and FIELDS_MODE */
    fun switchDisplayMode(newMode: FieldDisplayMode) {
        // Only the field changes: existing containers keep the layout they were built with, while
        // later selection styling, new containers and toolbar checks use the new mode.
        this.displayMode = newMode
    }

    /**
     * Freezes the boxes that exist now; boxes added later are not frozen.
     */
    fun freezeAllFields() { frozenFieldIds.addAll(signatures.keys) }
    fun getFieldTextContent(fieldId: String): String? = signatures[fieldId]?.textContent
    fun getFieldDateText(fieldId: String): String? = signatures[fieldId]?.dateText

    /**
     * Returns true when the screen coordinates fall on any visible resize icon, delete icon or
     * toolbar of any box.
     */
    fun isTouchOnIcon(touchX: Int, touchY: Int): Boolean {
        overlayViews.values.forEach { container ->
            val resizeIcon = container.findViewById<ImageView>(R.id.resize_icon)
            val deleteIcon = container.findViewById<ImageView>(R.id.delete_icon)
            val toggleIcon = container.findViewById<View>(R.id.action_toolbar_container)
            for (icon in listOf(resizeIcon, deleteIcon, toggleIcon)) {
                if (icon != null && icon.visibility == View.VISIBLE) {
                    val rect = Rect()
                    val location = IntArray(2)
                    icon.getLocationOnScreen(location)
                    rect.left = location[0]
                    rect.top = location[1]
                    rect.right = location[0] + icon.width
                    rect.bottom = location[1] + icon.height
                    if (rect.contains(touchX, touchY)) return true
                }
            }
        }
        return false
    }

    fun isToolbarActionClicked(event: MotionEvent): Boolean {
        Log.d("SignatureDebug", "Display mode: $displayMode | Action: ${event.action}")

        // Only presses in SIGNATURE_MODE are considered, since only that mode adds a toolbar.
        if (event.action != MotionEvent.ACTION_DOWN) return false
        if (displayMode != FieldDisplayMode.SIGNATURE_MODE)
        {
            return false
        }
        Log.d("SignatureDebug", "toolbar Proceeding")

        val touchX = event.rawX.toInt()
        val touchY = event.rawY.toInt()

        // return inside this inline forEach leaves isToolbarActionClicked itself.
        overlayViews.values.forEach { container ->
            val toolbarContainer = container.findViewById<View>(R.id.action_toolbar_container)
            if (toolbarContainer != null && toolbarContainer.visibility == View.VISIBLE) {
                val toolbarRect = Rect()
                val toolbarLocation = IntArray(2)
                toolbarContainer.getLocationOnScreen(toolbarLocation)
                toolbarRect.left = toolbarLocation[0]
                toolbarRect.top = toolbarLocation[1]
                toolbarRect.right = toolbarLocation[0] + toolbarContainer.width
                toolbarRect.bottom = toolbarLocation[1] + toolbarContainer.height

                // A press anywhere on a visible toolbar is consumed and returns true, even between
                // the buttons.
                if (toolbarRect.contains(touchX, touchY)) {
                    val editIcon = container.findViewById<ImageView>(R.id.btn_action_edit)
                    if (editIcon != null) {
                        val editRect = Rect()
                        val editLocation = IntArray(2)
                        editIcon.getLocationOnScreen(editLocation)
                        editRect.left = editLocation[0]
                        editRect.top = editLocation[1]
                        editRect.right = editLocation[0] + editIcon.width
                        editRect.bottom = editLocation[1] + editIcon.height
                        // The edit button reports the box through onEditButtonBoxClicked.
                        if (editRect.contains(touchX, touchY)) {
                            val tag = container.tag as? String
                            if (tag != null) {
                                val overlay = signatures[tag]
                                if (overlay != null) onEditButtonBoxClicked?.invoke(overlay)
                            }
                            return true
                        }
                    }
                    val deleteIcon = container.findViewById<ImageView>(R.id.btn_action_delete)
                    if (deleteIcon != null) {
                        val deleteRect = Rect()
                        val deleteLocation = IntArray(2)
                        deleteIcon.getLocationOnScreen(deleteLocation)
                        deleteRect.left = deleteLocation[0]
                        deleteRect.top = deleteLocation[1]
                        deleteRect.right = deleteLocation[0] + deleteIcon.width
                        deleteRect.bottom = deleteLocation[1] + deleteIcon.height
                        if (deleteRect.contains(touchX, touchY)) {
                            val tag = container.tag as? String
                            if (tag != null) {
                                val overlay = signatures[tag]
                                // onFieldDeleted receives the overlay before removeSignature drops
                                // it from the maps.
                                if (overlay != null) onFieldDeleted?.invoke(overlay)
                                removeSignature(tag)
                            }
                        }
                    }
                    return true
                }
            }
        }
        return false
    }

    fun isDeleteIconClicked(event: MotionEvent): Boolean {
        // Only presses are considered; isShown also requires every ancestor to be visible.
        if (event.action != MotionEvent.ACTION_DOWN) return false

        val touchX = event.rawX.toInt()
        val touchY = event.rawY.toInt()

        for (container in overlayViews.values) {
            val delete = container.findViewById<ImageView>(R.id.btn_action_delete)
            if (delete != null && delete.isShown) {
                val loc = IntArray(2)
                delete.getLocationOnScreen(loc)
                // The hit area extends 8 dp beyond each side of the icon, 16 px at density 2.
                val touchMargin = (8 * context.resources.displayMetrics.density).toInt()
                val rect = Rect(
                    loc[0] - touchMargin,
                    loc[1] - touchMargin,
                    loc[0] + delete.width + touchMargin,
                    loc[1] + delete.height + touchMargin
                )
                if (rect.contains(touchX, touchY)) {
                    val tag = container.tag as? String
                    if (tag != null) {
                        signatures[tag]?.let { sig ->
                            onFieldDeleted?.invoke(sig)
                        }
                        // Deletes the first matching box and returns true.
                        removeSignature(tag)
                    }
                    return true
                }
            }
        }
        return false
    }

    private fun saveNewPdfCoords(container: FrameLayout, signature: SignatureOverlay) {
        // Inverse of positionOverlay: x 110 on a page at left 20 and width 900 stores normX 0.1.
        // Width and height come from the container's laid-out size, and missing bounds leave the
        // stored values unchanged.
        val b = getPageBounds(signature.pageIndex) ?: return
        val x = container.x
        val y = container.y
        val newNormX = (x - b.left) / b.width()
        val newNormY = (y - b.top) / b.height()
        val newNormW = container.width / b.width()
        val newNormH = container.height / b.height()

        signature.normX = newNormX
        signature.normY = newNormY
        signature.normWidth = newNormW
        signature.normHeight = newNormH

    }

    /**
     * Rebuilds a box's content after its data changes; the update methods and corner resizing call
     * it.
     */
    private fun updateFieldBoxContent(
        container: FrameLayout,
        overlay: SignatureOverlay,
        autoResize: Boolean = autoResizeFieldBoxToContent,
    ) {
        // Relies on the content holder being the first child. In FIELDS_MODE that is the
        // LinearLayout. In SIGNATURE_MODE with a bitmap it is an ImageView, not a ViewGroup, so
        // its bitmap is replaced directly.
        val firstChild = container.getChildAt(0)
        // Signature-mode boxes with a bitmap have an ImageView as child 0, so only its bitmap
        // changes and no auto-resize runs.
        if (firstChild is ImageView && overlay.bitmap != null) {
            firstChild.setImageBitmap(overlay.bitmap)
            return
        }
        // Any other first child must be a ViewGroup to be refilled; otherwise nothing happens.
        val contentContainer = firstChild as? ViewGroup ?: return
        contentContainer.removeAllViews()

        // Same priority as box creation: bitmap, then text, then date, then the type icon.
        if (overlay.bitmap != null) {
            val imageView = ImageView(context).apply {
                id = R.id.field_content
                setImageBitmap(overlay.bitmap)
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            contentContainer.addView(imageView)
        } else if (overlay.textContent != null) {
            val textView = createFormattedTextView(overlay, overlay.textContent ?: "")
            contentContainer.addView(textView)
            // Auto-resize applies only to text and date content.
            if (autoResize) {
                resizeBoxToFitText(container, overlay, textView)
            }
        } else if (overlay.dateText != null) {
            // Show the date text formatted by dateFormat
            val dateTextView = createFormattedTextView(overlay, formatDateText(overlay))
            contentContainer.addView(dateTextView)
            if (autoResize) {
                resizeBoxToFitText(container, overlay, dateTextView)
            }
        } else {
            val iconRes = when (overlay.fieldType) {
                FieldType.SIGNATURE -> R.drawable.signature_box_icon
                FieldType.TEXT -> R.drawable.text_field_icon
                FieldType.DATE -> R.drawable.calander_field_icon
                FieldType.NONE -> R.drawable.signature_box_icon
            }
            val imageView = ImageView(context).apply {
                id = R.id.field_content
                setImageResource(iconRes)
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                val padding = toDp(12, context)
                setPadding(padding, padding, padding, padding)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            contentContainer.addView(imageView)
        }
    }

    /**
     * Called from [updateFieldBoxContent] when autoResize is true
     * to grow the box so the text is never clipped.
     */
    private fun resizeBoxToFitText(container: FrameLayout, overlay: SignatureOverlay, textView: TextView) {
        // Measures the text with a Paint using the TextView's pixel size and typeface, adds its
        // padding plus 4 dp, and enforces a minimum of 80x40 dp. At density 2 with text 150 px
        // wide and 30 px tall: width 150 + 32 + 8 = 190, and height 70 is raised to 80.
        val bounds = getPageBounds(overlay.pageIndex) ?: return

        val tp = Paint().apply {
            textSize = textView.textSize
            typeface = textView.typeface
            isAntiAlias = true
        }
        val textWidth = tp.measureText(textView.text.toString())
        val fm = tp.fontMetrics
        val textHeight = fm.descent - fm.ascent

        val horizontalPadding = textView.paddingLeft + textView.paddingRight + toDp(4, context)
        val verticalPadding = textView.paddingTop + textView.paddingBottom + toDp(4, context)

        var boxW = textWidth + horizontalPadding
        var boxH = textHeight + verticalPadding

        val minBoxW = toDp(80, context).toFloat()
        val minBoxH = toDp(40, context).toFloat()

        if (boxW < minBoxW) boxW = minBoxW
        if (boxH < minBoxH) boxH = minBoxH

        // Normalized limits are 0.05-0.9 wide and 0.02-0.5 tall: 190 / 900 = 0.211 and 80 / 1200 =
        // 0.067.
        val newNormW = (boxW / bounds.width()).coerceIn(0.05f, 0.9f)
        val newNormH = (boxH / bounds.height()).coerceIn(0.02f, 0.5f)

        overlay.normWidth = newNormW
        overlay.normHeight = newNormH
        // normX and normY are unchanged, so the box grows or shrinks from its top-left corner.
        positionOverlay(overlay, container)
    }

    /**
     * Restyles one box after a signer change with the same background choices as
     * getFieldBackground and resets its handle images.
     */
    private fun updateFieldBoxAppearance(sigId: String) {
        val overlay = signatures[sigId] ?: return
        val container = overlayViews[sigId] ?: return
        val isSelected = (selectedSignatureId == sigId)
        val hasSigner = overlay.assignedSignerEmail != null

        when {
            hasSigner && displayMode == FieldDisplayMode.FIELDS_MODE -> {
                container.setBackgroundResource(
                    if (isSelected) R.drawable.dashed_border_box
                    else R.drawable.solid_border_box
                )
                container.findViewById<ImageView>(R.id.handle_top_left)?.setImageResource(R.drawable.white_circle)
                container.findViewById<ImageView>(R.id.handle_top_right)?.setImageResource(R.drawable.white_circle)
                container.findViewById<ImageView>(R.id.handle_bottom_left)?.setImageResource(R.drawable.white_circle)
                container.findViewById<ImageView>(R.id.handle_bottom_right)?.setImageResource(R.drawable.white_circle)
            }
            else -> {
                val bgRes = when {
                    isSelected -> R.drawable.dashed_border_box
                    displayMode == FieldDisplayMode.FIELDS_MODE -> R.drawable.solid_border_box
                    else -> R.drawable.light_grey_rounded_rectangle
                }
                container.setBackgroundResource(bgRes)
                container.findViewById<ImageView>(R.id.handle_top_left)?.setImageResource(R.drawable.white_circle)
                container.findViewById<ImageView>(R.id.handle_top_right)?.setImageResource(R.drawable.white_circle)
                container.findViewById<ImageView>(R.id.handle_bottom_left)?.setImageResource(R.drawable.white_circle)
                container.findViewById<ImageView>(R.id.handle_bottom_right)?.setImageResource(R.drawable.white_circle)
            }
        }
    }
}
