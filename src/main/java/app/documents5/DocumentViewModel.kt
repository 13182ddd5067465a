package app.documents5

import android.content.Context
import android.util.Log
import androidx.lifecycle.T_2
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
import Ml.c_2
import y2.K_2

abstract class DocumentViewModel(
    scannerUseCases: ScannerUseCases,
    prefsUseCases: PrefsUseCases
) : ViewModel() {

    val useCases: ScannerUseCases = scannerUseCases
    val preferences: PrefsUseCases = prefsUseCases

    init {
        scannerUseCases.getAllDocuments.repository.dataSource.documentDao.getAllDocuments()
    }

    val documents: K_2<List<MyDocument>> =
        scannerUseCases.getDocumentsByType.repository.dataSource.getDocumentsByType("doc type pdf")
    val scanState: GetActivityFinisherUseCase = scannerUseCases.activityFinisher
    val pdfModels: K_2<List<ImageItem>> =
        scannerUseCases.getPdfModels.repository.dataSource.pdfModelDao.getPdfModels()
    val pdfModelList: K_2<List<ImageItem>> =
        scannerUseCases.getPdfModelList.repository.dataSource.pdfModelDao.getPdfModelList()

    init {
        scannerUseCases.getDocumentList.repository.dataSource.documentDao.getDocumentList()
        scannerUseCases.getPdfFiles.repository.dataSource.pdfModelDao.getPdfFiles()
    }

    /**
     * Separate from viewModelScope and tied to this instance. It is cancelled in onCleared.
     */
    val scope: CoroutineScope
    var processing: Boolean = false

    init {
        scope = CoroutineScope(Dispatchers.IO)
        T_2<Any>()
    }

    /**
     * Only the own IO scope is cancelled here. Jobs started on viewModelScope are cancelled by
     * ViewModel itself.
     */
    public override fun onCleared() {
        super.onCleared()
        if (scope.isActive)
            scope.cancel()
    }

    /**
     * Not suspending, so the lookup runs on the calling thread.
     */
    fun isTitleTaken(title: String): Boolean {
        return useCases.findByTitle.invoke(title).isNotEmpty()
    }

    /**
     * Both inner catches log and swallow, so a failed update still reaches onSuccess. onFailure
     * sees only throwables that are neither Error nor Exception.
     */
    fun updateDocument(pMyDoc: MyDocument) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                try {
                    useCases.updateDocument.repository.dataSource.documentDao.update(pMyDoc)
                } catch (e: Error) {
                    c_2.a.e(e)
                } catch (e: Exception) {
                    c_2.a.e(e)
                }
            }.onSuccess {
                Log.d("updateDocument", "updateDocument: onSuccess")
            }.onFailure { th ->
                Log.d("updateDocument", "updateDocument: onFailure")
                c_2.a.e(th)
            }
        }
    }

    /**
     * Runs on viewModelScope, so the work stops once the view model is cleared.
     */
    fun deleteDocument(pMyDoc: MyDocument) {
        viewModelScope.launch(Dispatchers.IO) {
            DeleteDocumentTask(this@DocumentViewModel, pMyDoc)
        }
    }

    fun loadFile(filePath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            DeleteFileTask(this@DocumentViewModel, filePath)
        }
    }

    fun renameDocument(
        pMyDoc: MyDocument,
        pNewTitle: String,
        alreadyExists: (Any?, Any?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            CreateDocumentCoroutine(this@DocumentViewModel, pNewTitle, pMyDoc, alreadyExists)
        }
    }

    fun setSortOrder(value: Int) {
        useCases.sortOrder.repository.preferences.saveSortOrder(value)
    }

    suspend fun loadDocuments(context: Context?) {
        var mutableList = mutableListOf<ImageItem>()
        withContext(Dispatchers.IO) {
            LoadPdfFilesCoroutine(context, this, this@DocumentViewModel, mutableList)
        }
    }

    fun reload() {
        viewModelScope.launch(Dispatchers.IO) {
            ReloadPdfListTask(this@DocumentViewModel)
        }
    }

    fun savePdfModel(pPdfModel: ImageItem) {
        viewModelScope.launch(Dispatchers.IO) {
            ForgetPdfTask(pPdfModel, this, this@DocumentViewModel)
        }
    }

    fun updatePdfModel(pPdfModel: ImageItem) {
        viewModelScope.launch(Dispatchers.IO) {
            UpdatePdfTask(pPdfModel, this, this@DocumentViewModel)
        }
    }

    /**
     * The async job runs in a new scope that is not a child of the caller. If the caller is
     * cancelled, await stops waiting but the query keeps running.
     */
    suspend fun countPages(match: String?): Int {
        var count = 0
        var coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.async {
            count = useCases.countDocuments.repository.dataSource.documentDao.countByTitle(match)
            count
        }.await()
        // Holds the value assigned inside async, because await returns only after that job
        // completes.
        return count
    }

    /**
     * Same pattern as countPages. Returns an empty list until the job assigns images.
     */
    suspend fun collectImages(document: MyDocument?): ArrayList<Any> {
        var images: ArrayList<Any> = ArrayList()
        var coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.async { images = LoadDocumentImagesCoroutine(this@DocumentViewModel, document) }
            .await()
        return images
    }

    /**
     * Same pattern as countPages. The default empty list is replaced by the job's result.
     */
    suspend fun collectPages(document: MyDocument?): List<String> {
        var pages: List<String> = ArrayList()
        var coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.async { pages = LoadDocumentPagesCoroutine(this@DocumentViewModel, document) }
            .await()
        return pages
    }

    fun updateFilePath(documentId: Long, filePath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            UpdateDocumentTitleCoroutine(this@DocumentViewModel, documentId, filePath)
        }
    }

    fun getOutputFormat(): String {
        // "" is the default, and the cast throws ClassCastException if the stored value is not a
        // String.
        return preferences.getPreference.invoke("", "output file format") as String
    }

    fun setEnabled(z: Boolean) {
        useCases.enableState.repository.enabled.value = z
    }
}
