/*
 * Crops a page from its full-resolution image with the given corner map, saves the result under
 * the adapter's mutex, then applies it on the main dispatcher through ApplyCroppedModelCoroutine.
 * The result reaches the model only if pendingPosition still equals targetPosition.
 */
package app.cropping

import android.graphics.PointF
import app.logging.Logger3
import app.pdf3.CroppingHelper
import app.pdf3.ScanUtils
import com.syneza.cam.scanner.free.model.CroppingModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SaveCroppedModelCoroutine(private val viewModelRef: CroppingAdapter, private val model2: CroppingModel, private val map: Map<Int, PointF>, private val width: Int, private val height: Int, private val targetPosition: Int, private val maxSize: Int) {
	suspend fun run() {
		try {
			// Wait for a pending save of the same page to finish first.
			viewModelRef.saveJobs[model2.uniqueId]?.join()

			var outputUpdatedRef: CroppingModel? = null
			// Without four points no crop is made; outputUpdatedRef stays null and the model is
			// reported unchanged.
			if (ScanUtils.hasFourPoints(map)) {
				val uriToCrop = model2.tempUri ?: model2.originalUri
				val appContext = viewModelRef.context
				val fullResBitmap = CroppingHelper.cropFromFullRes(appContext, uriToCrop, map, width, height)
				if (fullResBitmap != null) {
					// The save goes into a copy carrying the new map, so model2 is untouched until
					// ApplyCroppedModelCoroutine copies fields back on the main thread.
					val updatedModel = model2.copy(lastCroppedMap = map)
					viewModelRef.mutex.withLock {
						if (targetPosition == viewModelRef.pendingPosition) {
							val ctx = viewModelRef.context
							val cacheDir = viewModelRef.cacheDir
							val savedUri = CroppingHelper.saveCroppedBitmapToModel(ctx, fullResBitmap, updatedModel, cacheDir)
							if (savedUri) outputUpdatedRef = updatedModel
						}
					}

                    if (!fullResBitmap.isRecycled) fullResBitmap.recycle()
				}
			}
			withContext(Dispatchers.Main) {
                // targetPosition is checked against pendingPosition, and maxSize is the index
                // looked up in croppingModels.
                ApplyCroppedModelCoroutine(targetPosition, viewModelRef, outputUpdatedRef, maxSize, model2).run()
            }
		} catch (c: CancellationException) {
            throw c
        } catch (t: Throwable) {
            Logger3.logger.e(t, "Error saving points and cropped URI in model")
        }
	}
}
