/*
 * Sweeps the adapter's images in the background, each time taking the unhandled one nearest the
 * current position. For that image it loads the bitmap, gets edge points (from a cached early
 * detection when usable, else a fresh detection) and scales them to the full width. It then stores
 * the points on the model and adapter maps, crops and saves the result. The loop ends when the
 * scope goes inactive, the model list can't be copied, or no candidate is left. The rotation code
 * is captured first and checked again after each suspension, because it and the shared maps can
 * change while an image is processed.
 */
package app.cropping

import android.graphics.Bitmap
import com.telvofen.cropper.PolygonView
import app.storage2.EarlyEdgeDetector
import app.pdf3.CroppingHelper
import app.pdf3.ScanUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.invoke
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Background edge-detection + crop job for the CroppingAdapter.
 */
class AutoCropTask(
    private val adapter: CroppingAdapter,
    private val polygonView: PolygonView,
) {
    suspend fun run(scope: CoroutineScope) {
        if (!adapter.rotationQueue.isEmpty) {
            // A queued rotation gets up to 2.5 seconds to settle; on timeout the null result is
            // ignored and the sweep starts anyway.
            withTimeoutOrNull(2500L) { waitForPositionJob(adapter, -1) }
        }
        // Holds ids already attempted in this run, so each image is tried at most once and the
        // loop can finish.
        val processed = HashSet<String>()
        var index = -1

        while (scope.isActive) {
            val snapshot = try {
                // Iterating a copy keeps the search independent of concurrent list changes; if the
                // copy throws, the sweep stops.
                ArrayList(adapter.croppingModels)
            } catch (t: Throwable) {
                break
            }
            // Pick the pending image closest to the current position.
            var bestIndex = -1
            // Example: with currentPosition 5 and candidates at 2 and 7, distances 3 and 2 select
            // index 7; on a tie the strict comparison keeps the earlier index.
            var bestDist = Int.MAX_VALUE
            snapshot.forEachIndexed { i, model ->
                if (processed.contains(model.uniqueId)) return@forEachIndexed
                if (adapter.pointsById[model.uniqueId] != null) return@forEachIndexed
                if (model.scaledCroppedFileUri != null) return@forEachIndexed
                if (adapter.activeIds.contains(model.uniqueId)) return@forEachIndexed
                if (adapter.pendingIds.contains(model.uniqueId)) return@forEachIndexed
                if (adapter.getLabel(model) == "No Crop") return@forEachIndexed

                val dist = kotlin.math.abs(i - adapter.currentPosition)
                if (dist < bestDist) {
                    bestDist = dist
                    bestIndex = i
                }
            }
            index = bestIndex
            if (index < 0) break

            val model = snapshot[index]
            val modelUniqueId = model.uniqueId
            // Marked before any work, so images that fail to load, give invalid points or throw
            // are not picked again.
            processed.add(modelUniqueId)
            // Rotation captured now is compared later to drop results computed for an outdated
            // orientation.
            val initialRotation = model.rotationCode

            try {
                android.util.Log.d("CroppingAdapter", "Processing image $index")

                // A temporary copy, when present, takes precedence over the original image.
                val workImageUri = model.tempUri ?: model.originalUri

                val fullBitmap: Bitmap? = withContext(Dispatchers.Default, UriLoadTask(adapter, workImageUri, null) as suspend CoroutineScope.() -> Bitmap?)
                if (fullBitmap == null) {
                    android.util.Log.w("CroppingAdapter", "Failed to load bitmap for image $index")
                    continue
                }
                android.util.Log.d("CroppingAdapter", "  ✅ Bitmap loaded: ${fullBitmap.width}x${fullBitmap.height}")
                val fullWidth = fullBitmap.width
                val fullHeight = fullBitmap.height

                // Prefer the early-detect result when it has points and a positive source width;
                // otherwise run detection on the full image.
                val detection = EarlyEdgeDetector.cache.remove(modelUniqueId)
                    ?.let { EarlyEdgeDetector.awaitDetection(it) }
                // The early result is used only with a non-empty point list and a positive
                // detection width, since the points are scaled by that width to fullWidth.
                var scaled = if (detection != null && detection.points.isNotEmpty() && detection.detectWidth > 0) {
                    adapter.scalePoints(RawDetection(detection.points, detection.detectWidth), fullWidth)
                } else null
                if (scaled == null) {
                    val rawPoints = adapter.detectRawPoints(workImageUri, polygonView)
                    scaled = adapter.scalePoints(rawPoints, fullWidth)
                }

                // With fewer than four points no crop is made; only the loaded bitmap is shown as
                // a preview.
                if (!ScanUtils.hasFourPoints(scaled)) {
                    android.util.Log.w("CroppingAdapter", "Invalid edge points for image $index")
                    withContext(Dispatchers.Main, PreviewBitmapTask(adapter, fullBitmap, null) as suspend CoroutineScope.() -> Unit)
                    continue
                }

                // Only stamp and crop while the rotation is unchanged, the image is not marked
                // "No Crop" and no points were set meanwhile.
                if (model.rotationCode == initialRotation && adapter.getLabel(model) != "No Crop" && adapter.pointsById[modelUniqueId] == null) {
                    model.map = scaled
                    model.bitmapWidth = fullWidth
                    model.bitmapHeight = fullHeight

                    if (adapter.pointsById[modelUniqueId] == null) {
                        adapter.pointsById[modelUniqueId] = CroppingAdapter.copyPoints(scaled)
                    }
                    // An existing label is kept; only an unlabeled image becomes "Auto Crop".
                    if (adapter.labelById[modelUniqueId] == null) {
                        adapter.labelById[modelUniqueId] = "Auto Crop"
                    }

                    // The crop is first taken from the full-resolution source, falling back to the
                    // already loaded bitmap.
                    val fullCropped = CroppingHelper.cropFromFullRes(adapter.context, workImageUri, scaled, fullWidth, fullHeight)
                        ?: CroppingHelper.cropBitmapWithPoints(fullBitmap, scaled)

                    // Saving happens only with a crop and an unchanged rotation; otherwise control
                    // reaches the dual-bitmap step below.
                    if (fullCropped != null && model.rotationCode == initialRotation) {
                        val saved = withContext(Dispatchers.Default) {
                            saveCroppedBitmapJob(adapter, fullCropped, model)
                        }
                        if (!saved) {
                            android.util.Log.w("CroppingAdapter", "Failed to save cropped image $index")
                        }

                        // The identity check stops the same bitmap from being recycled twice when
                        // the crop is the loaded bitmap itself.
                        if (fullCropped !== fullBitmap) {
                            adapter.recycleUnusedBitmap(fullCropped)
                        }
                        adapter.recycleUnusedBitmap(fullBitmap)
                        delay(30L)
                        continue
                    }

                    withContext(Dispatchers.Main, DualBitmapTask(adapter, fullBitmap, fullCropped, null) as suspend CoroutineScope.() -> Unit)
                    continue
                }

                // Reached when the rotation changed, the label became "No Crop" or points were set
                // during processing.
                withContext(Dispatchers.Main, PreviewBitmapTask(adapter, fullBitmap, null) as suspend CoroutineScope.() -> Unit)
            } catch (e: CancellationException) {
                android.util.Log.d("CroppingAdapter", "Job cancelled at image $index")
                // Rethrown so cancellation stops the coroutine instead of being logged and skipped
                // by the general catch below.
                throw e
            } catch (t: Throwable) {
                // Other errors are only logged; the loop moves on to the next candidate.
                Timber.e(t, "Sweep failed for image $index")
            }
        }

        android.util.Log.d("CroppingAdapter", "✅ Completed background edge detection + cropping")
    }
}
