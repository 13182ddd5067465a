package app.scanner.flow

import androidx.lifecycle.T_2
import app.data.FlowSource
import app.data.db.DocumentQuery
import app.documents5.DocumentViewModel
import app.ocrconfig.OcrVisibilityConfig
import app.pdf3.BannerEligibility
import app.prefs.usecase.PrefsUseCases
import app.document.usecase.ScannerUseCases
import com.bumptech.glide.d_2

class ScannerViewModel(
    scannerUseCases: ScannerUseCases,
    prefsUseCases: PrefsUseCases,
    val ocrManager: BannerEligibility,
) : DocumentViewModel(scannerUseCases, prefsUseCases) {

    /**
     * Points to the same source as allDocuments.
     */
    val prefsStore: FlowSource = allDocuments
    val scanState2: T_2<Boolean?> = T_2()
    val preferencesState: T_2<Boolean?> = T_2()
    var compositeDisposable: OcrVisibilityConfig = OcrVisibilityConfig()

    init {
        // Replaces the instance from the property initializer, which runs first.
        compositeDisposable = d_2.a0()
    }

    /**
     * Emits again when the PdfModel table changes. Differs from observePdfsAlt only in the query
     * argument.
     */
    fun observePdfs(): FlowSource = useCases.observePdfsUseCase.repository.source.dao.database.i().b(
        arrayOf("PdfModel"),
        DocumentQuery(19),
    )

    fun observePdfsAlt(): FlowSource = useCases.observePdfsAltUseCase.repository.source.dao.database.i().b(
        arrayOf("PdfModel"),
        DocumentQuery(8),
    )
}
