package app.favorites

import android.preference.PreferenceManager
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsHelper
import app.pdf3.showGoToPageDialog
import app.pdf3.showPdfInfoDialog
import com.github.barteksc.pdfviewer.PDFView
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewer.DocumentAction
import viewer.FileDetailsLoaderCoroutine
import com.hm.admanagerx.isPremium
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * Runs one of several actions chosen by tag. target and data1 are cast to whatever that branch
 * expects, so a wrong pairing fails with ClassCastException when run, not when constructed.
 */
class ActionRunnable(
    val tag: Int,
    val target: Any?,
    val data1: Any?
) : Runnable {
    override fun run() {

        when(tag) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 19, 20, 21, 22, 23 -> Unit // these kinds wait in ActionRunnablePending.kt
            17 -> {
                // Here target is the menu action and data1 is the viewer activity.
                val action = target as DocumentAction
                data1 as InternalViewerActivity

                when (action) {
                    DocumentAction.PRINT_DOCS -> {
                        val logger = EventsTree
                        val name = (data1 as InternalViewerActivity).screenName
                        logger.trackEvent(
                            "a_pdf_opened_3dot_print_tap",
                            mapOf("feature_name" to name)
                        )
                        data1.printPdf()
                    }

                    DocumentAction.DAY_NIGHT_MODE -> {
                        data1 as InternalViewerActivity
                        data1.toggleNightMode()
                    }

                    DocumentAction.GOTO_PAGE -> {
                        val logger = EventsTree
                        with(data1 as InternalViewerActivity) {
                            AnalyticsHelper.logFeature(
                                "feature_name",
                                screenName,
                                logger,
                                "a_pdf_opened_3dot_go_to_page_tap"
                            )
                            val pdfViewer = binding.pdfView as PDFView
                            showGoToPageDialog(pdfViewer, pageCount, screenName)
                        }
                    }

                    DocumentAction.FILE_INFO -> {
                        data1 as InternalViewerActivity
                        // Both info paths can run. pdfDocument opens a dialog, while document
                        // loads its details on a background dispatcher.
                        data1.pdfDocument?.let { doc ->
                            data1.showPdfInfoDialog(doc)
                        }
                        data1.document?.let {
                            data1.lifecycleScope.launch(Dispatchers.IO, block = { FileDetailsLoaderCoroutine(data1, it).run() })
                        }
                    }

                    // The other sheet actions wait in ActionRunnablePending.kt.
                    else -> {}
                }
            }
            else -> {
                // Any tag not handled above is treated as an OCR request.
                target as OcrActivity
                // Premium users get auto mode only when data1 is exactly "Auto".
                if (target.isPremium()) target.performOCR(isAutoDetect = (data1 as String) == "Auto")
                else if (PreferenceManager.getDefaultSharedPreferences(target)
                        .getInt("auto_ocr_credits_count", 0) > 0
                ) {
                    // Without premium, OCR needs at least one stored credit and always runs in
                    // auto mode. A missing key reads as 0, which runs nothing.
                    target.performOCR(isAutoDetect = true)
                } else if (target.trigger == "rv") {
                }


            }
        }
    }
}
