/*
 * Runs one menu or OCR action on the activity passed in, chosen by an integer tag. Tag 17 takes a
 * DocumentAction from the internal viewer's sheet. It logs the tap with the activity's screen
 * name, then hands the work to activity methods, dialog helpers or coroutines. The viewer may hold
 * a scanned document (document), a standalone PDF (pdfDocument), or both, and each action branches
 * on which is non-null. Tags outside 0 to 23 treat target as an OcrActivity and start recognition.
 * The runnable keeps no state of its own; every read and write goes through the activity it is
 * given.
 */
package app.favorites

import android.preference.PreferenceManager
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsHelper
import app.pdf.PdfRepository
import app.pdf3.isContinuousPages
import app.pdf3.setContinuousPages
import app.util8.ViewUtils
import app.viewer.state.ContinuousChanged
import java.io.File
import app.intents.MoveIntents
import app.pdf3.launchPdfExport
import com.hm.admanagerx.RemoteConfigHelper
import viewer.ShowTitleCoroutine
import kotlinx.coroutines.CoroutineScope
import app.pdf3.InternalViewerActionHandler
import app.pdf3.showDeleteConfirmDialog
import app.pdf3.showDeleteDialog
import app.pdf3.showGoToPageDialog
import app.pdf3.showRenameDialog
import app.pdf3.showMergePdfDialog
import org.koin.android.ext.android.get
import app.pdf3.showPdfInfoDialog
import com.github.barteksc.pdfviewer.PDFView
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewer.DocumentAction
import viewer.FileDetailsLoaderCoroutine
import viewer.ViewerCallback
import com.hm.admanagerx.isPremium
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * The meaning of target and data1 depends on tag: for 17, target is the DocumentAction and data1
 * the InternalViewerActivity; for the OCR branch, target is the OcrActivity and data1 a String
 * naming the OCR mode.
 */
class ActionRunnable(
    val tag: Int,
    val target: Any?,
    val data1: Any?
) : Runnable {
    override fun run() {

        // Every tag from 0 to 23 is matched, so only negative tags or tags above 23 reach the OCR
        // branch at the bottom.
        when(tag) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 19, 20, 21, 22, 23 -> Unit // these kinds wait in ActionRunnablePending.kt
            17 -> {
                // A hard cast: a tag of 17 paired with any other target type throws
                // ClassCastException before any action runs.
                val action = target as DocumentAction
                // The bare cast smart-casts data1 to InternalViewerActivity for the rest of this
                // branch, so later casts of data1 inside it only repeat the check.
                data1 as InternalViewerActivity

                when (action) {
                    DocumentAction.SAVE_TO_GALLERY -> {
                        val logger = EventsTree

                        // Unlike most actions, save and print log through trackEvent directly with
                        // a one-entry map instead of AnalyticsHelper.logFeature.
                        val name = (data1 as InternalViewerActivity).screenName
                        logger.trackEvent(
                            "a_pdf_opened_3dot_save_tap",
                            mapOf("feature_name" to name)
                        )
                        // Saving goes no further here; the activity's file access request carries
                        // it on.
                        data1.requestFileAccess()
                    }

                    DocumentAction.RENAME -> {
                        val logger = EventsTree
                        AnalyticsHelper.logFeature(
                            "feature_name",
                            (data1 as InternalViewerActivity).screenName,
                            logger,
                            "a_pdf_opened_3dot_rename_tap"
                        )
                        with(data1) {
                            // The two sources are checked independently, so each non-null one runs
                            // its own rename flow.
                            document?.let {
                                // Home's rename sheet; the view model renames the document and its
                                // page files, and the viewer reopens them (a taken name changes nothing).
                                showRenameDialog(it.doc_title ?: "", screenName) { name ->
                                    viewModel.renameDocument(it, name) { taken, _ -> if (taken == false) openDocument() }
                                }
                            }
                            // Updating currentPath and pdfDocument after a rename matters because
                            // later actions, such as page-by-page, rebuild the file from
                            // currentPath and would otherwise point at the old name.
                            pdfDocument?.let { doc ->
                                showRenameDialog(doc, viewModel, onRenamed = { renamed ->
                                    currentPath = renamed.dataPath.toString()
                                    pdfDocument = renamed
                                })
                            }
                        }
                    }

                    DocumentAction.DELETE -> {
                        val logger = EventsTree
                        AnalyticsHelper.logFeature(
                            "feature_name",
                            (data1 as InternalViewerActivity).screenName,
                            logger,
                            "a_pdf_opened_3dot_delete_tap"
                        )
                        with(data1) {
                            // As with rename, each non-null source gets its own delete flow.
                            // Home's delete prompts; once deleted, the viewer closes (InternalViewerActionHandler 0).
                            document?.let {
                                showDeleteConfirmDialog(it.doc_title ?: "", screenName) {
                                    // The view model deletes the scanned document, and
                                    // InternalViewerActionHandler with 0 runs right after it.
                                    viewModel.deleteDocument(it)
                                    InternalViewerActionHandler(this, 0)()
                                }
                            }
                            pdfDocument?.let { doc ->
                                // The file, its thumbnail and its row go (PdfRepository.deletePdf).
                                showDeleteDialog(doc) {
                                    // The repository delete is launched on Dispatchers.IO in the
                                    // activity's lifecycle scope and is not awaited, so the close
                                    // on the next line runs at once on the calling thread.
                                    lifecycleScope.launch(Dispatchers.IO) { get<PdfRepository>().deletePdf(doc) }
                                    InternalViewerActionHandler(this, 0)()
                                }
                            }
                        }
                    }

                    DocumentAction.SPLIT_PDF -> {
                        data1 as InternalViewerActivity
                        val logger = EventsTree
                        AnalyticsHelper.logFeature(
                            "feature_name",
                            data1.screenName,
                            logger,
                            "a_pdf_opened_3dot_split_pdf_tap"
                        )
                        // A standalone PDF is split directly: ShowTitleCoroutine is started on IO
                        // with a null second argument, cast so it can serve as the launch block.
                        if (data1.pdfDocument != null) {
                            data1.lifecycleScope.launch(Dispatchers.IO, block = ShowTitleCoroutine(data1, null) as suspend CoroutineScope.() -> Unit)
                        } else {
                            data1.document?.let {
                                // A scanned document has no PDF yet, so it is exported first and
                                // the result goes to openSplitPages.
                                data1.launchPdfExport(data1.lifecycleScope,
                                    it,
                                    data1.viewModel,
                                    data1::openSplitPages
                                )
                            }
                        }
                    }

                    DocumentAction.MOVE -> {
                        // A remote config flag gates moving; when it is false, the tap does
                        // nothing. Only a scanned document can be moved, since pdfDocument is
                        // never checked here.
                        if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                            data1 as InternalViewerActivity
                            // The move screen gets a one-element id list and the document's
                            // current folder id.
                            data1.document?.let { doc ->
                                data1.startActivity(
                                    MoveIntents.moveDocumentsIntent(
                                        data1,
                                        arrayListOf(doc.doc_id),
                                        doc.folderId,
                                        null,
                                        1
                                    )
                                )
                            }
                        }
                    }

                    DocumentAction.LOCK_PDF -> {
                        val logger = EventsTree
                        data1 as InternalViewerActivity
                        AnalyticsHelper.logFeature(
                            "feature_name",
                            data1.screenName,
                            logger,
                            "a_pdf_opened_3dot_lock_pdf_tap"
                        )
                        // Scanned documents are exported to PDF before locking; a null export
                        // result is dropped, so no lock screen opens.
                        val doc = data1.document
                        if (doc != null) {
                            data1.launchPdfExport(data1.lifecycleScope,
                                doc,
                                data1.viewModel,
                                { it?.let { item -> data1.launchDocumentIntent(item, true) } }
                            )
                        } else {
                            // A standalone PDF needs no export and goes straight to the lock
                            // intent (true selects locking).
                            data1.pdfDocument?.let { item ->
                                data1.launchDocumentIntent(item, true)
                            }
                        }
                    }

                    DocumentAction.UNLOCK_PDF -> {
                        val logger = EventsTree

                        data1 as InternalViewerActivity
                        AnalyticsHelper.logFeature(
                            "feature_name",
                            data1.screenName,
                            logger,
                            "a_pdf_opened_3dot_un_lock_pdf_tap"
                        )
                        // Same flow as locking, but launchDocumentIntent gets false, and the
                        // unlock event name is logged.
                        val doc = data1.document
                        if (doc != null) {
                            data1.launchPdfExport(data1.lifecycleScope,
                                doc,
                                data1.viewModel,
                                { it?.let { item -> data1.launchDocumentIntent(item, false) } }
                            )
                        } else {
                            data1.pdfDocument?.let { item ->
                                data1.launchDocumentIntent(item, false)
                            }
                        }
                    }

                    DocumentAction.PAGE_BY_PAGE -> {
                        with(data1 as InternalViewerActivity) {
                            binding.run {
                                // The progress indicator is shown before the reload, because
                                // loadInternalPdf rebuilds the whole view.
                                ViewUtils.postVisible(progressLoading)
                                // The mode flips: if pages are continuous now, the stored flag is
                                // set to false, and the reverse. Each branch logs the mode being
                                // switched to, so leaving continuous mode logs the page_by_page
                                // event.
                                if (pdfPreferences.isContinuousPages) {
                                    preferencesEditor.value.setContinuousPages(false
                                    )
                                    // The reload reuses currentPath, the password and the view
                                    // model's page, so the reader stays on the same page. The
                                    // continuous flag is read back from pdfPreferences after the
                                    // write, not passed as a literal.
                                    this@with.loadInternalPdf(file = File(currentPath),
                                        password = password,
                                        pdfView = pdfView as PDFView,
                                        page = viewModel.page,
                                        isContinuousPages = pdfPreferences.isContinuousPages,
                                        nightMode = nightMode
                                    )
                                    val logger = EventsTree

                                    val screen = screenName
                                    AnalyticsHelper.logFeature(
                                        "feature_name",
                                        screen,
                                        logger,
                                        "a_pdf_opened_3dot_page_by_page_tap"
                                    )
                                } else {
                                    preferencesEditor.value.setContinuousPages(true
                                    )

                                    this@with.loadInternalPdf(file = File(currentPath),
                                        password = password,
                                        pdfView = pdfView as PDFView,
                                        page = viewModel.page,
                                        isContinuousPages = pdfPreferences.isContinuousPages,
                                        nightMode = nightMode
                                    )
                                    val logger = EventsTree

                                    val screen = screenName
                                    AnalyticsHelper.logFeature(
                                        "feature_name",
                                        screen,
                                        logger,
                                        "a_pdf_opened_3dot_continuous_pages_tap"
                                    )
                                }
                                // The view model is told the mode that pdfPreferences holds after
                                // the switch, read once more here.
                                viewModel.dispatch(
                                    ContinuousChanged(pdfPreferences.isContinuousPages)
                                )
                            }
                        }
                    }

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
                        // Night mode is toggled without any analytics event.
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
                            // The current page count goes to the dialog along with the PDFView it
                            // will scroll.
                            showGoToPageDialog(pdfViewer, pageCount, screenName)
                        }
                    }

                    DocumentAction.FILE_INFO -> {
                        data1 as InternalViewerActivity
                        // A standalone PDF shows its info dialog on the main thread, while a
                        // scanned document loads its details on IO through
                        // FileDetailsLoaderCoroutine. If both are set, both run.
                        data1.pdfDocument?.let { doc ->
                            data1.showPdfInfoDialog(doc)
                        }
                        data1.document?.let {
                            data1.lifecycleScope.launch(Dispatchers.IO, block = { FileDetailsLoaderCoroutine(data1, it).run() })
                        }
                    }

                    DocumentAction.CONVERT_TO_PDF -> {
                        val logger = EventsTree

                        val name = (data1 as InternalViewerActivity).screenName
                        AnalyticsHelper.logFeature(
                            "feature_name",
                            name,
                            logger,
                            "a_pdf_opened_3dot_convert_to_pdf_tap"
                        )
                        // Conversion applies only to scanned documents; the helper gets true and
                        // the activity's fromCreatedDocs flag.
                        data1.document?.let {
                            showMergePdfDialog(
                                data1,
                                it,
                                data1.viewModel,
                                true,
                                data1.fromCreatedDocs
                            )
                        }
                    }

                    DocumentAction.MERGE_PDF -> {
                        val logger = EventsTree
                        with(data1 as InternalViewerActivity) {
                            AnalyticsHelper.logFeature(
                                "feature_name",
                                screenName,
                                logger,
                                "a_pdf_opened_3dot_merge_pdf_tap"
                            )
                            val doc = document
                            if (doc != null) {
                                // The scanned document is exported, and ViewerCallback with 13
                                // receives the result.
                                this.launchPdfExport(lifecycleScope,
                                    doc,
                                    viewModel,
                                    ViewerCallback(this, 13)
                                )
                            } else {
                                pdfDocument?.let { item ->
                                    val path = item.dataPath!!
                                    // Files inside the app's own storage that were not opened from
                                    // another flow go straight to the created-PDFs screen.
                                    // (The check named another build's package; the app's own folder is under this package.)
                                    if (path.contains(
                                            "$packageName/files"
                                        ) && sourceFrom != "OUT_PDF_VIEWER_ACTIVITY"
                                        && sourceFrom != "TOOLS_INTENT"
                                        && sourceFrom != "MERGE_INTENT"
                                    ) {
                                        openCreatedPdfs(item)
                                    } else {
                                        requestStorageAccess()
                                    }
                                }
                            }
                        }
                    }

                    // The other sheet actions wait in ActionRunnablePending.kt.
                    else -> {}
                }
            }
            else -> {
                // The OCR branch requires target to be an OcrActivity; any other type throws
                // ClassCastException.
                target as OcrActivity
                // Premium users get the mode they picked: auto-detect only when data1 equals
                // "Auto" exactly. A non-String data1 throws here.
                if (target.isPremium()) target.performOCR(isAutoDetect = (data1 as String) == "Auto")
                else if (PreferenceManager.getDefaultSharedPreferences(target)
                        .getInt("auto_ocr_credits_count", 0) > 0
                ) {
                    target.performOCR(isAutoDetect = true)
                } else if (target.trigger == "rv") {
                }


            }
        }
    }
}
