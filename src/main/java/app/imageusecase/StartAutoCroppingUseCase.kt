package app.imageusecase

import app.crop.CroppingManager
import app.crop.StartAutoCroppingJob
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.launch

/**
 * Use case for starting batch auto-cropping of images.
 */
internal class StartAutoCroppingUseCase(
    private val repository: CroppingManager
) {

    fun startCropping(models: List<CroppingModel>, size: Int) {
        // Both dimension arguments are fixed at 2048 whatever size the caller passes.
        val job = StartAutoCroppingJob(
            repository = repository,
            models = models,
            2048,
            2048
        )

        // The job runs in the repository's own scope, and the launch result is registered with the
        // repository.
        repository.addCallback(
            repository.scope.launch(block = job)
        )
    }
}
