package app.imageusecase

import app.crop.CroppingManager
import app.crop.startAutoCropping
import com.syneza.cam.scanner.free.model.CroppingModel

/**
 * Use case for starting batch auto-cropping of images.
 */
internal class StartAutoCroppingUseCase(
    private val repository: CroppingManager
) {

    fun startCropping(models: List<CroppingModel>, size: Int) {
        // Both dimension arguments are fixed at 2048 whatever size the caller passes.
        // The job runs in the repository's own scope, and the launch result is registered with the
        // repository.
        repository.addCallback(repository.startAutoCropping(models, 2048, 2048))
    }
}
