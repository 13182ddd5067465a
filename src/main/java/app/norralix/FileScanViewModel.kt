package app.norralix

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.util.performBlocking
import app.data.db.DocumentQuery
import app.data.db.FavDateStatement
import app.data.db.PdfModelUpsert
import app.data.db.PdfSelectionCallback
import app.model.ImageItem
import app.model.MyPage
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.billing.remoteconfig.RemoteConfigManager
import app.document.usecase.ScannerUseCases
import app.prefs.usecase.PrefsUseCases
import app.remoteconfig2.RemoteConfigUseCases
import com.hm.admanagerx.RevenueCatControlModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The file screens' view model (Koin builds it with the scanner, preference and remote-config use
 * cases). It keeps the PDF paths picked on a file screen and whether a file operation runs; the
 * splash clears both on every start.
 */
class FileScanViewModel(
    val useCases: ScannerUseCases,
    val preferences: PrefsUseCases,
    val remoteConfigUseCases: RemoteConfigUseCases,
    val remoteConfigManager: RemoteConfigManager,
) : ViewModel() {

    /** True while a file operation of the screen runs. */
    @Volatile
    var isProcessing = false

    /** The PDF paths picked on the file screens. */
    val pickedPaths: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /** The picked PDFs, in the merge screen's order. */
    val selectedPdfList = MutableLiveData<ArrayList<ImageItem>>()

    fun resetState() {
        isProcessing = false
        pickedPaths.clear()
    }

    /** Drops the picked paths whose files are gone. */
    fun refreshFiles() {
        synchronized(pickedPaths) { pickedPaths.removeAll { !File(it).exists() } }
    }

    /**
     * Whether the save step rolls the save paywall. No file holds the roll's rule (the stored
     * save_paywall_count and save_paywall_last_time are kept by tasks still out), so it never rolls.
     */
    fun shouldShowSavePaywall(): Boolean = false

    /** The paywall the save step opens: the remote config's main paywall. */
    fun screenSource(): RevenueCatControlModel =
        RevenueCatControlModel().fetchRevenueCatControlData(remoteConfigManager.revenueCatPaywall.mainRevenueCatPaywall)

    /** Forgets the file at [path]: off the picked list and out of the PDF table. */
    fun removeDocument(path: String) {
        pickedPaths.remove(path)
        useCases.deletePdfByPath.deleteByPath(path)
    }

    /** The stored PDFs, newest first, as the all-PDF picker lists them. */
    val imagePaths = MutableLiveData<ArrayList<ImageItem>>()

    /** How many stored PDFs are picked (their isSelected flag). */
    val files = MutableLiveData<Int>()

    /** How many PDFs are stored. */
    val selectedPdfCount = MutableLiveData<Int?>()

    val showEmptyState = MutableLiveData<Boolean>()
    val showLoadingState = MutableLiveData<Boolean>()

    /** Reads the stored PDFs and the picked count into the picker's live data (called off the main thread). */
    fun loadPdfsFromDatabase(context: Context) {
        showLoadingState.postValue(true)
        val pdfs = ArrayList(useCases.getAllPdf())
        selectedPdfCount.postValue(pdfs.size)
        showEmptyState.postValue(pdfs.isEmpty())
        imagePaths.postValue(pdfs)
        files.postValue(pdfs.count { it.isSelected == 1 })
        showLoadingState.postValue(false)
    }

    /** Picks the stored PDF [itemId]. */
    fun openFile(itemId: Int) {
        viewModelScope.launch(Dispatchers.IO) { setPdfSelected(itemId, true) }
    }

    /** Sets or clears the picked flag of the stored PDF [itemId] and posts the new picked count. */
    fun setPdfSelected(itemId: Int, selected: Boolean) {
        val db = useCases.setPdfSelected.repo.localSource.scannerDao.database
        performBlocking(db, false, true, PdfSelectionCallback(itemId, if (selected) 0 else 1))
        files.postValue(performBlocking(db, true, false, DocumentQuery(12)) as Int)
    }

    /** Writes [item] back to the PDF table (the merge screen takes a row off the picked ones so). */
    fun remove(item: ImageItem) {
        viewModelScope.launch(Dispatchers.IO) { useCases.updatePdfInDb.updatePdfModel(item) }
    }

    /** Reads the stored PDFs again (off the main thread). */
    fun reloadFiles(context: Context) {
        viewModelScope.launch(Dispatchers.IO) { loadPdfsFromDatabase(context) }
    }

    /** Takes every stored PDF off the picked ones once their merge is done. */
    fun clearMergeState() {
        // Off the main thread (the merge screen's discard calls it from a click), in a scope that
        // the screen's finish does not cancel.
        CoroutineScope(Dispatchers.IO).launch {
            performBlocking(useCases.setPdfSelected.repo.localSource.scannerDao.database, false, true, DocumentQuery(13))
        }
    }

    /** Saves [document], the merged PDF as a document. */
    suspend fun insertDocument(document: MyDocument) = withContext(Dispatchers.IO) {
        useCases.insertDocInDb.saveDocument(document)
    }

    /** Saves the pages of a saved document. */
    suspend fun saveDocumentList(pages: ArrayList<MyPage>) = withContext(Dispatchers.IO) {
        useCases.insertPagesInDb(*pages.toTypedArray())
    }

    /**
     * Stores [item], a tool's output PDF, in the PDF table and gives its row id (the callers set it as
     * the item's id: merge, split, the outside viewers).
     */
    suspend fun loadFileItem(item: ImageItem): Long = withContext(Dispatchers.IO) {
        val dao = useCases.setPdfSelected.repo.localSource.scannerDao
        (performBlocking(dao.database, false, true, PdfModelUpsert(dao, arrayListOf<Any?>(item), 1)) as List<*>)[0] as Long
    }

    /** How many stored PDFs are named [fileName] (the split rename refuses a taken name). */
    suspend fun countPages(fileName: String?): Int = withContext(Dispatchers.IO) { useCases.checkFileNameExist(fileName) }

    /** Stores [path], the unlocked copy of the stored PDF [itemId], as its protected path. */
    fun updateFilePath(itemId: Long, path: String) {
        performBlocking(useCases.setPdfSelected.repo.localSource.scannerDao.database, false, true, FavDateStatement(itemId, path, 1))
    }
}

/** The picker's block that takes the stored PDF [itemId] off the picked ones. */
fun FileDeleteContinuation(viewModel: FileScanViewModel, itemId: Int): suspend CoroutineScope.() -> Unit = {
    launch(Dispatchers.IO) { viewModel.setPdfSelected(itemId, false) }
}

/** The merge search's block that stores its picks: each row of [pdfList] tapped to picked is marked so in the PDF table. */
fun SelectionSaveContinuation(viewModel: FileScanViewModel, pdfList: ArrayList<ImageItem>): suspend CoroutineScope.() -> Unit = {
    pdfList.filter { it.isSelected == 1 }.forEach { viewModel.setPdfSelected(it.itemId, true) }
}
