/*
 * Holds the shared state of a cropping session: the model list, the crop status, a pending model
 * and navigation metadata, each as a flow. It also owns a background scope for crop jobs, a
 * semaphore of 4 permits and a temp folder. Callers copy source content into that folder with
 * copyUriToTemp and change single models through updateModel, which runs under a mutex so
 * concurrent jobs apply their changes one at a time.
 */
package app.crop

import android.app.Application
import android.net.Uri
import app.logging.Logger3
import app.navigation2.CropIdle
import app.navigation2.CropState
import app.navigation2.NavigationMetadata
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.FileOutputStream

class CroppingManager(val application: Application) {

    /**
     * The SupervisorJob keeps one failed job from cancelling the other jobs in this scope, and the
     * handler logs any exception that no job catches.
     */
    internal val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, throwable ->
            Logger3.e(throwable, "Uncaught exception in cropping scope")
        }
    )
    /**
     * Only touched inside synchronized(callbacks), as addCallback does.
     */
    internal val callbacks = ArrayList<Job>()
    /**
     * The folder is created when the manager is built, so later copies can write into it without
     * checking.
     */
    internal val tempDir = File(application.filesDir, "PDF Scanner/.temp").also { it.mkdirs() }

    // Limits how many crop jobs run at the same time
    internal val semaphore = Semaphore(4)

    // Serializes updates of the model list
    private val mutex = Mutex()

    internal val _cropState = MutableStateFlow<CropState>(CropIdle)
    val cropState: StateFlow<CropState> = _cropState.asStateFlow()

    private val _croppingModels = MutableStateFlow<List<CroppingModel>>(emptyList())
    val croppingModels: MutableStateFlow<List<CroppingModel>> = _croppingModels

    private val _pendingModel = MutableStateFlow<CroppingModel?>(null)
    val pendingModel: StateFlow<CroppingModel?> = _pendingModel.asStateFlow()

    private val _selectedModel = MutableStateFlow<NavigationMetadata?>(null)
    val navigationMetadata: MutableStateFlow<NavigationMetadata?> = _selectedModel

    // Copies the content behind the uri into the temp dir; null if nothing could be copied
    internal fun copyUriToTemp(uri: Uri, index: Int): File? {
        try {
            val input = application.contentResolver.openInputStream(uri) ?: return null
            // The index is part of the name, so copies made in the same millisecond for different
            // models get different names.
            val file = File(tempDir, "${System.currentTimeMillis()}_$index")
            input.use { stream ->
                FileOutputStream(file).use { output ->
                    stream.copyTo(output)
                }
            }
            // An empty copy counts as a failure, so the caller gets null and no zero-byte file is
            // left behind.
            if (file.length() == 0L) {
                file.delete()
                return null
            }
            return file
        } catch (e: Exception) {
            Logger3.e(e, "Error copying URI to temp")
            return null
        }
    }

    fun currentModels(): List<CroppingModel> = _croppingModels.value

    fun currentSelection(): NavigationMetadata? = _selectedModel.value

    // Replaces the model with the given id by the transform's result,
    // or appends a copy of the given model if no such id is present
    internal suspend fun updateModel(
        uniqueId: String,
        model: CroppingModel?,
        transform: (CroppingModel) -> CroppingModel?
    ) {
        // The read, change and write happen under one lock, so two jobs updating different models
        // at the same time cannot overwrite each other's changes.
        mutex.withLock {
            val list = _croppingModels.value.toMutableList()
            val index = list.indexOfFirst { it.uniqueId == uniqueId }
            if (index >= 0) {
                // If the transform returns null, the list stays as it was and no new value is
                // emitted.
                val updated = transform(list[index])
                if (updated != null) {
                    list[index] = updated
                    _croppingModels.value = list
                }
            } else if (model != null) {
                // Appends a copy of the model rather than the instance the caller passed in.
                list.add(model.copy())
                _croppingModels.value = list
            }
        }
    }

    fun addCallback(callback: Job) {
        synchronized(callbacks) {
            // Finished jobs are dropped before each add, so the list only grows with jobs that are
            // still running.
            callbacks.removeAll { !it.isActive }
            callbacks.add(callback)
        }
    }

}
