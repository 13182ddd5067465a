package app.cropping

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IncludeBinding
import app.util.AppUtils as LogUtils
import app.logging.Logger3 as Logger
import app.pdf3.BitmapUtils
import app.pdf3.CroppingHelper
import app.pdf3.ScanUtils
import app.polygon.PolygonMapper
import androidx.core.view.doOnLayout
import app.pdf3.PerspectiveCropper
import detection.isQuadNearBorders
import detection.isValidQuadArea
import app.util3.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CropViewHolder(val adapter: CroppingAdapter, val binding: IncludeBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /** Job started when the display is released; cancelled before the next one starts. */
    var loadJob: Job? = null

    /** True while the polygon is held back; cleared once the polygon is revealed. */
    @Volatile
    var polygonNeedsReveal: Boolean = false

    /**
     * Timestamp (System.currentTimeMillis) stamped when a reveal starts for this page.
     * Used to log the reveal latency.
     */
    var revealStartMillis: Long = 0L

    /**
     * The bitmap currently set on [binding.ivMain] for this holder.
     * Owned by this holder and recycled when the display is released.
     */
    var displayBitmap: Bitmap? = null

    /** Position of the page this holder is currently bound to. */
    @JvmField internal var position: Int = RecyclerView.NO_POSITION

    var selected: Boolean = false

    // ── Reset all transient state before a recycled holder receives new data ──
    fun reset() {
        releaseDisplay()
        // This also cancels the delayed placeholder hide that releaseDisplay just launched; the
        // placeholder is hidden directly on the next line instead.
        loadJob?.cancel()
        binding.ivPlaceholder.visibility = View.GONE
        binding.polygonOutline.setSourceImageView(null)
        binding.polygonOutline.visibility = View.INVISIBLE
        position = RecyclerView.NO_POSITION
    }

    /**
     * Stores [quad] on the model, clears the cropped outputs and shows the polygon again.
     */
    fun applyAutoCrop(
        model: CroppingModel,
        bitmap: Bitmap,
        quad: Map<Int, PointF>?,
        label: String,
        fromSharedStore: Boolean
    ) {
        // The map is stored before the dimensions and caches are refreshed, so both see the new
        // quad.
        model.map = quad
        CroppingHelper.updateModelDimensions(model, bitmap, quad)
        invalidateCroppedUris()
        setupPolygon(quad, bitmap, label)

        adapter.onSetNoCropView.invoke()
        LogUtils.validateLogArgs(
            TAG,
            "CroppingSection CroppingAdapter toggle -> Auto Crop (cached=$fromSharedStore)"
        )

        adapter.onModelUpdated?.invoke(position, model)
        adapter.onCroppingInteraction(adapter.currentPosition, adapter.overlayEdited)
    }

    /**
     * Clears the cropped-output caches of the model bound to this holder,
     * so the next filter/rotation pass regenerates them from the new crop quad.
     */
    fun invalidateCroppedUris() {
        // No-op while unbound, since NO_POSITION (-1) finds no model. The lookup uses position,
        // not the caller's model.
        val model = adapter.croppingModels.getOrNull(position) ?: return
        model.scaledCroppedFileUri = null
        model.scaledCroppedFilteredRotatedFileUri = null
        model.scaledFilteredFileUri = null
        model.isCurrentFilterApplied = false
        model.lastCroppedMap = null
        Logger.d("Invalidated cropped URIs for position $position")
    }

    /**
     * Detach the bitmap from ivMain and recycle it.
     */
    fun releaseDisplay() {
        // Detached first, so ivMain never draws the bitmap after it is recycled below.
        binding.ivMain.setImageDrawable(null)
        binding.ivPlaceholder.visibility = View.GONE
        loadJob?.cancel()
        loadJob = adapter.lifecycleScope.launch {
            delay(50L)
            binding.ivPlaceholder.visibility = View.GONE
        }
        // Only the bitmap owned by this holder is recycled here.
        displayBitmap?.takeIf { !it.isRecycled }?.let {
            try {
                it.recycle()
            } catch (e: Exception) {
                Logger.e(e, "Error recycling owned display bitmap")
            }
        }
        // Cleared even when recycle threw, so the same bitmap is never recycled twice.
        displayBitmap = null
    }

    /**
     * Maps [quad] (bitmap space) into ivMain's view space, clamps it to the drawn image
     * and shows it on the polygon. Retries after a post while ivMain has no size yet.
     */
    fun revealPolygon(
        bitmap: Bitmap,
        quad: List<PointF>,
        strokeWidth: Float,
        adapter: CroppingAdapter
    ) {
        if (binding.ivMain.width > 0 && binding.ivMain.height > 0) {
            val imageView = binding.ivMain
            val polygonView = binding.polygonOutline
            val normalizedQuad = PolygonMapper.normalizeQuad(bitmap, quad)
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height

            val adaptedPoints: Map<Int, PointF> =
                if (normalizedQuad.size != 4) {
                    emptyMap()
                } else {
                    val viewWidth = imageView.width
                    val viewHeight = imageView.height
                    if (viewWidth > 0 && viewHeight > 0) {
                        val pl = imageView.paddingLeft.toFloat()
                        val pt = imageView.paddingTop.toFloat()
                        val invertedMatrix = Matrix(imageView.imageMatrix)
                        // invert() is used only as a test here: its result goes into a throwaway
                        // Matrix, and a singular image matrix falls back to the size-based
                        // mapQuadToView.
                        if (!invertedMatrix.invert(Matrix())) {
                            PolygonMapper.mapQuadToView(normalizedQuad, viewWidth, viewHeight, bitmapWidth, bitmapHeight, strokeWidth)
                        } else {
                            // Keys 2 and 3 take list points 3 and 2, so the map's corner order
                            // differs from the list's; changing this reorders the drawn corners.
                            mapOf(
                                0 to PolygonMapper.transformPoint(invertedMatrix, pl, pt, strokeWidth, normalizedQuad[0].x, normalizedQuad[0].y),
                                1 to PolygonMapper.transformPoint(invertedMatrix, pl, pt, strokeWidth, normalizedQuad[1].x, normalizedQuad[1].y),
                                2 to PolygonMapper.transformPoint(invertedMatrix, pl, pt, strokeWidth, normalizedQuad[3].x, normalizedQuad[3].y),
                                3 to PolygonMapper.transformPoint(invertedMatrix, pl, pt, strokeWidth, normalizedQuad[2].x, normalizedQuad[2].y)
                            )
                        }
                    } else {
                        PolygonMapper.mapQuadToView(normalizedQuad, viewWidth, viewHeight, bitmapWidth, bitmapHeight, strokeWidth)
                    }
                }

            val safeQuad = if (adaptedPoints.size == 4) {
                val displayDrawable = imageView.drawable
                val drawableBounds = displayDrawable?.let { d ->
                    RectF(d.bounds).also { b ->
                        Matrix(imageView.imageMatrix).mapRect(b)
                        b.offset(imageView.paddingLeft.toFloat(), imageView.paddingTop.toFloat())
                    }
                }
                val canvasMin = strokeWidth
                // At least 1px, e.g. a 6px boundary line gives strokeWidth 3 and stroke 6. The max
                // edges are pulled in by this amount so a corner plus its stroke stays inside the
                // image.
                val stroke = maxOf(canvasMin * 2f, 1f)
                // Drawable bounds narrower or shorter than stroke are ignored, and the whole view
                // is used as the clamp area.
                val minX = drawableBounds?.takeIf { it.width() >= stroke && it.height() >= stroke }
                    ?.let { it.left } ?: 0f
                val minY = drawableBounds?.takeIf { it.width() >= stroke && it.height() >= stroke }
                    ?.let { it.top } ?: 0f
                val maxX = drawableBounds?.takeIf { it.width() >= stroke && it.height() >= stroke }
                    ?.let { it.right - stroke } ?: (imageView.width - stroke).coerceAtLeast(0f)
                val maxY = drawableBounds?.takeIf { it.width() >= stroke && it.height() >= stroke }
                    ?.let { it.bottom - stroke } ?: (imageView.height - stroke).coerceAtLeast(0f)
                // Clamp the corners to the drawn image (or the whole view when there is none).
                mapOf(
                    0 to PolygonMapper.clampCornerPoint(minX, maxX, minY, maxY, canvasMin, stroke, adaptedPoints.getValue(0)),
                    1 to PolygonMapper.clampCornerPoint(minX, maxX, minY, maxY, canvasMin, stroke, adaptedPoints.getValue(1)),
                    2 to PolygonMapper.clampCornerPoint(minX, maxX, minY, maxY, canvasMin, stroke, adaptedPoints.getValue(2)),
                    3 to PolygonMapper.clampCornerPoint(minX, maxX, minY, maxY, canvasMin, stroke, adaptedPoints.getValue(3))
                )
            } else {
                adaptedPoints
            }

            val pointsList = PolygonMapper.buildPolygonPoints(imageView, polygonView, safeQuad)

            binding.polygonOutline.setPoints(pointsList)
            binding.polygonOutline.visibility = View.VISIBLE
            // Only the page at currentPosition signals the rotation queue. trySend never suspends
            // and drops the signal if the channel cannot take it.
            if (position == adapter.currentPosition) {
                adapter.rotationQueue.trySend(Unit)
            }
            val revealT0 = revealStartMillis
            if (revealT0 > 0L)
                Log.d("CropPerf", "pos=$position POLYGON REVEALED @${System.currentTimeMillis() - revealT0}ms")
            polygonNeedsReveal = false

            // Bound after a post, and only if a bitmap is still shown; a reset before the post
            // runs leaves the outline unbound from ivMain.
            binding.polygonOutline.post {
                if (displayBitmap != null) {
                    binding.polygonOutline.setSourceImageView(binding.ivMain)
                }
            }
            return
        }
        // Not laid out yet, so this posts itself again and retries on each pass until ivMain has a
        // non-zero size.
        binding.ivMain.post {
            revealPolygon(bitmap, quad, strokeWidth, adapter)
        }
    }

    /**
     * Prepares the polygon overlay and reveals [quad] once ivMain has been laid out.
     */
    fun setupPolygon(
        quad: Map<Int, PointF>?,
        bitmap: Bitmap,
        cropStatus: String
    ) {
        // With no quad, the outline is left as it is.
        if (quad == null) return  // Skip if no crop coordinates

        // Corner points as a list, still in bitmap coordinates.
        val viewQuad = ScanUtils.toPointList(quad)

        val pom = adapter

        // Half the boundary line width, e.g. a 4px line gives 2px.
        val strokeWidth = adapter.context.resources.getDimension(R.dimen.boundaryLineWidth) / 2f
        binding.apply {
            binding.polygonOutline.layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

            // Throws if defaultColor is null.
            polygonOutline.linePaint?.color = polygonOutline.defaultColor!!
        }
        binding.ivMain.doOnLayout {
            revealPolygon(bitmap, viewQuad, strokeWidth, pom)
        }
    }

    /**
     * Loads the page's image (as auto-crop loads it) and shows it with its crop outline; the
     * adapter calls it on bind and when an already bound page becomes current without an outline.
     */
    fun requestCropIfNeeded(pos: Int, model: CroppingModel) {
        adapter.lifecycleScope.launch(Dispatchers.IO) {
            if (position != pos) return@launch
            val bitmap = BitmapUtils.loadScanDetectionBitmap(adapter.context, model.tempUri ?: model.originalUri, 2048, true)
                ?: return@launch
            if (position != pos) return@launch
            applyDisplayBitmap(bitmap, null, model, pos, newDisplay = true, fromSharedStore = false)
        }
    }

    /**
     * Makes an owned copy of [bitmap] when [newDisplay] is set and applies it, together
     * with the crop quad, on the main thread.
     */
    suspend fun applyDisplayBitmap(
        bitmap: Bitmap,
        quad: Map<Int, PointF>?,
        model: CroppingModel,
        expectedHolderKey: Int,
        newDisplay: Boolean,
        fromSharedStore: Boolean
    ) {
        // The copy is made on the caller's dispatcher, before switching to Main, so only the view
        // update runs on the main thread.
        val owned = if (newDisplay) {
            if (bitmap.isRecycled) {
                Logger.e("Source bitmap is recycled, cannot create display copy")
                null
            } else {
                try {
                    // A null config falls back to ARGB_8888. The copy is immutable and owned by
                    // this holder.
                    bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
                } catch (e: OutOfMemoryError) {
                    Logger.e(e, "OutOfMemoryError while creating owned display bitmap copy")
                    null
                } catch (e: Exception) {
                    Logger.e(e, "Failed to create owned display bitmap copy")
                    null
                }
            }
        } else {
            null
        }

        // prepareToDraw asks for the pixels to be uploaded ahead of the first draw.
        owned?.prepareToDraw()

        withContext(Dispatchers.Main) {
            revealStartMillis = System.currentTimeMillis()
            // Without a new display, the bitmap already shown is reused. If nothing is shown, the
            // polygon step is skipped.
            val shown = if (newDisplay) {
                owned?.let { setDisplayBitmap(it, model, expectedHolderKey, alreadyOwned = true) }
            } else {
                displayBitmap
            } ?: return@withContext

            val label = adapter.getLabel(model)
            if (quad != null) {
                applyAutoCrop(model, shown, quad, label, fromSharedStore)
            } else {
                // Set before setupPolygon; revealPolygon clears it once the outline is visible.
                polygonNeedsReveal = true
                setupPolygon(resolveQuad(bitmap, model, label).first, shown, label)
            }
        }
    }

    /**
     * Picks the crop quad for [bitmap]: the saved map, a pre-detected quad, the cached quad
     * or the full bitmap corners. The second value is true only for the full-bitmap fallback.
     */
    private fun resolveQuad(
        bitmap: Bitmap,
        model: CroppingModel,
        label: String
    ): Pair<Map<Int, PointF>, Boolean> {
        val savedQuad = model.map
        val hasSavedMap = savedQuad != null && ScanUtils.hasFourPoints(savedQuad)
        // A saved quad is in the pixel space of the bitmap it was measured on, so it is reused
        // only when the stored dimensions equal this bitmap's.
        val quadDimsMatchBitmap =
            model.bitmapWidth != null && model.bitmapHeight != null &&
                    model.bitmapWidth == bitmap.width &&
                    model.bitmapHeight == bitmap.height
        val canUseSavedQuad = hasSavedMap && quadDimsMatchBitmap

        // "No Crop" ignores pre-detected and cached quads and uses the saved quad or the full
        // bitmap.
        return if (label == "No Crop") {
            if (canUseSavedQuad) {
                savedQuad!! to false
            } else {
                ScanUtils.mapQuadCorners(
                    PerspectiveCropper.bitmapCornerPoints(
                        bitmap
                    )
                ) to false
            }
        } else {
            val preDetected = model.preDetectedQuadNormalized
            val cached = adapter.pointsById
            if (preDetected != null && preDetected.size == 4) {
                // The pre-detected quad is consumed once, even when it is rejected below.
                model.preDetectedQuadNormalized = null
                val viewQuad = preDetected.map {
                    // Normalized 0..1 points are scaled to pixels, e.g. (0.5, 0.25) on a 2000x1000
                    // bitmap gives (1000, 250).
                    PointF(
                        it.x * bitmap.width,
                        it.y * bitmap.height
                    )
                }
                // A quad with too little area or too close to the borders falls through to the
                // saved or cached quad.
                if (bitmap.isValidQuadArea(viewQuad) && !bitmap.isQuadNearBorders(viewQuad)
                ) {
                    val finalQuadImage = ScanUtils.mapQuadCorners(viewQuad)
                    if (ScanUtils.hasFourPoints(finalQuadImage)) {
                        // A copy goes into the cache, so later edits to the returned map do not
                        // change it.
                        cached[model.uniqueId] = CroppingAdapter.copyPoints(finalQuadImage)
                        return finalQuadImage to false
                    }
                }
            }

            if (canUseSavedQuad) {
                // The cache is only seeded from the saved quad when it holds nothing for this
                // page.
                if (cached[model.uniqueId] == null) {
                    cached[model.uniqueId] = CroppingAdapter.copyPoints(savedQuad!!)
                }
                savedQuad!! to false
            } else {
                val cachedQuad = cached[model.uniqueId]
                if (cachedQuad != null && ScanUtils.hasFourPoints(cachedQuad)) {
                    cachedQuad
                        .let { CroppingAdapter.copyPoints(it) } to false
                } else {
                    // The full-bitmap fallback is flagged true, so detectCropIfNeeded never
                    // applies it as a detected crop.
                    ScanUtils.mapQuadCorners(
                        PerspectiveCropper.bitmapCornerPoints(
                            bitmap
                        )
                    ) to true
                }
            }
        }
    }

    /**
     * Shows [bitmap] (or an owned copy of it) in ivMain. Returns the bitmap now displayed,
     * or null when nothing could be shown.
     */
    fun setDisplayBitmap(
        bitmap: Bitmap,
        model: CroppingModel,
        expectedHolderKey: Int,
        reloadOnFailure: Boolean = true,
        alreadyOwned: Boolean = false
    ): Bitmap? {
        // A recycled source cannot be shown or copied, so the page is reloaded instead when
        // allowed.
        if (bitmap.isRecycled) {
            if (reloadOnFailure) {
                reload(expectedHolderKey, model)
            }
            return null
        }

        // ivMain shows its own copy, so recycling displayBitmap never touches the caller's bitmap.
        val safeCopy = if (alreadyOwned) bitmap else {
            if (bitmap.isRecycled) {
                Logger.e("Source bitmap is recycled, cannot create display copy")
                null
            } else {
                try {
                    bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
                } catch (e: OutOfMemoryError) {
                    Logger.e(e, "OutOfMemoryError while creating owned display bitmap copy")
                    null
                } catch (e: Exception) {
                    Logger.e(e, "Failed to create owned display bitmap copy")
                    null
                }
            }
        }
        if (safeCopy == null) {
            if (reloadOnFailure) {
                reload(expectedHolderKey, model)
            }
            return null
        }
        // This recycles the previously owned bitmap before the new copy takes its place.
        releaseDisplay()
        // Cancel any previous load job
        loadJob?.cancel()
        binding.ivMain.setImageBitmap(safeCopy)
        binding.ivPlaceholder.visibility = View.GONE

        displayBitmap = safeCopy
        return safeCopy
    }

    private fun reload(expectedHolderKey: Int, model: CroppingModel) {
        adapter.lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                // Ask the adapter to rebind the page so its bitmap is loaded again.
                if (position == expectedHolderKey) {
                    adapter.onModelUpdated?.invoke(position, model)
                }
            }
        }
    }

    /**
     * Reads the dragged polygon back into bitmap coordinates, stores it on the model
     * and saves it in the background.
     */
    fun refreshPolygon() {
        // Captured now, so the save targets this page even if the holder is rebound before the
        // background job runs.
        val pos = position
        val model = adapter.croppingModels.getOrNull(pos) ?: return

        // Get the bitmap being displayed
        val displayBmp = displayBitmap?.takeIf { !it.isRecycled } ?: return

        // Convert current polygon view points to image points
        val imageView = binding.ivMain
        val polygon = binding.polygonOutline
        val imagePoints = ScanUtils.getImagePointsFromPolygon(
            imageView,
            polygon,
            binding.polygonOutline.getPoints(),
            displayBmp
        ) ?: return

        // Use the actual bitmap dimensions (not image view dimensions)
        val bitmapWidth = displayBmp.width
        val bitmapHeight = displayBmp.height

        // Update model's map with the new crop points
        model.map = imagePoints
        CroppingHelper.updateModelDimensions(model, displayBmp, imagePoints)

        // Read on the calling thread, before the background save starts.
        val expectedHolderKey = adapter.pendingPosition
        adapter.lifecycleScope.launch(Dispatchers.IO) {
            SaveCroppedModelCoroutine(
                adapter,
                model,
                imagePoints,
                bitmapWidth,
                bitmapHeight,
                expectedHolderKey,
                pos
            ).run()
        }
    }

    /**
     * Starts a background crop detection for [croppingModel] when the page needs a crop
     * and has no usable cached quad yet.
     */
    fun detectCropIfNeeded(pos: Int, croppingModel: CroppingModel) {
        val bitmap = displayBitmap ?: return
        val uniqueId = croppingModel.uniqueId
        // "No Crop" pages are never detected.
        if (adapter.getLabel(croppingModel) == "No Crop") return
        val cachedQuad = adapter.pointsById[uniqueId]
        // activeIds keeps the same page from being queued twice.
        if ((cachedQuad == null || !ScanUtils.hasFourPoints(cachedQuad)) && adapter.activeIds.add(uniqueId)) {
            adapter.lifecycleScope.launch(Dispatchers.Default) {
                try {
                    val (quad, isFallback) = resolveQuad(bitmap, croppingModel, adapter.getLabel(croppingModel))
                    withContext(Dispatchers.Main) {
                        // Applied only for a real quad, and only if the holder still shows this
                        // page and this exact bitmap instance. A rebind or release in the meantime
                        // drops the result.
                        if (!isFallback && position == pos && displayBitmap === bitmap) {
                            applyAutoCrop(croppingModel, bitmap, quad, adapter.getLabel(croppingModel), false)
                        }
                    }
                } finally {
                    // In finally, so a failed or cancelled detection frees the id for a later
                    // attempt.
                    adapter.activeIds.remove(uniqueId)
                }
            }
        }
    }

    companion object {
        private const val TAG = "CroppingSection"
    }
}
