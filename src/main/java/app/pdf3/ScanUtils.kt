package app.pdf3

import android.app.Activity
import geometry.isCroppedQuad
import geometry.isValidQuad
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.storage2.DocumentDetector
import app.ui.binding.ImageSlotBinding
import app.util8.setOnClick
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import app.util.AppUtils
import app.polygon.PolygonMapper
import com.telvofen.cropper.PolygonView
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.R
import com.hm.admanagerx.CameraTooltipsRemoteConfig
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Holds no state apart from cameraScreenRef. Groups corner detection and key reordering for the
 * crop polygon, bitmap scaling, rotation and perspective cropping, quad shape checks, mapping of
 * view points to bitmap points, and the camera tooltip chain that remote config drives.
 */
object ScanUtils {
    /** The camera screen while its tooltips run (weakly held; the screen clears it when destroyed). */
    @JvmField
    var cameraScreenRef: java.lang.ref.WeakReference<Activity>? = null

    /**
     * Next camera tooltip to show, or null if all tooltips are disabled by remote config.
     */
    fun firstPendingTooltip(): TooltipStep? {
        // Remote config is read on every call, so a flag change applies to the next lookup. Steps
        // are tried in tooltipSequence order. With autoScan false and startCapturing true the
        // result is START_CAPTURING, and with all three flags false it is null.
        val remote = RemoteConfigHelper.getCameraTooltipsRemoteConfig()
        return tooltipSequence.firstOrNull { remote.isTooltipEnabled(it) }
    }

    /**
     * Next camera tooltip after [current], skipping tooltips disabled by remote config.
     */
    fun nextPendingTooltip(current: TooltipStep): TooltipStep? {
        val remote = RemoteConfigHelper.getCameraTooltipsRemoteConfig()
        // indexOf gives -1 for a step not in tooltipSequence, and takeIf turns that into null.
        // Otherwise only later steps are searched. For START_CAPTURING (index 1), drop(2) leaves
        // MULTIPLE_PAGES, which is returned only if its flag is on. For MULTIPLE_PAGES, drop(3) is
        // empty, so the result is null.
        return tooltipSequence.indexOf(current)
            .takeIf { it != -1 }
            ?.let { tooltipSequence.drop(it + 1).firstOrNull { t -> remote.isTooltipEnabled(t) } }
    }

    /**
     * The when has no else branch, so adding a step to TooltipStep fails to compile until that
     * step is mapped to a remote config flag here.
     */
    fun CameraTooltipsRemoteConfig.isTooltipEnabled(tooltip: TooltipStep): Boolean =
        when (tooltip) {
            TooltipStep.AUTO_SCAN -> autoScan
            TooltipStep.START_CAPTURING -> startCapturing
            TooltipStep.MULTIPLE_PAGES -> multiplePages
        }

    /**
     * The order of this list is the order in which tooltips are offered. firstPendingTooltip and
     * nextPendingTooltip both walk it, so reordering it reorders the chain and changes which step
     * shows the done icon.
     */
    val tooltipSequence: List<TooltipStep> = listOf(
        TooltipStep.AUTO_SCAN,
        TooltipStep.START_CAPTURING,
        TooltipStep.MULTIPLE_PAGES
    )

    /**
     * Returns corner points in bitmap pixels, keyed 0 top-left, 1 top-right, 2 bottom-left, 3
     * bottom-right. The detector is used when it is ready; otherwise PerspectiveCropper supplies
     * the points. Either result is reordered by mapQuadCorners and replaced by the full bitmap
     * rectangle if isValidQuad rejects it.
     */
    fun detectEdgePoints(pBitmap: Bitmap): MutableMap<Int, PointF> {
        val pointFList = if (DocumentDetector.ready) {
            DocumentDetector.detectQuad(pBitmap).quad
                .also { Timber.tag("Cropping").d("getEdgePointsHuawei q:$it") }
        } else {
            Timber.tag("Cropping").d("getEdgePointsHuawei q:else")
            PerspectiveCropper.bitmapCornerPoints(pBitmap)
        }
        // Throws IllegalArgumentException when the detector or PerspectiveCropper gives anything
        // other than four points. The invalid-quad fallback below does not cover this case.
        require(pointFList.size == 4)
        val quadMap = mapQuadCorners(pointFList)
        // Falls back to the full bitmap bounds when the detected quad is not usable
        return if (isValidQuad(quadMap)) {
            quadMap
        } else HashMap<Int, PointF>().also { m ->
            m[0] = PointF(0F, 0F)
            m[1] = PointF(pBitmap.width.toFloat(), 0F)
            m[2] = PointF(0F, pBitmap.height.toFloat())
            m[3] = PointF(pBitmap.width.toFloat(), pBitmap.height.toFloat())
        }
    }

    /**
     * Maps a quad ordered TL -> TR -> BR -> BL to polygon keys ordered TL -> TR -> BL -> BR.
     */
    fun mapQuadCorners(quad: List<PointF>): MutableMap<Int, PointF> {
        // Only the last two entries swap places. For [(0,0), (10,0), (10,20), (0,20)], key 2
        // becomes (0,20) and key 3 becomes (10,20). toPointList reverses this order. A list of any
        // other size throws IllegalArgumentException.
        require(quad.size == 4) { "Expected 4 quad points (tl, tr, br, bl)" }
        return mutableMapOf(
            0 to quad[0],
            1 to quad[1],
            2 to quad[3],
            3 to quad[2],
        )
    }

    /**
     * Scales the bitmap to fit within the target width and height, keeping its aspect ratio
     * @receiver The source bitmap to scale
     * @param targetWidth The desired output width
     * @param targetHeight The desired output height
     * @return The scaled bitmap, or this bitmap if it already has the target size
     */
    fun Bitmap.scaleBitmap(targetWidth: Int, targetHeight: Int): Bitmap {
        // Safety check first - verify bitmap is valid
        if (isRecycled) {
            Timber.e("Bitmap is recycled, cannot create scaled bitmap")
            throw IllegalArgumentException("Cannot use a recycled bitmap")
        }

        // If dimensions are already correct, return the original
        if (width == targetWidth && height == targetHeight) {
            // The same instance is returned here, so a caller must not recycle the source while
            // still using the result, or the other way round.
            return this
        }

        // Create transformation matrix
        val matrix = Matrix()

        // Define source rectangle (original bitmap)
        val src = RectF(0F, 0F, width.toFloat(), height.toFloat())

        // Define destination rectangle (target size)
        val dst = RectF(0F, 0F, targetWidth.toFloat(), targetHeight.toFloat())

        // Set the transformation
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)

        // createBitmap sizes its output from the source bounds as mapped by the matrix and drops
        // the centering translation. The result is therefore the uniformly scaled source, not a
        // padded target canvas: 2000 x 1000 fitted into 1000 x 1000 scales by min(0.5, 1.0) and
        // yields 1000 x 500. The final true enables filtering while scaling.
        return Bitmap.createBitmap(
            this,  // Source bitmap
            0,  // X position
            0,  // Y position
            width,  // Width
            height,  // Height
            matrix,  // Transformation matrix
            true
        )
    }

    /**
     * Crops only when there are four points and isCroppedQuad reports true for them against the
     * bitmap size. Otherwise the original instance is returned unchanged.
     */
    fun getScannedBitmap(original: Bitmap, points: Map<Int, PointF>): Bitmap =
        if (!hasFourPoints(points)) {
            original
        } else if (isCroppedQuad(original.width, original.height, points)) {
            // Catching Throwable means errors as well as exceptions from the perspective
            // correction fall back to the uncropped original. Callers cannot tell from the result
            // whether cropping happened.
            try {
                PerspectiveCropper.perspectiveCorrect(original, toPointList(points))
            } catch (err: Throwable) {
                Timber.e(err, "getScannedBitmapMyHuawei: crop failed, returning original")
                original
            }
        } else original


    /**
     * Reverses mapQuadCorners and gives top-left, top-right, bottom-right, bottom-left. The size
     * check ignores the keys: a map keyed 0, 1, 2, 5 passes it, and then getValue(3) throws
     * NoSuchElementException.
     */
    fun toPointList(points: Map<Int, PointF>): List<PointF> {
        require(points.size == 4) { "Expected 4 polygon points" }
        return listOf(
            points.getValue(0),
            points.getValue(1),
            points.getValue(3),
            points.getValue(2)
        )
    }

    /**
     * Counts entries only; it does not check which keys are present.
     */
    fun hasFourPoints(points: Map<Int, PointF>?): Boolean = points != null && points.size == 4
    fun isActivityAlive(activity: Activity?): Boolean {
        // True only for a non-null activity that is neither finishing nor destroyed.
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Rotates a bitmap by the specified degrees
     * @param bitmap The source bitmap to rotate
     * @param degrees Rotation angle (90, 180 or 270; negative values are taken modulo 360)
     * @return A new rotated bitmap, or the original for other angles
     */
        fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
            // One 360 is added to negative input: -90 becomes 270 and -270 becomes 90. -450
            // becomes -90 and, like 0, 360 or 45, goes to the else branch and is returned
            // unrotated.
            val rotationDegrees = if (degrees < 0) degrees + 360 else degrees
            val width = bitmap.width
            val height = bitmap.height
            val rotatedWidth: Int
            val rotatedHeight: Int
            // Where the source origin has to end up in the rotated bitmap
            val originX: Float
            val originY: Float

            val matrix = Matrix()
            // Rotating about the center leaves the content straddling the old frame. The
            // translation is corrected below, once the size of the target frame is known.
            matrix.setRotate(
                rotationDegrees.toFloat(),
                width.toFloat() / 2,
                height.toFloat() / 2
            )  // Rotate around the center
            // Determine new dimensions
            when (rotationDegrees) {
                90 -> {
                    rotatedWidth = height
                    rotatedHeight = width
                    originX = height.toFloat()
                    originY = 0F
                }

                270 -> {
                    rotatedWidth = height
                    rotatedHeight = width
                    originX = 0F
                    originY = width.toFloat()
                }

                180 -> {
                    rotatedWidth = width
                    rotatedHeight = height
                    originX = width.toFloat()
                    originY = height.toFloat()
                }

                else ->
                    // For unsupported angles, return the original
                    return bitmap
            }

            // Adjust matrix translation based on new dimensions
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            // The matrix is affine, so it maps the source point (0,0) to exactly (MTRANS_X,
            // MTRANS_Y). The difference is the shift that puts that corner at its origin target.
            // Example: a 400 x 300 bitmap rotated 90 degrees about (200,150) sends (0,0) to
            // (350,-50). The shift (-50,50) moves it to (300,0) and moves the opposite corner from
            // (50,350) to (0,400), filling the 300 x 400 output.
            val xShift = originX - matrixValues[Matrix.MTRANS_X]
            val yShift = originY - matrixValues[Matrix.MTRANS_Y]
            matrix.postTranslate(xShift, yShift)
            // Generate the rotated bitmap
            val output = Bitmap.createBitmap(
                rotatedWidth,
                rotatedHeight, Bitmap.Config.ARGB_8888
            )
            val paint = Paint().apply {
                isDither = true
            }
            // The output is always ARGB_8888, whatever the source config. The source is only drawn
            // from, so the caller ends up holding two separate bitmaps.
            Canvas(output).drawBitmap(bitmap, matrix, paint)
            return output
        }

    /**
     * Z component of (b - a) x (c - a). Its sign gives the turn direction and it is zero when the
     * three points are collinear. For a=(0,0), b=(1,0), c=(0,1) it is 1.
     */
    fun crossProduct(a: PointF, b: PointF, c: PointF): Float =
        (b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y)

        /**
         * Plain Euclidean distance, computed in double and narrowed to float; (0,0) to (3,4) gives
         * 5.
         */
        fun pointDistance(a: PointF, b: PointF): Float {
            val dx = a.x - b.x
            val dy = a.y - b.y
            return Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        }


    /**
     * Keys follow the mapQuadCorners layout, so the perimeter is walked 0, 1, 3, 2, that is _1,
     * _2, _4, _3. The shape passes only when all four keys are present, every edge is at least 16
     * units long, no corner is near collinear and all four corners turn the same way.
     */
    fun isPolygonShapeValid(points: Map<Int, PointF>): Boolean {
        // Must have exactly 4 points
        if (points.size != 4) {
            Log.d("CropSave", "isPolygonShapeValid FAIL size=" + points.size)
            return false
        }

        // A map of size four that lacks any of keys 0 to 3 is rejected here instead of throwing.
        var _1 = points[0] ?: return false
        var _2 = points[1] ?: return false
        var _3 = points[2] ?: return false
        var _4 = points[3] ?: return false

        // Distance between corners
        val dist12 = pointDistance(_1,_2)
        // This edge runs _2 to _4 rather than _2 to _3 because key 3 holds the bottom-right
        // corner. The remaining edges follow the same perimeter order.
        val dist23 = pointDistance(_2, _4)
        val dist34 = pointDistance(_4, _3)
        val dist41 = pointDistance(_3, _1)

        // Reject degenerated / thin shapes
        val minEdge = minOf(dist12, dist23, dist34, dist41)
        // The threshold is in the units of the given points, so the same shape can pass in bitmap
        // pixels and fail once scaled down.
        if (minEdge < 16f) {
            Log.d("CropSave", "isPolygonShapeValid FAIL minEdge=${minEdge} < 16 pts=$points")
            return false
        }

        // Check quadrilateral convexity
        val c1 = crossProduct(_1, _2,_4)
        // Each cross product takes one corner and its two perimeter neighbours in walk order. For
        // the square 0=(0,0), 1=(100,0), 2=(0,100), 3=(100,100), all four values are 10000, so it
        // passes. Swapping keys 2 and 3 makes a bow-tie, and c2 becomes -10000.
        val c2 = crossProduct(_2, _4,_3)
        val c3 = crossProduct(_4, _3,_1)
        val c4 = crossProduct(_3, _1,_2)

        // Near-zero crosses mean collinear corners; mixed signs mean a concave/broken polygon
        val eps = 0.01f
        // eps is absolute, while the cross products grow with the square of the edge length, so
        // only very nearly collinear corners fail here.
        if (Math.abs(c1) < eps || Math.abs(c2) < eps || Math.abs(c3) < eps || Math.abs(c4) < eps) {
            Log.d("CropSave", "isPolygonShapeValid FAIL degenerate cross c=[$c1,$c2,$c3,$c4] pts=$points")
            return false
        }
        // All-positive and all-negative both pass, so either winding direction is accepted.
        val positive = c1 > 0
        if (!(positive == (c2 > 0) &&
                (c2 > 0) == (c3 > 0) &&
                (c3 > 0) == (c4 > 0))) {

            Log.d("CropSave", "isPolygonShapeValid FAIL non-convex cross=[$c1,$c2,$c3,$c4] pts=$points")
            return false
        } else {
            return true
        }
    }

    /**
     * Converts polygonView handle positions into bitmap pixel coordinates in the mapQuadCorners
     * key layout. Returns null when the input or any stage yields fewer than four points. Handles
     * are first brought into imageView coordinates, then mapped through the inverse image matrix.
     * toImagePointsFallback is used instead when the view has no size or the matrix cannot be
     * inverted.
     */
    fun getImagePointsFromPolygon(
        imageView: ImageView, polygonView: PolygonView,
        polygonLocalPoints: Map<Int, PointF>, bitmap: Bitmap,
    ): Map<Int, PointF>? {
        if (polygonLocalPoints.size != 4) {
            return null
        }

        // Half the polygon stroke width in pixels, passed to both mapping paths.
        val offset = imageView.resources.getDimension(R.dimen.polygon_stroke_width) / 2f
        val adjustedPolygonHandles = PolygonMapper.toViewPoints(
            polygonView,
            imageView, polygonLocalPoints,
        )
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val imageQuad = if (adjustedPolygonHandles.size == 4) {
            val w = imageView.width
            val h = imageView.height
            // A zero width or height, as before layout, sends the mapping to the fallback instead
            // of the image matrix.
            if (w > 0 && h > 0) {
                val matrix = Matrix(imageView.imageMatrix)
                val inverse = Matrix()
                // invert returns false for a singular matrix, for example one with zero scale, and
                // the fallback is used then.
                if (!matrix.invert(inverse)) {
                    PolygonMapper.toImagePointsFallback(adjustedPolygonHandles, w, h, bitmapWidth, bitmapHeight, offset)
                } else {
                    val paddingLeft = imageView.paddingLeft.toFloat()
                    val paddingTop = imageView.paddingTop.toFloat()
                    // The crop bounds depend only on the bitmap size, so they are computed once
                    // and shared by all four mapTo calls.
                    val cropXMin = PolygonMapper.minCropBound(bitmapWidth)
                    val cropYMin = PolygonMapper.minCropBound(bitmapHeight)
                    val cropXMax = PolygonMapper.maxCropBound(bitmapWidth)
                    val cropYMax = PolygonMapper.maxCropBound(bitmapHeight)
                    fun mapTo(pointF: PointF): PointF {
                        return PolygonMapper.mapToImagePoint(
                            offset,
                            paddingLeft,
                            paddingTop,
                            inverse,
                            cropXMin,
                            cropXMax,
                            cropYMin,
                            cropYMax,
                            pointF,
                        )
                    }
                    // Keys are read 0, 1, 3, 2 to build the top-left, top-right, bottom-right,
                    // bottom-left list that mapQuadCorners expects. listOfNotNull drops a missing
                    // key, which leaves fewer than four points and a null result.
                    listOfNotNull(
                        adjustedPolygonHandles[0]?.let { mapTo(it) },
                        adjustedPolygonHandles[1]?.let { mapTo(it) },
                        adjustedPolygonHandles[3]?.let { mapTo(it) },
                        adjustedPolygonHandles[2]?.let { mapTo(it) },
                    )
                }
            } else {
                PolygonMapper.toImagePointsFallback(adjustedPolygonHandles, w, h, bitmapWidth, bitmapHeight, offset)
            }
        } else {
            emptyList()
        }
        if (imageQuad.size == 4) {
                AppUtils.validateLogArgs("Cropping", "getEdgePointsHuawei polygonHandlesToImagePointsMap q:$adjustedPolygonHandles")
                // Turns the list back into the 0 to 3 key layout that isPolygonShapeValid expects.
                return mapQuadCorners(imageQuad)

        }
        return null
    }

    /**
     * Shows the given camera tooltip.
     * @param tooltip The tooltip to show.
     */
    fun showTooltip(
       activity: CameraActivity, tooltip: TooltipStep, anchorViewOne: ImageView, anchorViewTwo: ImageView, anchorViewThree: TabLayout
    ) {
      // with(activity) makes the activity the receiver, so unqualified members such as
      // setFinishOnTouchOutside resolve against it. return@with abandons the tooltip without
      // showing anything. Each branch stores its popup in exitPopup and wires a close listener, a
      // one-shot next button and a dismiss listener. It then logs an analytics event and places
      // the popup relative to its own anchor.
      with(activity) {
        when (tooltip) {
            TooltipStep.AUTO_SCAN -> {
                try {
                    // Guard against inactive anchor views.
                    if (!anchorViewOne.isShown || anchorViewOne.height == 0) return@with

                    val binding = ImageSlotBinding.inflateAlt(LayoutInflater.from(this))
                    val next = binding.imageEnd
                    // Returns only when the activity is no longer alive and the root is also not
                    // attached to a window. Either condition alone lets the tooltip continue.
                    if (!isActivityAlive(this) && !binding.root.isAttachedToWindow) return@with

                    setFinishOnTouchOutside(false)
                    // With focusable and outside-touchable set and a background present, a tap
                    // outside or the back key dismisses the popup.
                    val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also {
                      exitPopup = it }
                        .apply {
                            activity.isScrollEventEnabled = true
                            // Make the window behave like a transparent overlay
                            setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent))
                            isOutsideTouchable = true
                            isFocusable = true
                        }
                    // Shows the done icon when no later step is enabled. With startCapturing and
                    // multiplePages both off in remote config, this first tooltip already shows
                    // done.
                    next.setImageResource(
                        if (nextPendingTooltip(TooltipStep.AUTO_SCAN) == null) R.drawable.done else R.drawable.next
                    )

                    // The last argument of each close listener equals the step's index in
                    // tooltipSequence: 0 here, 1 and 2 in the other branches.
                    binding.imageStart.setOnClickListener(TooltipCloseListener(this, popupWindow, 0))
                    // Ignores further taps once the next tooltip has been requested
                    var nextClicked = false
                    next.setOnClick {
                        if (nextClicked) return@setOnClick
                        nextClicked = true
                        popupWindow.dismiss()

                        // The when has only an else branch, so the current cameraState value never
                        // changes the result. It is always the next enabled step after AUTO_SCAN,
                        // or null when none remains.
                        val nextState = when (viewModel.cameraState.value){
                            else -> nextPendingTooltip(TooltipStep.AUTO_SCAN)
                        }
                        // The next step, or null when the chain ends, is written to cameraState
                        // before that step is shown.
                        viewModel.cameraState.update{nextState}
                        updateSquareViewWithNextTooltip(
                            activity,nextState, anchorViewOne,anchorViewTwo,anchorViewThree
                        )
                    }


                    // Proper lifecycle handling
                    popupWindow.setOnDismissListener(TooltipDismissListener(this, TooltipStep.AUTO_SCAN, 1))
                    // Logged before the popup is positioned, so the event is recorded even if
                    // showAtLocation then throws.
                    showFirebaseEvent(this, "a_tooltip1_edge_detection_shown")
                    toggleOverlay(true, anchorViewOne)

                    // Boundary-aware positioning
                    val location = IntArray(2)
                    anchorViewOne.getLocationOnScreen(location)
                    // Puts the popup's top dpToPx(22) above the anchor's bottom edge. With the
                    // anchor top at 200, a height of 300 and dpToPx(22) returning 44, y is 456. x
                    // is 0 because the popup spans the full width.
                    val yOffset =  anchorViewOne.height-dpToPx(22)
                    popupWindow.showAtLocation(anchorViewOne, Gravity.NO_GRAVITY, 0, location[1] + yOffset)
                } catch (ex: Exception) {
                    Timber.e(ex)
                } catch (err: Error) {
                    Timber.e(err)
                }
            }

            TooltipStep.START_CAPTURING -> {
                try {
                    val binding = ImageSlotBinding.inflate(LayoutInflater.from(this))
                    val next = binding.imageEnd
                    if (!isActivityAlive(this) && !binding.root.isAttachedToWindow) return@with
                        setFinishOnTouchOutside(false)
                    showFirebaseEvent(this, "a_tooltip2_start_capturing_shown")

                    val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also { exitPopup = it }
                        .apply {
                            setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent))
                            isOutsideTouchable = true
                            isFocusable = true
                        }
                    next.setImageResource(if (nextPendingTooltip(TooltipStep.START_CAPTURING) == null) R.drawable.done else R.drawable.next)

                    binding.imageStart.setOnClickListener(TooltipCloseListener(this, popupWindow, 1))

                    // Ignores further taps once the next tooltip has been requested
                    var nextClicked = false
                    next.setOnClick {
                        if (nextClicked) return@setOnClick
                        nextClicked = true
                        popupWindow.dismiss()

                        val nextState = when (viewModel.cameraState.value) {
                            else -> nextPendingTooltip(TooltipStep.START_CAPTURING)
                        }
                        viewModel.cameraState.update{nextState}
                        updateSquareViewWithNextTooltip(
                            activity,nextState, anchorViewOne,anchorViewTwo,anchorViewThree
                        )


                    }

                    // A dismiss listener runs on every dismissal, whether from the next button or
                    // an outside tap. Across the three branches its numbers are 1, 2 and 0. Each
                    // is the index in tooltipSequence of the step after the one shown, wrapping to
                    // 0 after the last.
                    popupWindow.setOnDismissListener(TooltipDismissListener(this, TooltipStep.START_CAPTURING, 2))

                    // Boundary-aware positioning
                    binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    // The popup has not been laid out yet, so its height comes from an
                    // unconstrained measure pass. That height is needed to place the popup above
                    // the anchor.
                    val popupHeight = binding.root.measuredHeight

                    val upperPopupOffset = dpToPx(32) // Overlap of the popup with the anchor
                    val location = IntArray(2)
                    anchorViewTwo.getLocationOnScreen(location)

                    val xOffset = 0
                    // y is the anchor top minus (popupHeight - overlap), so the popup's bottom
                    // overlaps the anchor by the overlap. With the anchor top at 1500, popupHeight
                    // 400 and an overlap of 64, y is 1164 and the popup's bottom is at 1564. x is
                    // the anchor's left edge on screen.
                    var yOffset = 0

                    // Position the popup above the anchor
                    yOffset =(location[1] - (popupHeight - upperPopupOffset))

                    toggleOverlay(true, anchorViewTwo)
                    popupWindow.showAtLocation(
                        anchorViewTwo,
                        Gravity.NO_GRAVITY,
                        location[0] + xOffset,
                        yOffset
                    )

                } catch (ex: Exception) { Timber.e(ex) } catch (err: Error) { Timber.e(err) }
            }

            TooltipStep.MULTIPLE_PAGES -> {
                try {
                    // Each branch inflates its own layout variant: inflateAlt for the first,
                    // inflate for the second and inflateThird here.
                    val binding = ImageSlotBinding.inflateThird(LayoutInflater.from(this))
                    val next = binding.imageEnd
                    if (!isActivityAlive(this) && !binding.root.isAttachedToWindow) return@with
                    setFinishOnTouchOutside(false)

                    val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                    showFirebaseEvent(this, "a_tooltip3_scan_multiple_images_shown")
                    popupWindow
                        .also { exitPopup = it }
                        .apply {
                            setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent))
                            isOutsideTouchable = true
                            isFocusable = true
                        }

                    next.setImageResource(
                        if (  nextPendingTooltip(TooltipStep.MULTIPLE_PAGES) == null ) R.drawable.done else R.drawable.next
                    )


                    binding.imageStart.setOnClickListener(TooltipCloseListener(this, popupWindow, 2))
                    // Ignores further taps once the next tooltip has been requested
                    var nextClicked = false
                    next.setOnClick {
                        if (nextClicked) return@setOnClick
                        nextClicked = true
                        popupWindow.dismiss()

                        val nextState = when (viewModel.cameraState.value) {
                            else ->  nextPendingTooltip(TooltipStep.MULTIPLE_PAGES)
                        }
                        viewModel.cameraState.update{nextState}

                        updateSquareViewWithNextTooltip(
                            activity,nextState, anchorViewOne,anchorViewTwo,anchorViewThree
                        )
                    }

                    popupWindow.setOnDismissListener(TooltipDismissListener(this, TooltipStep.MULTIPLE_PAGES, 0))

                    // Boundary-aware positioning
                    binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val popupHeight = binding.root.measuredHeight
                    val upperPopupOffset = dpToPx(32) // Overlap of the popup with the anchor
                    val location = IntArray(2)
                    // Same above-anchor placement as START_CAPTURING, measured against the tab
                    // layout instead.
                    anchorViewThree.getLocationOnScreen(location)
                    val xOffset = 0
                    var yOffset = 0

                    // Position the popup above the anchor
                    yOffset =(location[1] - (popupHeight - upperPopupOffset))

                    // This step highlights its anchor through setHighlightOverlay, where the other
                    // two steps call toggleOverlay.
                    setHighlightOverlay(anchorViewThree,0f, true)
                    popupWindow.showAtLocation(
                        anchorViewThree,
                        Gravity.NO_GRAVITY,
                        location[0] + xOffset,
                        yOffset
                    )
                } catch (ex: Exception) { Timber.e(ex) } catch (err: Error) {Timber.e(err) }
            }
        }
      }
    }

    /** Shows the tooltip that follows, when there is one. */
    fun updateSquareViewWithNextTooltip(
        activity: CameraActivity, next: TooltipStep?, anchorViewOne: ImageView, anchorViewTwo: ImageView, anchorViewThree: TabLayout
    ) {
        // A null step ends the chain. Each following tooltip is reached from a click handler
        // rather than a direct call, so the chain does not nest within one call stack.
        if (next != null) showTooltip(activity, next, anchorViewOne, anchorViewTwo, anchorViewThree)
    }

    /**
     * Only eventName is passed on to EventsTree.logEvent; the activity argument plays no part in
     * the call.
     */
    fun showFirebaseEvent(activity: Activity, eventName: String) = EventsTree.logEvent(eventName)
}
