package app.pdf4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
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

    /** The number of stored PDFs (the screens' count observer reads an Int). */
    val pdfModelSnapshot: LiveData<Int> = pdfModels.map { it.size }
    val loadingState = MutableLiveData<Boolean>()
    val emptyState = MutableLiveData<Boolean>()

}
