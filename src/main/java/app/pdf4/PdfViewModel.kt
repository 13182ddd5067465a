package app.pdf4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.document.usecase.ScannerUseCases
import app.documents5.DocumentViewModel
import app.model.ImageItem
import app.prefs.usecase.PrefsUseCases

class PdfViewModel(
    scannerUseCases: ScannerUseCases,
    prefsUseCases: PrefsUseCases
) : DocumentViewModel(scannerUseCases, prefsUseCases) {

    /**
     * Tied to the "PdfModel" table (query 9, every PDF newest first), so each view model gets its
     * own source.
     */
    val pdfModelSource: LiveData<List<ImageItem>> = scannerUseCases.getAllPdfFromDbLive()

    val pdfModelSnapshot = pdfModels
    val loadingState = MutableLiveData<Boolean>()
    val emptyState = MutableLiveData<Boolean>()

}
