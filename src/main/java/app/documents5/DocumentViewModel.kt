/*
 * Abstract view model that exposes the scanner's document and PDF lists as LiveData and runs
 * database and file work on the IO dispatcher. Fire-and-forget operations launch in viewModelScope
 * and hand off to task objects or top-level helpers that receive this view model. The suspend
 * queries instead start a fresh IO scope per call and await its result. A separate IO scope is
 * kept in scope and cancelled in onCleared.
 */
package app.documents5

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.document.usecase.GetActivityFinisherUseCase
import app.document.usecase.ScannerUseCases
import app.model.ImageItem
import app.prefs.usecase.PrefsUseCases
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.io.File

abstract class DocumentViewModel(
    scannerUseCases: ScannerUseCases,
    prefsUseCases: PrefsUseCases
) : ViewModel() {

    @JvmField val useCases: ScannerUseCases = scannerUseCases
    @JvmField val preferences: PrefsUseCases = prefsUseCases

    val documents: LiveData<List<MyDocument>> = scannerUseCases.getAllPdfDocsLive()
    val scanState: GetActivityFinisherUseCase = scannerUseCases.getActivityFinisher
    val pdfModels: LiveData<List<ImageItem>> = scannerUseCases.getAllPdfFromDbLive()
    val pdfModelList: LiveData<List<ImageItem>> = scannerUseCases.getUnlockedPdfList()

    val scope: CoroutineScope
    @JvmField var processing: Boolean = false

    init {
        scope = CoroutineScope(Dispatchers.IO)
        MutableLiveData<Any>()
    }

    public override fun onCleared() {
        super.onCleared()
        // The scope is cancelled only while still active, so this step is skipped if the scope was
        // already cancelled.
        if (scope.isActive)
            scope.cancel()
    }

    /**
     * Runs on the caller's thread; any non-empty match list, including one with duplicates, counts
     * as taken.
     */
    fun isTitleTaken(title: String): Boolean {
        return useCases.docTitleExists.findByTitle(title).isNotEmpty()
    }

    fun updateDocument(pMyDoc: MyDocument) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // The inner catches log and swallow both Error and Exception, so runCatching
                // reports success and the onSuccess log runs even when the update threw.
                try {
                    useCases.updateDocInDb(pMyDoc)
                } catch (e: Error) {
                    Timber.e(e)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }.onSuccess {
                Log.d("updateDocument", "updateDocument: onSuccess")
            }.onFailure { th ->
                Log.d("updateDocument", "updateDocument: onFailure")
                Timber.e(th)
            }
        }
    }

    fun deleteDocument(pMyDoc: MyDocument) {
        viewModelScope.launch(Dispatchers.IO, block = DeleteDocumentTask(this, pMyDoc, null) as suspend CoroutineScope.() -> Unit)
    }

    fun loadFile(filePath: String) {
        // Hands the path to DeleteFileTask on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO, block = DeleteFileTask(this, filePath, null) as suspend CoroutineScope.() -> Unit)
    }

    fun renameDocument(
        pMyDoc: MyDocument,
        pNewTitle: String,
        alreadyExists: (Any?, Any?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The alreadyExists callback is passed unchanged to createDocument together with the
            // new title and the document.
            createDocument(this@DocumentViewModel, pNewTitle, pMyDoc, alreadyExists)
        }
    }

    suspend fun loadDocuments(context: Context?) {
        // The list is fresh and local, so whatever loadPdfFiles adds to it is not returned from
        // this method.
        var mutableList = ArrayList<ImageItem>()
        withContext(Dispatchers.IO) {
            // A null context throws NullPointerException here.
            loadPdfFiles(context!!, this@DocumentViewModel, mutableList)
        }
    }

    fun reload() {
        viewModelScope.launch(Dispatchers.IO, block = ReloadPdfListTask(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun savePdfModel(pPdfModel: ImageItem) {
        viewModelScope.launch(Dispatchers.IO, block = ForgetPdfTask(pPdfModel, null, this) as suspend CoroutineScope.() -> Unit)
    }

    fun updatePdfModel(pPdfModel: ImageItem) {
        viewModelScope.launch(Dispatchers.IO, block = UpdatePdfTask(pPdfModel, null, this) as suspend CoroutineScope.() -> Unit)
    }

    suspend fun countPages(match: String?): Int {
        var count = 0
        // This scope is not a child of viewModelScope or scope, so onCleared does not cancel work
        // started in it.
        var coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.async {
            count = useCases.checkFileNameExist(match)
            count
        }.await()
        return count
    }

    suspend fun collectImages(document: MyDocument?): ArrayList<File> {
        var images: ArrayList<File> = ArrayList()
        var coroutineScope = CoroutineScope(Dispatchers.IO)
        // A null document throws inside the async block, and await rethrows it; the cast fails if
        // the helper returns any list type other than ArrayList.
        coroutineScope.async { images = loadDocumentImages(Ref.ObjectRef(), this@DocumentViewModel, document!!) as ArrayList<File> }
            .await()
        return images
    }

    suspend fun collectPages(document: MyDocument?): ArrayList<File> {
        var pages: ArrayList<File> = ArrayList()
        var coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.async { pages = loadDocumentPages(Ref.ObjectRef(), this@DocumentViewModel, document!!) as ArrayList<File> }
            .await()
        return pages
    }

    fun updateFilePath(documentId: Long, filePath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The id and path are passed to updateDocumentTitle on the IO dispatcher.
            updateDocumentTitle(this@DocumentViewModel, documentId, filePath)
        }
    }

    fun getOutputFormat(): String {
        // The cast throws ClassCastException if the stored preference value is not a String.
        return preferences.getPrefsValue.getValue("", "output file format") as String
    }
}
