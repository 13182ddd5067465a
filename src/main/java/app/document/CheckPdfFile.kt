/*
 * Checks a picked PDF before opening it. If the file on disk is gone, it shows a toast and sends
 * DeletePdf for the item; otherwise it asks checkIfPdfIsPasswordProtected for a PdfErrorAction and
 * branches on it. On a successful open it tells the view model first. Items already marked
 * external then open in PDFViewerActivity, while named items are marked external, made the only
 * selected URI and re-tested for encryption before import or secondDialogPdf. A password action
 * opens showSytaFenDialog, whose callback stores the password on a copy of the item, and an error
 * action shows a toast.
 */
package app.document

import android.content.Intent
import android.net.Uri
import app.R
import app.documents4.DeletePdf
import app.logging.Logger3 as Logger
import app.model.ImageItem
import app.pdf3.PdfErrorAction
import app.pdf3.showSytaFenDialog
import app.pdfcheck.checkIfPdfIsPasswordProtected
import app.ui.AppUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Coroutines started with launch in the branches below are not awaited, so they can still be
 * running after this function returns; they end with the fragment's or its view's lifecycle scope.
 */
suspend fun CheckPdfFile(file: File, fragment: DocumentFragment, imageItem: ImageItem) {
    if (file.exists()) {
        Logger.logger.d("checking_file : ${file.path}")


        // If the fragment is detached, context is null and the whole check is skipped with no
        // message, unlike the missing-file branch below.
        fragment.context?.let {
            // The item's dataPath is passed as a string, not the File argument; a null dataPath
            // becomes the text "null" through toString.
            checkIfPdfIsPasswordProtected(it, imageItem.dataPath.toString()) { action ->
                Logger.logger.d("checking_file : checkIfPdfIsPasswordProtected executed")

                when(action) {
                    PdfErrorAction.OPEN_SUCCESSFULLY -> {
                        // The action callback switches to the main dispatcher before it touches
                        // the view model and the fragment UI.
                        withContext(Dispatchers.Main) {
                            fragment.viewModel.sendOpenFile2NewUri(fragment, imageItem)
                            // Items already flagged external go straight to the viewer; the other
                            // branch sets the flag itself, so a later check of the same item lands
                            // here.
                            if (imageItem.isExternalSource) {
                                withContext(Dispatchers.Main) {
                                    FileNameSubmitter(fragment, imageItem)
                                    // The reload runs in a separate coroutine that is not awaited,
                                    // so the viewer below starts without waiting for load or
                                    // loadTempPdfCpf.
                                    fragment.lifecycleScope.launch {
                                        fragment.viewModel.load()
                                        fragment.viewModel.loadTempPdfCpf(fragment.requireActivity())
                                    }

                                    // The viewer is started through the fragment's registered
                                    // homeScanLauncher, so any result returns to that launcher's
                                    // callback; the extras carry the item and fixed flags.
                                    fragment.homeScanLauncher.launch(Intent(fragment.activity, PDFViewerActivity::class.java).apply {
                                        putExtra(PDFViewerActivity.KEY_FROM, PDFViewerActivity.TEMP_PDF_LIST_ADAPTER_TEM_VIEW)
                                        putExtra(
                                            PDFViewerActivity.KEY_PDF_MODEL_TYPE,
                                            PDFViewerActivity.KEY_PDF_EXTERNAL
                                        )
                                        putExtra(PDFViewerActivity.KEY_SHOW_INFLATE_ADS, true)
                                        putExtra(PDFViewerActivity.KEY_LOAD_INFLATE_ADS, true)
                                        putExtra(PDFViewerActivity.KEY_TEM_PDF_ITEM, imageItem)
                                        putExtra(PDFViewerActivity.KEY_FOR_UI, PDFViewerActivity.REOPEN_ACTIVITY)
                                        putExtra(PDFViewerActivity.KEY_EDITOR_THEME, Afg.themes)
                                        putExtra(PDFViewerActivity.KEY_RAW, false)
                                    })
                                }
                            } else {
                                // Items with a null or empty name get nothing beyond
                                // sendOpenFile2NewUri.
                                if (!imageItem.name.isNullOrEmpty()) {
                                    // The flag is set before any import, so calling CheckPdfFile
                                    // again for this item takes the external branch above.
                                    imageItem.isExternalSource = true
                                    withContext(Dispatchers.Main) {

                                        // This is bound to the view lifecycle, so the selection
                                        // and import are cancelled if the fragment's view is
                                        // destroyed.
                                        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                            try {

                                                // Every list entry equal to this item's dataPath
                                                // gets notifyItemChanged with payload false, then
                                                // the list is emptied; this is awaited before the
                                                // new entry is added.
                                                val previousUriUnSelect = async {
                                                    if (fragment.listSelectedPdfOrImageUri.isNotEmpty()) {
                                                        fragment.listSelectedPdfOrImageUri.forEachIndexed { index, uri ->
                                                            if (uri == imageItem.dataPath) {
                                                                fragment.binding.rv.adapter?.notifyItemChanged(
                                                                    index, false
                                                                )
                                                            }
                                                        }
                                                    }
                                                    fragment.listSelectedPdfOrImageUri.clear()
                                                }

                                                previousUriUnSelect.await()
                                                // After the clear, the list holds only this entry,
                                                // with Uri.EMPTY used when dataPath is null.
                                                fragment.listSelectedPdfOrImageUri.add(
                                                    imageItem.dataPath ?: Uri.EMPTY
                                                )

                                                // Example: for [a, b] with b as this item's path,
                                                // index 1 is first notified with false, then after
                                                // clear and add, index 0 with true.
                                                fragment.listSelectedPdfOrImageUri.forEachIndexed { index, uri ->
                                                    if (uri == imageItem.dataPath) {
                                                        fragment.binding.rv.adapter?.notifyItemChanged(
                                                            index, true
                                                        )
                                                    }
                                                }


                                                // This is stored before the encryption test, so it
                                                // is already set when secondDialogPdf or
                                                // doTheImportOperation runs.
                                                fragment.viewModel.tempPdfFile = file
                                                // This is a new child coroutine, so the outer
                                                // try/catch never sees its exceptions; that is why
                                                // it has its own handler.
                                                fragment.viewLifecycleOwner.lifecycleScope.launch(
                                                    Dispatchers.Default
                                                ) {
                                                    try {
                                                        // A second encryption test runs on
                                                        // Dispatchers.Default: true leads to
                                                        // secondDialogPdf, and false leads to a direct
                                                        // import.
                                                        val res =
                                                            fragment.viewModel.isPdfEncryptedSus2(
                                                                fragment.context,
                                                                imageItem.dataPath ?: Uri.EMPTY
                                                            )
                                                        if (res) {
                                                            withContext(Dispatchers.Main.immediate) {
                                                                secondDialogPdf(
                                                                    fragment.requireContext(),
                                                                    fragment,
                                                                    fragment.lifecycle
                                                                )
                                                            }


                                                        } else {
                                                            withContext(Dispatchers.Main.immediate) {
                                                                fragment.doTheImportOperation(
                                                                    imageItem,
                                                                    ""
                                                                )
                                                            }
                                                        }
                                                    } catch (e: Exception) {
                                                        // If the test throws, the file is still imported,
                                                        // and the error text is then reported under the
                                                        // isPdfEncryptedSus2 tag.
                                                        withContext(Dispatchers.Main.immediate) {
                                                            fragment.doTheImportOperation(
                                                                imageItem, ""
                                                            )
                                                        }
                                                        forProblemFilesMessage(
                                                            fragment,
                                                            e.toString(),
                                                            "isPdfEncryptedSus2"
                                                        )
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                // This catches only failures in the selection step,
                                                // reported under the PdfOpenButtonClicked tag.
                                                forProblemFilesMessage(
                                                    fragment,
                                                    e.toString(),
                                                    "PdfOpenButtonClicked"
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    PdfErrorAction.SHOW_PASSWORD_DIALOG -> {
                        withContext(Dispatchers.Main) {
                            fragment.activity?.run {
                                // The dialog shows only while the fragment still has an activity;
                                // its callback receives the chosen file path, the password and the
                                // item.
                                this.showSytaFenDialog(fragment.viewLifecycleOwner.lifecycleScope,
                                    imageItem,
                                    { filePath, password, item ->
                                        val imageItem2 = item.copy().apply {
                                            // id, className and folderName are assigned from item
                                            // explicitly, so the copy holds them whatever copy()
                                            // carries; the path and password come from the dialog.
                                            this.id = item.id
                                            this.className = item.className
                                            this.folderName = item.folderName
                                            this.setDataPath(filePath)
                                            this.pdfPassword = password
                                            // The password is saved through the view model on the
                                            // IO dispatcher while the copy is still being set up,
                                            // before the dialog is dismissed.
                                            withContext(Dispatchers.IO) {
                                                fragment.viewModel.setPdfPassword(
                                                    fragment.requireContext(),
                                                    this@apply,
                                                    password
                                                )
                                            }
                                        }
                                        // The dialog closes only after the copy is configured, and
                                        // from here on the copy, not the original imageItem, is
                                        // passed on.
                                        dialogDismiss()
                                        FileNameSubmitter(fragment, imageItem2)
                                        Logger.logger.e("Check_before : ${item.id}")
                                        Logger.logger.e("Check_before : ${imageItem2.id}")
                                        // setPdfPassword runs again with the activity as context
                                        // after the two ids are logged; they match because id was
                                        // copied explicitly.
                                        fragment.viewModel.setPdfPassword(
                                            fragment.requireActivity(), imageItem2, password
                                        )
                                        imageItem2.pdfPassword = password
                                    },
                                    false,
                                    { },
                                    "home_local_pdf_tab"
                                )


                            }
                        }
                    }

                    // A failed check only shows a toast, and the item stays in place.
                    PdfErrorAction.SHOW_ERROR -> {
                        withContext(Dispatchers.Main) {
                            AppUtils.showCustomToast(
                                fragment.requireActivity(),
                                fragment.requireActivity()
                                    .getString(R.string.problem_opening_file),
                                true
                            )
                        }
                    }

                }
            }
        }


    } else {
        // For a missing file, the user is told on the main thread, and then DeletePdf for the item
        // goes to the view model.
        withContext(Dispatchers.Main) {
            AppUtils.showCustomToast(
                fragment.requireActivity(),
                fragment.requireActivity().getString(R.string.this_file_doesnt_exist),
                true
            )
        }
        // requireContext throws IllegalStateException if the fragment has detached by now.
        fragment.viewModel.onAction(DeletePdf(fragment.requireContext(), imageItem))
    }
}
