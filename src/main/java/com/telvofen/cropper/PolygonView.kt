/*
 * Draws an editable four-corner crop outline over an image and shows a zoomed magnifier while a
 * corner is being edited. The four corner handles are child ImageViews, and their x/y positions
 * are the crop points, exchanged as a map with keys 0 to 3 for top-left, top-right, bottom-left
 * and bottom-right. On every frame, dispatchDraw draws lines between the corner centres, centres
 * and rotates the four edge handles on the sides, and rebuilds enlarged touch areas while idle.
 * While isEditing is set, it paints a 2x zoomed circle of the source image's bitmap through a
 * BitmapShader. Touch listeners set isEditing, activeHandle and touchPoint; a lifted or cancelled
 * touch and loss of window focus end editing through resetSelection.
 */
package com.telvofen.cropper

import androidx.core.content.ContextCompat
import com.syneza.cam.scanner.free.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import geometry.isValidQuad
import crop.touch.EdgePairTouchListener

import crop.touch.MultiTouchDelegate
import crop.touch.PointTouchListener
import crop.touch.TouchArea
import crop.touch.TouchListener
import kotlin.math.atan2
import kotlin.math.sqrt

class PolygonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        const val defaultIndex = 0

        /**
         * Sets matrixInit, forces the shader to be rebuilt from the current source bitmap, and
         * builds textPaint. dispatchDraw returns before drawing the magnifier while textPaint is
         * null, and this is the only place textPaint is assigned, so no magnifier appears until
         * this has run.
         */
        fun initialize(p: PolygonView) {
            with(p) {
                try {
                    matrixInit = true
                    val m = getImageMatrixFromSameItem()
                    if (m != null) Matrix(m) else {Matrix()
                    }
                    updateShader(force = true)
                    val paint = Paint()
                    paint.setARGB(255, 67, 133, 245)
                    paint.textAlign = Paint.Align.CENTER
                    paint.typeface  = Typeface.DEFAULT
                    paint.isAntiAlias = true
                    paint.textSize = 40f
                    textPaint = paint
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Reused rectangle that invalidateDrawable fills with the drawable's bounds mapped through the
     * image matrix.
     */
    private val bounds = RectF()

    /**
     * Half the handle radius. It is the fallback half-size for handles not yet measured, and the
     * offset added to touchPoint for the magnifier centre.
     */
    private val handleCornerOffset: Float by lazy {
        resources.getDimension(R.dimen.cropImage_handleRadius) / 2f
    }

    internal val selfView: PolygonView = this
    fun setCallback(callback: TouchListener) {
        this.callback = callback
    }

    /**
     * Handles are created the first time they are used, and they read width and height at that
     * moment. The init block does that during construction, when width and height are still 0, so
     * all four corners start at the same spot until setPoints moves them.
     */
    private val topLeftHandle     by lazy { createHandle(0, 0).also { it.tag = "pointer1" } }
    private val topRightHandle    by lazy { createHandle(width, 0).also { it.tag = "pointer2" } }
    private val bottomLeftHandle  by lazy { createHandle(0, height).also { it.tag = "pointer3" } }
    private val bottomRightHandle by lazy { createHandle(width, height).also { it.tag = "pointer4" } }

    /**
     * Setting EdgePairTouchListener here replaces the PointTouchListener set in createEdgeHandle,
     * so dragging a side affects the two adjacent corners passed in. Building a side also creates
     * those corners.
     */
    private val leftEdgeHandle   by lazy { createEdgeHandle(0f, height  / 2)
        .apply { setOnTouchListener(EdgePairTouchListener(selfView, topLeftHandle, bottomLeftHandle)) } }
    internal val topEdgeHandle    by lazy { createEdgeHandle(90f, width / 2)
        .apply { setOnTouchListener(EdgePairTouchListener(selfView, topLeftHandle, topRightHandle)) } }
    internal val bottomEdgeHandle by lazy { createEdgeHandle(90f, height   / 2)
        .apply { setOnTouchListener(EdgePairTouchListener(selfView, bottomLeftHandle, bottomRightHandle)) } }
    private val rightEdgeHandle  by lazy { createEdgeHandle(0f, height  / 2)
        .apply { setOnTouchListener(EdgePairTouchListener(selfView, topRightHandle, bottomRightHandle)) } }

    /**
     * Last touch position. The magnifier uses it only when the active handle has not been
     * measured, and a null value stops the magnifier from being drawn.
     */
    var touchPoint: PointF? = PointF()
    private var shader: BitmapShader? = null
    private var bitmap: Bitmap? = null
    private var bitmapPaint: Paint? = null

    private var textPaint: Paint? = null
    internal var matrixInit = false
    var activeHandle: ImageView? = null

    /**
     * Extra hit margin of 60dp on each side of every handle; at density 2.0 that is 120 px.
     */
    private val handleTouchInsetLazy = lazy { (60 * resources.displayMetrics.density).toInt() }
    private val handleTouchInset by handleTouchInsetLazy
    var isEditing = false

    /**
     * Anchors closer than 2 px give no usable direction, so the side handle keeps its rotation.
     */
    private val minEdgeLength      = 2f
    /**
     * Rotation changes smaller than this many degrees are skipped, so the rotation is not reset on
     * every frame.
     */
    private val angleTolerance     = 0.35f
    /**
     * Added to the edge direction, so a horizontal edge (atan2 of 0°) gives a rotation of -90°.
     */
    private val angleOffset  = -90f
   var lastTouchX: Int = 0
    var lastTouchY: Int = 0
    /**
     * Children are drawn in the order they are added, so side handles draw over the top corners
     * and the bottom corners draw over the side handles.
     */
    init {
        addView(topLeftHandle)
        addView(topRightHandle)
        addView(leftEdgeHandle)
        addView(topEdgeHandle)
        addView(bottomEdgeHandle)
        addView(rightEdgeHandle)
        addView(bottomLeftHandle)
        addView(bottomRightHandle)
        selfView.invalidate()

    }

  /**
   * The arm length r is a fixed 14 px, while the stroke width is scaled by density. A new Paint is
   * built on every call.
   */
  fun drawCrosshair(canvas: Canvas, x: Float, y: Float) {
      val d = context.resources.displayMetrics.density
      val r    = 14f
      val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
          color       = Color.rgb(67, 133, 245)
          style       = Paint.Style.STROKE
          strokeWidth = 3f * d
          strokeCap   = Paint.Cap.SQUARE
      }
      canvas.drawLine(x - r, y, x + r, y, p)
      canvas.drawLine(x, y - r, x, y + r, p)
  }

  /**
   * Magnifier radius of 40dp in pixels; at density 3.0 that is 120 px.
   */
  internal val magnifierRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
    internal val defaultColor   by lazy { ContextCompat.getColor(context, R.color.cropImage_lineDefaultColor) }
    private val highlightColor by lazy { ContextCompat.getColor(context, android.R.color.holo_orange_light) }

     internal var callback: TouchListener? = null

    /**
     * Walks up through every ViewGroup ancestor, not just the direct parent, so that no scrolling
     * container takes over the drag.
     */
    fun requestParentsDisallowIntercept(disallow: Boolean) {
        var parent = parent
        while (parent is ViewGroup) {
            parent.requestDisallowInterceptTouchEvent(disallow)
            parent = parent.getParent()
        }
    }
    /**
     * Ends an edit: clears the editing state, lets the parents intercept touches again and tells
     * the callback. It then recolours the lines: defaultColor when isValidQuad accepts
     * getPoints(), otherwise highlightColor, so a bad shape stays marked after release.
     */
    fun resetSelection() {
        isEditing = false
        activeHandle = null
        requestParentsDisallowIntercept(false)
        callback?.setTouchActive(false)
        linePaint?.let {
            it.color = if (isValidQuad(getPoints())) defaultColor else highlightColor
        }
        invalidate()
    }

    var mirrored = false
    /**
     * Maps of any size other than 4 are logged and ignored. The keys must still be 0 to 3, as
     * setPointsCoordinates reads them by key.
     */
    fun setPoints(points: Map<Int, PointF>) {
        if (points.size == 4) setPointsCoordinates(points)
        else Log.w("PolygonView", "points setter ignored: expected 4 points, got ${points.size}")
    }

    /**
     * Built at construction, which resolves defaultColor at that point.
     */
    internal val linePaint = Paint().apply {
        color       = defaultColor
        strokeWidth = resources.getDimension(R.dimen.cropImage_line_width)
        isAntiAlias = true
    }

    /**
     * Side handles start at x = 0, with the given rotation and y. Their real place is set later by
     * placeMidHandle on each draw.
     */
    private fun createEdgeHandle(startAngle: Float, startY: Int): ImageView {
        return ImageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setImageResource(R.drawable.ic_edge_knob_vertical)
            x = 0f
            y = startY.toFloat()
            rotation = startAngle
            setOnTouchListener(PointTouchListener(selfView))
        }
    }
    /**
     * Half the measured height. An unmeasured (0-height) or null view falls back to
     * handleCornerOffset.
     */
    fun getHandleHalfHeight(view: ImageView?): Float {
        return (view?.height?.takeIf { it > 0 }?.toFloat() ?: (handleCornerOffset  * 2)) / 2f
    }

    fun getHandleHalfWidth(view: ImageView?): Float {
        return (view?.width?.takeIf { it > 0 }?.toFloat() ?: (handleCornerOffset  * 2)) / 2f
    }
    /**
     * maxX is the x that puts the handle's centre on the right edge; for example, width 1000 and
     * handle width 48 give 976. minX is used only if maxX is smaller than minX.
     */
    fun clampX(view: ImageView?): Float {
        val maxX = width - getHandleHalfWidth(view)
        val minX = -getHandleHalfWidth(view)
        return if (maxX < minX) minX else maxX
    }

    fun clampY(view: ImageView?): Float {
        val maxY = height - getHandleHalfHeight(view)
        val minY = -getHandleHalfHeight(view)
        return if (maxY < minY) minY else maxY
    }
 /**
  * Centres the handle on the midpoint between the two anchor centres. For example, anchor centres
  * (100,100) and (300,100) with a 40x40 handle give x = 180 and y = 80. The rotation is then
  * aligned with the edge: atan2(0, 200) = 0°, plus -90 gives -90°.
  */
 fun placeMidHandle(handle: ImageView, anchorA: ImageView, anchorB: ImageView) {
     val ax = anchorA.x + anchorA.width  / 2f
     val ay = anchorA.y + anchorA.height / 2f
     val bx = anchorB.x + anchorB.width  / 2f
     val by = anchorB.y + anchorB.height / 2f

     handle.x = (ax + bx) / 2f - handle.width  / 2f
     handle.y = (ay + by) / 2f - handle.height / 2f

     // A handle that has not been measured yet is positioned but not rotated, because its pivot
     // would be wrong.
     if (handle.width > 0 && handle.height > 0) {
         val a1x = anchorA.x + anchorA.width  / 2f
         val a1y = anchorA.y + anchorA.height / 2f
         val a2x = anchorB.x + anchorB.width  / 2f
         val a2y = anchorB.y + anchorB.height / 2f

         val xDiff = a2x - a1x
         val yDiff = a2y - a1y

         if (sqrt(xDiff * xDiff + yDiff * yDiff) < minEdgeLength) return

         val desiredAngle = Math.toDegrees(
             atan2(yDiff, xDiff).toDouble()
         ).toFloat() + angleOffset

         // Kotlin's % keeps the sign, so -450 becomes -90; the next two lines then bring the
         // difference into the range -180 to 180.
         var delta = desiredAngle - handle.rotation
         delta = delta % 360f
         if (delta >  180f) delta -= 360f
         if (delta < -180f) delta += 360f

         if (Math.abs(delta) < angleTolerance) return

         handle.apply {
             pivotX   = width  / 2f
             pivotY   = height / 2f
             rotation = desiredAngle
         }
     }
 }



    /**
     * Lines are drawn before super.dispatchDraw, so the handles sit on top of them, and the
     * magnifier is drawn after it, so it covers everything.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val tl = topLeftHandle
        val tr = topRightHandle
        val bl = bottomLeftHandle
        val br = bottomRightHandle

        linePaint?.let { paint ->
            fun cx(v: ImageView) = v.x + v.width  / 2f
            fun cy(v: ImageView) = v.y + v.height / 2f

            canvas.drawLine(cx(tl), cy(tl), cx(bl), cy(bl), paint)
            canvas.drawLine(cx(tl), cy(tl), cx(tr), cy(tr), paint)
            canvas.drawLine(cx(tr), cy(tr), cx(br), cy(br), paint)
            canvas.drawLine(cx(bl), cy(bl), cx(br), cy(br), paint)
        }

        placeMidHandle(leftEdgeHandle, tl, bl)
        placeMidHandle(rightEdgeHandle, tr, br)
        placeMidHandle(bottomEdgeHandle, bl, br)
        placeMidHandle(topEdgeHandle, tl, tr)

        // Touch areas are rebuilt only when idle, so hit rectangles do not move under a finger
        // during a drag.
        if (!isEditing && activeHandle == null) {
            val handles = listOf(
                topEdgeHandle,
                leftEdgeHandle,
                rightEdgeHandle,
                bottomEdgeHandle,
                topLeftHandle,
                topRightHandle,
                bottomLeftHandle,
                bottomRightHandle
            )
            if (handles.isNotEmpty()) {
                // Each handle's hit rectangle is widened by handleTouchInset on every side, then
                // wrapped in a TouchDelegate for that handle.
                val delegates = handles.map { view ->
                    val hitRect = Rect()
                    view.getHitRect(hitRect)
                    hitRect.inset(-handleTouchInset, -handleTouchInset)
                    val delegate = TouchDelegate(hitRect, view)
                    TouchArea(hitRect, delegate)
                }

                touchDelegate = MultiTouchDelegate(handles.last(), ArrayList(delegates))
            }
        }
        super.dispatchDraw(canvas)

        // Everything below draws the magnifier, and only while editing.
        if (!isEditing) return

        getImageMatrixFromSameItem()?.let { Matrix(it) }
        // The magnifier needs a touch point, a bitmap paint (which requires the source image to
        // hold a BitmapDrawable) and textPaint; without any of them the draw ends here.
        touchPoint ?: return
        updateShader(force = false)
        bitmapPaint ?: return
        textPaint  ?: return

        val img = getImageViewFromSameItem() ?: return

        try {

            updateShader(force = false)
            bitmapPaint ?: return

              canvas.save()

            var screenPoint = touchPoint ?: return
            // The centre of the active handle once it has been measured. Otherwise the touch point
            // is shifted by handleCornerOffset on both axes.
            val hTap = activeHandle?.let { h ->
                if (h.width > 0 && h.height > 0) {
                    val cx = h.x + (h.width / 2f)
                    val cy = h.y + (h.height / 2f)
                    PointF(cx, cy)
                } else null
            }
            screenPoint = hTap ?: PointF(
                (screenPoint.x + handleCornerOffset ),
                (screenPoint.y + handleCornerOffset)
            )

            val screenX = screenPoint.x
            val screenY = screenPoint.y

            val paddingPx = img.paddingLeft.toFloat()
            val paddingPy = img.paddingTop.toFloat()

            // For a dragged handle, the zoom pivot is shifted by this view's offset to the image view on screen.
            val pivotX: Float
            val pivotY: Float
            // For a handle, the pivot is moved into the image view's coordinates. For example,
            // with this view at screen y 200 and the image at screen y 150, the pivot moves down
            // by 50.
            if (hTap != null) {
                val viewLocation = IntArray(2)
                val imageLocation = IntArray(2)
                getLocationOnScreen(viewLocation)
                img.getLocationOnScreen(imageLocation)
                pivotX = hTap.x + (viewLocation[0] - imageLocation[0])
                pivotY = hTap.y + (viewLocation[1] - imageLocation[1])
            } else {
                pivotX = screenX
                pivotY = screenY
            }

           val zoomMatrix=img.imageMatrix

            // The image matrix maps bitmap pixels to the image content, the padding translation
            // gives image-view coordinates, and the 2x scale around the pivot zooms that spot.
            val shaderMatrix = Matrix(zoomMatrix)
            shaderMatrix.postTranslate(paddingPx, paddingPy)
            shaderMatrix.postScale(2f, 2f, pivotX, pivotY)
            bitmapPaint?.shader?.setLocalMatrix(shaderMatrix)

            // The shader follows the canvas translation. Non-mirrored, the circle drawn at
            // screenX/screenY ends up centred at (radius, radius), in the top-left corner.
            // Mirrored, it ends up centred at (width − radius, radius), in the top-right corner.
            if (mirrored) {
                canvas.translate(width - screenX - magnifierRadiusPx.toFloat(), -screenY + magnifierRadiusPx.toFloat())
            } else {
                canvas.translate(-screenX +  magnifierRadiusPx.toFloat(), -screenY + magnifierRadiusPx.toFloat())
            }
            canvas.drawCircle(screenX, screenY, magnifierRadiusPx.toFloat(), bitmapPaint!!)
             drawCrosshair(canvas, screenX, screenY)

            // A blue outline is drawn around the zoomed circle; a new Paint is created on each
            // frame.
            val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.rgb(67, 133, 245)
                style = Paint.Style.STROKE
                strokeWidth = 2f * context.resources.displayMetrics.density
            }
            canvas.drawCircle(screenX, screenY, magnifierRadiusPx.toFloat(), ringPaint)

               // Matches the save above, so the translation does not affect later drawing.
               canvas.restore()

        } catch (ex: Exception) {
            return
        }
    }
    /**
     * Corner handle with a fixed minimum size. Its start is shifted by half the handle size minus
     * half the minimum width; for example, 48 and 32 give +8 px on each axis.
     */
    fun createHandle(startX: Int, startY: Int): ImageView {
        return ImageView(context).apply {
            minimumWidth  = resources.getDimensionPixelSize(R.dimen.cropImage_handleMiniWidth)
            minimumHeight = resources.getDimensionPixelSize(R.dimen.cropImage_handleMiniWidth)
            scaleType     = ImageView.ScaleType.CENTER
            layoutParams  = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setImageResource(R.drawable.ic_edge_knob_diagonal)
            val halfHandle = resources.getDimension(R.dimen.cropImage_handleSize) / 2f
            val halfMin    = resources.getDimension(R.dimen.cropImage_handleMiniWidth)  / 2f
            x = startX.toFloat() + halfHandle - halfMin
            y = startY.toFloat() + halfHandle - halfMin
            setOnTouchListener(PointTouchListener(selfView))
        }
    }






    /**
     * The children and their listeners get the event first; after an up or cancel, any edit still
     * open is ended.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val handled = super.dispatchTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (isEditing || activeHandle != null) {
                    resetSelection()
                }
            }
        }
        return handled
    }

    /**
     * Losing window focus mid-drag can mean no up event arrives, so the edit is ended here.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!hasWindowFocus && (isEditing || activeHandle != null)) {
            resetSelection()
        }
    }

    /**
     * The rebuild is skipped when not forced, the bitmap is the one already used, and the shader
     * and paint exist. If no source bitmap is found, the old shader and paint are kept. CLAMP
     * repeats the edge pixels beyond the bitmap.
     */
    fun updateShader(force: Boolean = false) {
        val source = getBitmapFromSameItem() ?: return
        if (!force && source == bitmap && shader != null && bitmapPaint != null) return

        this.bitmap = source
        val tile = Shader.TileMode.CLAMP
        shader = BitmapShader(source, tile, tile)

        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.shader = this@PolygonView.shader
        }
    }

     /**
      * Returns each corner view's x/y, which is its top-left and not its centre. setPoints uses
      * the same keys and values, so the two can be used back to back.
      */
     fun getPoints(): Map<Int, PointF> {
        return buildMap {
            put(0, PointF(topLeftHandle.x, topLeftHandle.y))
            put(1, PointF(topRightHandle.x, topRightHandle.y))
            put(2, PointF(bottomLeftHandle.x, bottomLeftHandle.y))
            put(3, PointF(bottomRightHandle.x, bottomRightHandle.y))
        }
    }
    fun getMatrixInit(): Boolean {
        return matrixInit
    }

    fun setMatrixInit(matrixInit: Boolean) {
        this.matrixInit = matrixInit
    }
   /**
    * Only a BitmapDrawable yields a bitmap; any other drawable gives null, and then no magnifier
    * is drawn.
    */
   private fun getBitmapFromSameItem(): Bitmap? {
        return (getImageViewFromSameItem()?.drawable as? BitmapDrawable)?.bitmap
    }
    private var sourceImageView: ImageView? = null

    /**
     * A new source clears matrixInit and forces the shader to be rebuilt from the new image.
     */
    fun setSourceImageView(imageView: ImageView?) {
        this.sourceImageView = imageView

        matrixInit = false
        updateShader(force = true)
    }
    /**
     * Looks for the image in this order: the view set by setSourceImageView, then the first
     * ImageView among the parent's children, then the first child of the parent's first child if
     * it is an ImageView.
     */
    private fun getImageViewFromSameItem(): ImageView? {

        sourceImageView?.let { return it }

        val pager = parent as? ViewGroup ?: return null

        for (i in 0 until pager.childCount) {
            pager.getChildAt(i).let { child ->
                if (child is ImageView) return child
            }
        }

        return ((pager.getChildAt(defaultIndex) as? ViewGroup)?.getChildAt(defaultIndex) as? ImageView)
    }

    private fun getImageMatrixFromSameItem(): Matrix? {
        return getImageViewFromSameItem()?.imageMatrix
    }

/**
 * For bitmap drawables, the drawable's bounds are mapped through the source image matrix into
 * bounds before normal handling.
 */
override fun invalidateDrawable(dr: Drawable) {
    if (dr is BitmapDrawable) {
        getImageMatrixFromSameItem()?.let { m ->
            bounds.set(dr.bounds)
            m.mapRect(bounds)
        }
        getImageMatrixFromSameItem()?.let { Matrix(it) }
    }
    super.invalidateDrawable(dr)
}

    /**
     * Corners are set in key order 0 to 3. A missing key throws at !! and is caught, so the
     * corners already set keep their new positions.
     */
    private fun setPointsCoordinates(points: Map<Int, PointF>) {
      try {
        topLeftHandle.apply {
            x = points[0]!!.x
            y = points[0]!!.y
        }
        topRightHandle.apply {
            x = points[1]!!.x
            y = points[1]!!.y
        }
        bottomLeftHandle.apply {
            x = points[2]!!.x
            y = points[2]!!.y
        }
        bottomRightHandle.apply {
            x = points[3]!!.x
            y = points[3]!!.y
        }

    }catch (e:Exception){

    }


    }


}
