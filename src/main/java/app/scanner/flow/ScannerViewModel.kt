package app.scanner.flow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.documents5.DocumentViewModel
import app.model.ImageItem
import app.ocrconfig.OcrVisibilityConfig
import app.pdf3.BannerEligibility
import app.prefs.usecase.PrefsUseCases
import app.document.usecase.ScannerUseCases

class ScannerViewModel(
    scannerUseCases: ScannerUseCases,
    prefsUseCases: PrefsUseCases,
    val ocrManager: BannerEligibility,
) : DocumentViewModel(scannerUseCases, prefsUseCases) {

    /**
     * The number of stored PDFs (the lock screen's count observer reads an Int).
     */
    val prefsStore: LiveData<Int> = pdfModels.map { it.size }
    val scanState2: MutableLiveData<Boolean?> = MutableLiveData()
    val preferencesState: MutableLiveData<Boolean?> = MutableLiveData()
    var compositeDisposable: OcrVisibilityConfig = OcrVisibilityConfig()

    /**
     * Emits again when the PdfModel table changes: the password-protected PDFs (query 19).
     * Differs from observePdfsAlt only in the query.
     */
    fun observePdfs(): LiveData<List<ImageItem>> = useCases.getObvaVikList()

    /** Set by the lock result screen on leaving (false when its PDF came from the created documents); nothing reads it yet. */
    var listsEnabled = true

    fun setEnabled(enabled: Boolean) {
        listsEnabled = enabled
    }

    /** The PDFs without a password (query 8). */
    fun observePdfsAlt(): LiveData<List<ImageItem>> = useCases.getUnlockedPdfList()
}
