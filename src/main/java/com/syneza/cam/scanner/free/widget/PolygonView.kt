/*
 * Draws an adjustable four-corner crop outline over an image and lets handles be dragged to
 * reshape it. Four corner handles and four edge-midpoint handles are child ImageViews. On each
 * draw the view links the corner centres with lines, moves every midpoint handle to the middle of
 * its edge, and then draws the children. getPoints sorts corner positions into a map keyed by
 * quadrant, and setPoints writes such a map back onto the corners. While mIsTouching is set, each
 * draw also paints a magnifier circle in a top corner of the view.
 */
package com.syneza.cam.scanner.free.widget

import compat.ContextColors
import polygonbinding.CroppingPolygonBinding
import polygon.PointerPairTouchListener
import polygon.PointerTouchListener
import polygon.PolygonViewCallback
import logging.Analytics
import collections.MapHelper

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.cropping.CroppingActivity

/**
 * Needs an AttributeSet constructor so it can be inflated from XML; invalidateDrawable also needs
 * the hosting context to be a CroppingActivity.
 */
class PolygonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var mHeightDivider = 0
    var mWidthDivider = 0
    private var callback: PolygonViewCallback? = null
    /**
     * Public and set from outside; each dispatchDraw checks it to decide whether the magnifier is
     * drawn.
     */
    var mIsTouching: Boolean = false
    private val lineColor: Int? = ContextColors.getColor(context, R.color.alice_blue)
    private val accentColor: Int? = ContextColors.getColor(context, android.R.color.holo_orange_light)

    private val topLeftPointer: ImageView
    private val topRightPointer: ImageView
    private val bottomLeftPointer: ImageView
    private val bottomRightPointer: ImageView

    private val leftMidPointer: ImageView
    private val topMidPointer: ImageView
    private val bottomMidPointer: ImageView
    private val rightMidPointer: ImageView

    /**
     * For Paint (The lines)
     */
    private val linePaint = Paint().apply {
        // lineColor is nullable, so a null colour lookup makes construction throw here.
        color = lineColor!!
        strokeWidth = 6f
        isAntiAlias = true
    }

    /**
     * Shader for the magnifier (Zoom)
     */
    private var bitmapShader: BitmapShader? = null
    private var shaderMatrix: Matrix? = null
    var matrixInit = false

    /**
     * For Paint (Magnifying glass)
     */
    private var zoomPaint: Paint? = null
    private var textPaint: Paint? = null

    /**
     * 65dp converted to pixels and truncated to Int; at density 2.0 this gives 130 px.
     */
    private val magnifierRadius = TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, resources.displayMetrics)
        .toInt()

    /**
     * Centre of magnification in this view's coordinates, used by both the zoom matrix and the
     * circle placement.
     */
    var mZoomPointF: PointF? = PointF()
    private val polygonView = this
    private var isZoomOnRight = false

    /**
     * The view has not been laid out yet, so width and height are still 0 here and every handle
     * starts at the origin until setPoints moves the corners.
     */
    init {
        topLeftPointer = getImageView(0, 0)
        topLeftPointer.tag = "pointer1"

        topRightPointer = getImageView(width, 0)
        topRightPointer.tag = "pointer2"

        bottomLeftPointer = getImageView(0, height)
        bottomLeftPointer.tag = "pointer3"

        bottomRightPointer = getImageView(width, height)
        bottomRightPointer.tag = "pointer4"

        leftMidPointer = getMidPointImageView(height / 2)
        // Each midpoint handle's pair listener receives the two corners that bound its edge.
        leftMidPointer.setOnTouchListener(
            PointerPairTouchListener(this, topLeftPointer, bottomLeftPointer)
        )

        topMidPointer = getMidPointImageView(width / 2)
        topMidPointer.setOnTouchListener(
            PointerPairTouchListener(this, topLeftPointer, topRightPointer)
        )

        bottomMidPointer = getMidPointImageView(height / 2)
        bottomMidPointer.setOnTouchListener(
            PointerPairTouchListener(this, bottomLeftPointer, bottomRightPointer)
        )

        rightMidPointer = getMidPointImageView(height / 2)
        rightMidPointer.setOnTouchListener(
            PointerPairTouchListener(this, topRightPointer, bottomRightPointer)
        )

        // Children draw in the order they are added, so the bottom corners are drawn above the
        // midpoint handles.
        addView(topLeftPointer)
        addView(topRightPointer)
        addView(leftMidPointer)
        addView(topMidPointer)
        addView(bottomMidPointer)
        addView(rightMidPointer)
        addView(bottomLeftPointer)
        addView(bottomRightPointer)

        polygonView.invalidate()
    }

    /**
     * Uses each handle's top-left x and y, not its centre; list order does not matter because
     * mapByQuadrant re-keys by position.
     */
    fun getPoints(): Map<Int, PointF> {
        val pointF = arrayListOf<PointF>()
        pointF.add(PointF(topLeftPointer.x, topLeftPointer.y))
        pointF.add(PointF(topRightPointer.x, topRightPointer.y))
        pointF.add(PointF(bottomLeftPointer.x, bottomLeftPointer.y))
        pointF.add(PointF(bottomRightPointer.x, bottomRightPointer.y))
        return mapByQuadrant(pointF)
    }

    /**
     * Any map without exactly four entries is silently ignored; the keys themselves are not
     * checked here.
     */
    fun setPoints(pointFMap: Map<Int, PointF>) {
        if (pointFMap.size == 4) {
            setPointsCoordinates(pointFMap)
        }
    }

    fun setCallback(callback: PolygonViewCallback) {
        this.callback = callback
    }

    /**
     * Keys 0 to 3 map to top-left, top-right, bottom-left and bottom-right. If a lookup yields no
     * PointF the cast throws and is logged, and the corners already assigned keep their new
     * values.
     */
    private fun setPointsCoordinates(pointFMap: Map<Int, PointF>) {
        try {
            topLeftPointer.x = (MapHelper.valueFor(pointFMap, 0) as PointF).x
            topLeftPointer.y = (MapHelper.valueFor(pointFMap, 0) as PointF).y
            topRightPointer.x = (MapHelper.valueFor(pointFMap, 1) as PointF).x
            topRightPointer.y = (MapHelper.valueFor(pointFMap, 1) as PointF).y
            bottomLeftPointer.x = (MapHelper.valueFor(pointFMap, 2) as PointF).x
            bottomLeftPointer.y = (MapHelper.valueFor(pointFMap, 2) as PointF).y
            bottomRightPointer.x = (MapHelper.valueFor(pointFMap, 3) as PointF).x
            bottomRightPointer.y = (MapHelper.valueFor(pointFMap, 3) as PointF).y
        } catch (e: Exception) {
            Analytics.logger.e(e)
        } catch (e: Error) {
            Analytics.logger.e(e)
        }
    }

    /**
     * Receives the drawable's bounds mapped into displayed image coordinates.
     */
    private val boundsRect = RectF()

    /**
     * mapRect turns the drawable's intrinsic bounds into where the image matrix places them on
     * screen; the casts throw if the context or binding types differ.
     */
    override fun invalidateDrawable(dr: Drawable) {
        if (dr is BitmapDrawable) {
            val activity = context as CroppingActivity
            val croppingPolygonBinding = activity.binding.polygonLayout as CroppingPolygonBinding
            val imageMatrix = (croppingPolygonBinding.cropImage as ImageView).imageMatrix
            boundsRect.set(dr.bounds)
            imageMatrix?.mapRect(boundsRect)
        }
        super.invalidateDrawable(dr)
    }


    /**
     * x is always 0 and the argument only sets y; dispatchDraw overwrites both on every frame.
     */
    fun getMidPointImageView(viewY: Int): ImageView {
        val pointer = ImageView(context)
        // Using FrameLayout.LayoutParams
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        pointer.layoutParams = layoutParams
        pointer.setImageResource(R.drawable.border_circle)
        pointer.x = 0f
        pointer.y = viewY.toFloat()
        pointer.setOnTouchListener(PointerTouchListener(this))
        return pointer
    }

    /**
     * A handle's centre is its x plus half its width in integer division; a handle at x=100 with
     * width 41 has centre 120.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val x1 = topLeftPointer.x + topLeftPointer.width / 2
        val y1 = topLeftPointer.y + topLeftPointer.height / 2

        val x2 = topRightPointer.x + topRightPointer.width / 2
        val y2 = topRightPointer.y + topRightPointer.height / 2

        val x3 = bottomLeftPointer.x + bottomLeftPointer.width / 2
        val y3 = bottomLeftPointer.y + bottomLeftPointer.height / 2

        val x4 = bottomRightPointer.x + bottomRightPointer.width / 2
        val y4 = bottomRightPointer.y + bottomRightPointer.height / 2

        // Only the four outer edges are drawn, TL-BL, TL-TR, TR-BR and BL-BR, with no diagonals.
        canvas.drawLine(
            x1.toFloat(),
            y1.toFloat(),
            x3.toFloat(),
            y3.toFloat(),
            linePaint
        )
        canvas.drawLine(
            x1.toFloat(),
            y1.toFloat(),
            x2.toFloat(),
            y2.toFloat(),
            linePaint
        )
        canvas.drawLine(
            x2.toFloat(),
            y2.toFloat(),
            x4.toFloat(),
            y4.toFloat(),
            linePaint
        )
        canvas.drawLine(
            x3.toFloat(),
            y3.toFloat(),
            x4.toFloat(),
            y4.toFloat(),
            linePaint
        )

        // b - (b - a) / 2 equals (a + b) / 2. For TL.x=100 and BL.x=140 this gives 120. Every
        // handle uses the same drawable, so the midpoint handle's centre also falls on the edge
        // midpoint.
        leftMidPointer.x = bottomLeftPointer.x - (bottomLeftPointer.x - topLeftPointer.x) / 2
        leftMidPointer.y = bottomLeftPointer.y - (bottomLeftPointer.y - topLeftPointer.y) / 2

        rightMidPointer.x = bottomRightPointer.x - (bottomRightPointer.x - topRightPointer.x) / 2
        rightMidPointer.y = bottomRightPointer.y - (bottomRightPointer.y - topRightPointer.y) / 2

        bottomMidPointer.x = bottomRightPointer.x - (bottomRightPointer.x - bottomLeftPointer.x) / 2
        bottomMidPointer.y = bottomRightPointer.y - (bottomRightPointer.y - bottomLeftPointer.y) / 2

        topMidPointer.x = topRightPointer.x - (topRightPointer.x - topLeftPointer.x) / 2
        topMidPointer.y = topRightPointer.y - (topRightPointer.y - topLeftPointer.y) / 2
        // Children are drawn after the lines so the handles cover the line ends, and the magnifier
        // below is painted over both.
        super.dispatchDraw(canvas)

        if (mIsTouching) {
            try {
                canvas.save()

                // Scales the shader 2x about the zoom point, which stays fixed. A pixel 10 px to
                // its right appears 20 px to the right.
                shaderMatrix?.let { matrix ->
                    matrix.reset()
                    mZoomPointF?.let { matrix.postScale(2f, 2f, it.x, it.y) }
                    zoomPaint?.shader?.setLocalMatrix(matrix)
                }

                // The translation moves the zoom point to (width - r, r), so the circle touches
                // the top-right corner; with width 1080 and r 130 its centre is at (950, 130). The
                // other branch moves it to (r, r), the top-left corner.
                if (isZoomOnRight) {
                    canvas.translate(
                        (width - mZoomPointF!!.x - magnifierRadius.toFloat()),
                        (0 - mZoomPointF!!.y + magnifierRadius.toFloat())
                    )
                    canvas.drawCircle(
                        mZoomPointF!!.x,
                        mZoomPointF!!.y,
                        magnifierRadius.toFloat(),
                        zoomPaint!!
                    )
                } else {
                    canvas.translate(
                        (0 - mZoomPointF!!.x + magnifierRadius.toFloat()),
                        (0 - mZoomPointF!!.y + magnifierRadius.toFloat())
                    )
                    canvas.drawCircle(
                        mZoomPointF!!.x,
                        mZoomPointF!!.y,
                        magnifierRadius.toFloat(),
                        zoomPaint!!
                    )
                }
                // Setting the baseline half a glyph height below the zoom point roughly centres
                // the "+" vertically on it.
                val bounds = Rect()
                textPaint!!.textSize = 60f
                textPaint!!.getTextBounds("+", 0, 1, bounds)
                canvas.drawText(
                    "+",
                    mZoomPointF!!.x,
                    mZoomPointF!!.y + bounds.height() / 2,
                    textPaint!!
                )

                // Still inside the translated canvas, so the outline circles the magnifier;
                // restore then undoes the translation.
                drawZoomCircle(canvas)
                canvas.restore()
            } catch (e: Exception) {
                Analytics.logger.e(e)
            } catch (e: Error) {
                Analytics.logger.e(e)
            }
        }
    }

    /**
     * Builds a new anti-aliased Paint (flag 1) on each call and draws a 1 px white outline;
     * mZoomPointF must be non-null.
     */
    fun drawZoomCircle(canvas: Canvas) {
        canvas.drawCircle(mZoomPointF!!.x, mZoomPointF!!.y, magnifierRadius.toFloat(), Paint(1).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 1f
        })
    }

    /**
     * Corner handles use wrap-content size and the shared circle drawable, and each gets its own
     * single-pointer touch listener.
     */
    fun getImageView(viewX: Int, viewY: Int): ImageView {
        val pointer = ImageView(context)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        pointer.layoutParams = layoutParams
        pointer.setImageResource(R.drawable.border_circle)
        pointer.x = viewX.toFloat()
        pointer.y = viewY.toFloat()
        pointer.setOnTouchListener(PointerTouchListener(this))
        return pointer
    }

    companion object {
        @JvmStatic
        fun mapByQuadrant(points: List<PointF?>?): HashMap<Int, PointF> {
            // Finding center of polygon.
            val center = PointF()
            val size = points!!.size
            for (pF in points) {
                center.x += pF!!.x / size
                center.y += pF.y / size
            }

            // Building result.
            val result = HashMap<Int, PointF>()
            for (pF in points) {
                val quadrantIndex =
                    if (pF!!.x < center.x && pF.y < center.y) 0 // Index 0 is left-top.
                    else if (pF.x > center.x && pF.y < center.y) 1 // Index 1 is right-top.
                    else if (pF.x < center.x && pF.y > center.y) 2 // Index 2 is left-bottom.
                    else if (pF.x > center.x && pF.y > center.y) 3 // Index 3 is right-bottom.
                    else -1
                result[quadrantIndex] = pF
            }
            return result
        }
    }
}
