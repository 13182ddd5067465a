/*
 * Loads one crop page into its view holder, shows it with a crop quad, and saves a cropped copy to
 * the page's model. The holder's bound position is rechecked after each suspension, and the
 * function stops if the holder now shows another page. For the current page, edge detection can
 * start before decoding and run in parallel. The page's rotation is captured at the start and
 * compared later, so stale points are rotated or not saved. Results go back through tasks run on
 * the main dispatcher.
 */
package app.cropping

import app.graphics.BitmapCorners
import app.logging.Logger3
import app.util3.AppUtils
import app.pdf3.BitmapUtils
import app.pdf3.CroppingHelper
import app.storage2.EarlyEdgeDetector
import com.syneza.cam.scanner.free.model.CroppingModel
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs on the caller's dispatcher and switches to Dispatchers.Main only to notify. It returns
 * early without notifying when the holder is rebound, the page turns to "No Crop" during
 * detection, the rotated path has no display bitmap, or the rotation changes before the crop.
 */
internal suspend fun CroppingAdapter.loadCropImage(
    position: Int, cm: CroppingModel, holder: CropViewHolder
) {
    // True when the page was rotated since loading started.
    fun isRotationChanged(model: CroppingModel, rotation: Int?): Boolean = model.rotationCode != rotation

    try {
        if (holder.position != position) return
        run {
            if (position != currentPosition) {
                // A page that is not the current one waits up to 2500 ms for rotationQueue,
                // through a listener queued on listenerQueue that resumes the coroutine. After a
                // timeout it goes on anyway, so the position is checked again next.
                if (!rotationQueue.isReady()) withTimeoutOrNull(2500L) {
                    suspendCancellableCoroutine<Unit> { cont ->
                        listenerQueue.add {  cont.resume(Unit) }
                    }
                }
                if (holder.position != position) return
            }
        }
        holder.revealStartMillis = System.currentTimeMillis()
        android.util.Log.d("CropPerf", "pos=${position} load START")
        // Snapshot used by every later isRotationChanged check and by the rotation delta.
        val initialRotation: Int? = cm.rotationCode
        val imageUri = cm.getTempUri() ?: cm.originalUri
        // Detection runs early only for the visible page when it has no quad, no saved crop and no
        // pre-detected result, and cropping is not disabled.
        val shouldStartEarlyDetect = (position == currentPosition)
                && getLabel(cm) != "No Crop"
                && cm.map == null
                && cm.scaledCroppedFileUri == null
                && cm.preDetectedQuadNormalized == null

        val speculativeStart = if (shouldStartEarlyDetect) {
            val modelId = cm.getUniqueId()
            pendingIds.add(modelId)
            // Reuse an early edge detection already started for this page, if any.
            val cached = EarlyEdgeDetector.cache.remove(modelId)
            lifecycleScope.async(Dispatchers.Default) {
                cached?.await() ?: detectFor(imageUri, holder.binding.polygonOutline)
            }
        } else null

        val initialBitmap =
            BitmapUtils.loadScanDetectionBitmap(context, imageUri, targetWidth = 2048, addBitmapWaterMark = true)
        val initTime = System.currentTimeMillis() - holder.revealStartMillis
        android.util.Log.d("CropPerf", "pos=${position} decode2048 done @${initTime}ms dims=${initialBitmap?.width}x${initialBitmap?.height} speculativeDetect=${speculativeStart != null}")

        // Decode failed: the detection is cancelled, the holder is notified with a null result,
        // and the function returns.
        if (initialBitmap == null) {
            speculativeStart?.cancel()
            withContext(Dispatchers.Main) {
                (ResultNotifyTask(holder, position, this@loadCropImage, null) as suspend CoroutineScope.() -> Unit)(this)
            }
            return
        }

        // Source classification per page
        kotlin.run {
            val uriStr = imageUri?.toString().orEmpty()
            val source = when {
                uriStr.contains("temp_pic_") -> "camera"
                uriStr.startsWith("content://") -> "gallery"
                else -> "other"
            }
        }

        if (labelById[cm.uniqueId] == null) labelById[cm.uniqueId] = "Auto Crop"
        // The first element gives the starting points. The second decides, together with being the
        // current page, whether the detection result replaces them.
        val savedMap = holder.resolveQuad(initialBitmap, cm,getLabel(cm))
        var points = savedMap.first
        val mapReconstructed = savedMap.second
        val isCurrentPos = (position == currentPosition)
        val useSpeculative = mapReconstructed && isCurrentPos
        if (!useSpeculative) speculativeStart?.cancel()
        var raw: RawDetection? = null
        // Waits at most 1000 ms for the detection, and only while detectionQueue is not ready. On
        // timeout raw stays null.
        if (useSpeculative && speculativeStart != null && !detectionQueue.isReady() && !isRotationChanged(cm, initialRotation)) {
            raw = withTimeoutOrNull(1000L) { speculativeStart.await() }
        }
        // No result yet, so the bitmap is shown now without points and the full result is awaited
        // below.
        if (useSpeculative && raw == null && !isRotationChanged(cm, initialRotation)) {
            holder.applyDisplayBitmap(
                initialBitmap, null, cm, position,
                setSelector = true, loadCachePoints = true
            )
        }
        if (holder.position != position) return
        if (!mapReconstructed) {
            if (!isRotationChanged(cm, initialRotation) && AppUtils.hasFourPoints(points)) {
                CroppingHelper.updateModelDimensions(cm, initialBitmap, points)
            }
        } else if (useSpeculative) {
            // With no result in time, this awaits the early detection with no limit, or runs
            // detectFor directly if there is none or it returned null.
            val finalRaw = raw ?: run {
                val inline = speculativeStart?.await()
                val fallback = inline ?: run {
                    val polygon = holder.binding.polygonOutline
                    detectFor(imageUri, polygon)
                }
                fallback
            }
            // Detection points are scaled to the width of the 2048-wide display bitmap.
            val full = scalePoints(finalRaw,  initialBitmap.width)
            android.util.Log.d("CropPerf", "pos=${position} detect done @${System.currentTimeMillis() - holder.revealStartMillis}ms valid=${AppUtils.hasFourPoints(full)}")
            // The label may have changed to "No Crop" while detection was running; then nothing
            // more is applied.
            if (getLabel(cm) == "No Crop") return
            if (AppUtils.hasFourPoints(full)) {
                if (!isRotationChanged(cm, initialRotation)) {
                    pointsById.put(cm.uniqueId, copyPoints(full))
                    CroppingHelper.updateModelDimensions(cm, initialBitmap, full)
                }
                points = full
            }
        } else {
            // Reconstructed but not the current page: only the model's dimensions are updated,
            // from the decoded bitmap.
            if (!isRotationChanged(cm, initialRotation)) {
                cm.bitmapWidth = initialBitmap.width
                cm.bitmapHeight = initialBitmap.height
            }
        }
        if (holder.position != position) return
        val currentRotation: Int = cm.rotationCode ?: 0
        // Normalises the rotation change into 0..359 because Kotlin's % can be negative. For
        // example, 90 now and 270 at start gives (-180 % 360 + 360) % 360 = 180.
        val rotationDiff = ((currentRotation - (initialRotation ?: 0)) % 360 + 360) % 360
        if (rotationDiff != 0) {
            val preparedBitmap = holder.displayBitmap ?: return
            // The points are rotated by the delta. If the result is not a valid polygon, the
            // display bitmap's full corners are used instead.
            points = (rotateMap(points, initialBitmap.width, initialBitmap.height, rotationDiff)
                ?.takeIf { AppUtils.isPolygonShapeValid(it) }
                ?: AppUtils.mapQuadCorners(BitmapCorners.bitmapCornerPoints(preparedBitmap)))
            cm.map = points
            if (AppUtils.isPolygonShapeValid(points)) {
                pointsById.put(cm.uniqueId, copyPoints(points))
            }
            cm.bitmapWidth = preparedBitmap.width
            cm.bitmapHeight = preparedBitmap.height
            holder.applyDisplayBitmap(
                preparedBitmap, points, cm, position,
                setSelector = false, loadCachePoints = true
            )
            withContext(Dispatchers.Main) { (CallbackNotifyTask(position, null, cm, holder, this@loadCropImage) as suspend CoroutineScope.() -> Unit)(this) }
        } else {
            if (useSpeculative) {
                // The selector and cached points are loaded only if detection arrived within the
                // wait. Otherwise the bitmap was already shown with them above.
                val setSelector = raw != null
                holder.applyDisplayBitmap(
                    initialBitmap, points, cm, position,
                    setSelector, loadCachePoints = setSelector
                )
            } else {
                val displayPoints = if (mapReconstructed) null else points
                holder.applyDisplayBitmap(
                    initialBitmap, displayPoints, cm, position,
                    setSelector = true, loadCachePoints = true
                )
                // The current page with no points to show gets its quad from CropTask on the main
                // dispatcher.
                if (displayPoints == null && position == currentPosition) {
                    withContext(Dispatchers.Main) { (CropTask(holder, position, cm, null) as suspend CoroutineScope.() -> Unit)(this) }
                }
            }
            if (holder.position != position) return
            // A rotation during loading means the points no longer match the image, so no crop is
            // saved.
            if (isRotationChanged(cm, initialRotation)) return
            if ((!mapReconstructed || useSpeculative) && AppUtils.hasFourPoints(points)) {
                // A crop from the full-resolution source at the given dimensions is preferred. The
                // crop from the decoded bitmap is the fallback.
                val crop = CroppingHelper.cropFromFullRes(
                    context, imageUri, points,
                    initialBitmap.width, initialBitmap.height
                ) ?: CroppingHelper.cropBitmapWithPoints(initialBitmap, points)
                if (crop != null) {
                    if (CroppingHelper.saveCroppedBitmapToModel(context, crop, cm, cacheDir)) {
                        android.util.Log.d("CroppingAdapter", "Saved cropped URI for position ${holder.position}: ${cm.scaledCroppedFileUri?.lastPathSegment}")
                    }
                    // The crop is recycled after saving unless it is the same object as the
                    // display bitmap.
                    if (crop !== initialBitmap && !crop.isRecycled) crop.recycle()
                }
            }
            withContext(Dispatchers.Main) { (IndexCallbackTask(position, null, cm, holder, this@loadCropImage) as suspend CoroutineScope.() -> Unit)(this) }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it propagates. Every other error is only logged.
        throw e
    } catch (e: Throwable) {
        Logger3.logger.e(e, "Error loading image for position $position")
    }
}
