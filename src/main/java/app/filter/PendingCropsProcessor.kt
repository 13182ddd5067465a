/*
 * Crops pending pages for a CroppingFragment and then navigates on. It first waits for the
 * adapter's rotations, then selects models that were never cropped or whose valid shape no longer
 * matches lastCroppedMap. It crops each of them in turn on the calling dispatcher and switches to
 * Main only for progress UI and navigation. A failure on one page is logged and skipped, while a
 * failure outside that loop clears the cropping state instead of navigating.
 */
package app.filter

import app.crop2.CroppingUseCases
import app.pdf3.CroppingHelper
import app.pdf3.ScanUtils
import app.logging.Logger3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Crops the models that were never cropped, or whose valid shape differs from the last cropped one, then navigates on
 */
suspend fun CroppingFragment.processPendingCropsAndNavigate() {
    // A detached fragment has no context, so the function returns here without cropping or
    // navigating.
    val context = context ?: return

    try {
        // Pending rotations are awaited first, presumably so the shapes read below already reflect
        // any rotation in progress.
        croppingAdapter?.awaitPendingRotations()

        // Find all models that need cropping (not yet processed, or shape differs from lastCroppedMap)
        val pendingModels = croppingModels.withIndex().filter { (_, model) ->
            val shape = model.map
            val isProcessed = model.scaledCroppedFileUri != null
            if (isProcessed) {
                // Skip if shape is missing or invalid
                if (shape == null || !ScanUtils.isPolygonShapeValid(shape)) {
                    // A cropped model with a null or invalid shape is left alone, but an uncropped
                    // model is queued whatever its shape.
                    return@filter false
                }
                val lastCropMap = model.lastCroppedMap
                if (lastCropMap != null && CroppingHelper.pointsMatch(shape, lastCropMap, tolerance = 2f)) {
                    false // Already processed and shape hasn't changed
                } else {
                    true // Shape changed, need to recrop
                }
            } else {
                true // Not yet processed, need to crop
            }
        }

        if (pendingModels.isNotEmpty()) {
            val imagesToCrop = pendingModels.size
            logDebug("processPendingCropsAndNavigate imagesToCrop=${imagesToCrop}")
            // Show progress before processing
            withContext(Dispatchers.Main) {
                showProgressSuspend(imagesToCrop)
            }

            // index counts within the pending list and drives progress, while currentIndex is the
            // model's position in croppingModels and is used only in logs.
            pendingModels.forEachIndexed { index, (currentIndex, model) ->
                try {

                    val croppedFile = saveCroppedImage(context, model)
                    // When saveCroppedImage returns false, the page is cropped again through
                    // CroppingHelper into tempDir, sized to the frame dimensions in the UI state.
                    if (croppedFile.not()) {
                        val cropPageOptimizedUseCase = (useCases.value as CroppingUseCases).cropPageOptimizedUseCase
                        val dstWidth = viewModel.uiState.value.frameWidth
                        val dstHeight = viewModel.uiState.value.frameHeight
                        CroppingHelper.defaultInstance.processAndCropImageOptimized(context=context, model= model, dstWidth=dstWidth, dstHeight=dstHeight, outputDirectory=tempDir, progressCallback=null)
                    }

                    // The page counter is updated only when more than one image is being cropped.
                    if (imagesToCrop > 1) {
                        // Update progress
                        withContext(Dispatchers.Main) {
                            pageCounterSuspend(index, imagesToCrop)
                        }
                    }

                    logDebug("processed pending crop position=${currentIndex} uri=${model.scaledCroppedFileUri?.lastPathSegment}")
                } catch (e: Throwable) {
                    Logger3.logger.e(e, "Error processing crop for position $currentIndex")
                    logDebug("error processing pending crop position=${currentIndex} error=${e.message}")
                }
            }

            withContext(Dispatchers.Main) {
                hideProgressSuspend()
            }
        }

        // Navigate on
        withContext(Dispatchers.Main) {
            groupUpdateCoroutine()
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine really stops, instead of being handled as a
        // failure and triggering the reset below.
        throw e
    } catch (e: Throwable) {
        Logger3.logger.e(e, "Error in processPendingCropsAndNavigate")
        logDebug("processPendingCropsAndNavigate failed error=${e.message}")
        withContext(Dispatchers.Main) {
            // On an unexpected error, cropping state is cleared and attempts reset on Main, and
            // groupUpdateCoroutine is not called.
            clearCroppingCoroutine(context)
            resetAttemptsCoroutine()
        }
    }
}
