package app.norralix

import androidx.lifecycle.ViewModel
import app.billing.remoteconfig.RemoteConfigManager
import app.document.usecase.ScannerUseCases
import app.prefs.usecase.PrefsUseCases
import app.remoteconfig2.RemoteConfigUseCases
import com.hm.admanagerx.RevenueCatControlModel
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
        selectedPdfList.remove(path)
        useCases.deletePdfByPath.deleteByPath(path)
    }
}
