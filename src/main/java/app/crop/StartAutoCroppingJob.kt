/*
 * Runs an AutoCropTask for every given model on the manager's scope and reports progress through
 * cropState: loading at the start, then success once every task has finished, or an error carrying
 * the exception's message. The returned Job lets the caller cancel the whole run.
 */
package app.crop

import app.logging.Logger3
import app.navigation2.CropLoading
import app.navigation2.CropSuccess
import app.navigation2.ErrorResult
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

fun CroppingManager.startAutoCropping(
    models: List<CroppingModel>,
    gridWidth: Int,
    gridHeight: Int
): Job =
    scope.launch {
        try {
            _cropState.value = CropLoading
            // Every model gets its own task at once, but the task's semaphore lets at most 4 run, e.g. 10
            // models run 4, 4, then 2.
            coroutineScope {
                val deferreds = models.map { model ->
                    async {
                        AutoCropTask(this@startAutoCropping, model, gridWidth, gridHeight).run()
                    }
                }
                // If any task throws, coroutineScope cancels the other tasks and rethrows, so the
                // error branch below handles it.
                deferreds.awaitAll()
            }
            _cropState.value = CropSuccess
        } catch (e: CancellationException) { throw e } catch (e: Throwable) {
            Logger3.e(e, "Error in startAutoCropping")
            _cropState.value = ErrorResult(e.message)
        }
    }
