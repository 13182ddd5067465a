package app.pdf4

import androidx.lifecycle.T_2
import app.data.database.InDatabase
import app.data.db.DocumentQuery
import app.data.live.FlowSource
import app.document.usecase.ScannerUseCases
import app.documents5.DocumentViewModel
import app.prefs.usecase.PrefsUseCases

class PdfViewModel(
    scannerUseCases: ScannerUseCases,
    prefsUseCases: PrefsUseCases
) : DocumentViewModel(scannerUseCases, prefsUseCases) {

    /**
     * Built from the database singleton and tied to the "PdfModel" table, so each view model gets
     * its own source.
     */
    val pdfModelSource: FlowSource =
        InDatabase.getInstance().createLiveData(arrayOf("PdfModel"),
            DocumentQuery(9))

    val pdfModelSnapshot = pdfModels
    val loadingState = T_2<Boolean>()
    val emptyState = T_2<Boolean>()

}
