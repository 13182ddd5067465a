package app.editor2

import androidx.lifecycle.ViewModel
import app.crop.copyUris
import app.crop.CroppingManager
import app.imageusecase.ImageProcessingUseCases
import app.navigation2.NavigationMetadata
import app.storage2.earlyDetectCoroutine
import app.storage2.EarlyEdgeDetector
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * ViewModel for the crop screen.
 *
 * [saveModels] starts early edge detection for the first models that have no
 * detection result yet, then copies the images in the background.
 */
class CropViewModel internal constructor(
    internal val repository: CroppingManager,
    private val useCases: ImageProcessingUseCases,
) : ViewModel() {

    val croppingModelsView = repository.croppingModels

    // ===================================================================
    // Cleanup
    // ===================================================================

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Cancels pending copy jobs and early edge detections, then resets the
     * cropping state.
     */
    fun reset() {
        val croppingManager = repository

        // Pending copy jobs
        synchronized(croppingManager.callbacks) {
            for (job in croppingManager.callbacks) {
                job.cancel()
            }
            croppingManager.callbacks.clear()
        }

        // Early edge detections
        val cache = EarlyEdgeDetector.cache
        // Jobs are cancelled before the cache is cleared, so no detection keeps running without an
        // entry.
        for (job in cache.values) {
            job.cancel()
        }
        cache.clear()

        // Transient model data
        croppingManager.croppingModels.value = emptyList()
        croppingManager.navigationMetadata.value = null
    }


    // -------------------------------------------------------------------
    // Model lifecycle
    // -------------------------------------------------------------------

    /** Starts early edge detection and copies the given models in the background. */
    fun saveModels(croppingModels: List<CroppingModel>) {

        val croppingManager = repository
        // The new pages join the store before their images are copied, so the copies find them; a page the store
        // holds already (the crop screen pushes its whole list) takes the place of the store's copy.
        val pushed = croppingModels.associateByTo(LinkedHashMap()) { it.uniqueId }
        useCases.updateImages.update(croppingManager.currentModels().map { pushed.remove(it.uniqueId) ?: it } + pushed.values)
        val appContext = croppingManager.application.applicationContext

        // Start early edge detection for the first models that have no
        // detection result yet.
        croppingModels.forEachIndexed { index, croppingModel ->
            if (index >= 2) return@forEachIndexed // only the first two models

            // Only when no detection result exists yet
            if (croppingModel.map == null &&
                croppingModel.preDetectedQuadNormalized == null &&
                croppingModel.scaledCroppedFileUri == null
            ) {
                val id = croppingModel.uniqueId
                // This is only a quick pre-check. The putIfAbsent below settles races.
                if (!EarlyEdgeDetector.cache.containsKey(id)) {
                    // tempUri is preferred, and originalUri is the fallback.
                    val uri = croppingModel.tempUri ?: croppingModel.originalUri
                    // The job starts before it is inserted, so a losing insert must cancel it.
                    val job = EarlyEdgeDetector.scope.async {
                        earlyDetectCoroutine(appContext, uri)
                    }
                    // Atomic putIfAbsent: the loser cancels its own job so
                    // two detection coroutines for the same id can never
                    // coexist in the cache.
                    if (EarlyEdgeDetector.cache.putIfAbsent(id, job) != null) {
                        job.cancel()
                    }
                }
            }
        }

        // Then start copying the images in the background
        val deferred = croppingManager.scope.async {
            croppingManager.copyUris(croppingModels)
        }
        croppingManager.addCallback(deferred)
    }

    /** Updates the navigation metadata. */
    fun updateMetadata(metadata: NavigationMetadata) {
        useCases.setNavigationMetadata.setMetadata(metadata)
    }

    /** Deletes the given models. */
    fun deleteModels(croppingModels: List<CroppingModel>) {
        val ids = croppingModels.map { it.uniqueId }.toSet()
        useCases.updateImages.update(repository.currentModels().filterNot { it.uniqueId in ids })
    }

}
