package app.norralix

import androidx.lifecycle.ViewModel
import app.billing.remoteconfig.RemoteConfigManager
import app.document.usecase.ScannerUseCases
import app.prefs.usecase.PrefsUseCases
import app.remoteconfig2.RemoteConfigUseCases
import java.io.File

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
    val selectedPdfList: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    fun resetState() {
        isProcessing = false
        selectedPdfList.clear()
    }

    /** Drops the picked paths whose files are gone. */
    fun refreshFiles() {
        synchronized(selectedPdfList) { selectedPdfList.removeAll { !File(it).exists() } }
    }

    /** Forgets the file at [path]: off the picked list and out of the PDF table. */
    fun removeDocument(path: String) {
        selectedPdfList.remove(path)
        useCases.deletePdfByPath.deleteByPath(path)
    }
}
