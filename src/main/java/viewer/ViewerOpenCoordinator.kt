/*
 * Opens the activity's document once its pages load: image documents go to the view pager, while
 * other types show the spinner and PDF view, pick a start page and load the first file. A locked
 * PDF uses the held password or opens a password dialog, and a document with no pages is deleted
 * before returning home.
 */
package viewer

import app.pdf3.isContinuousPages
import app.pdf3.loadInternalPdf
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loader.AppUtils
import app.util8.ViewUtils
import pdf.RequiredPasswordLock
import app.pdf3.showSytaFenForFileDialog
import app.document.LambdaAction
import app.ui.showCustomToast

import java.io.File

class ViewerOpenCoordinator(private val activity: InternalViewerActivity) {

    suspend fun open() {
        // nothing is shown when the pages could not be loaded
        runCatching { activity.loadPages() }.onFailure { return }
        // A failure in loadPages returns from open() before this block, so the UI work below runs
        // only after the pages are loaded.
        withContext(Dispatchers.Main) {
            // Only this exact doc_type string takes the pager path, and every other value is
            // handled as a PDF.
            if (activity.document!!.doc_type == "doc type jpeg") {
                activity.setupViewPager()
            } else {
                ViewUtils.postVisible(activity.binding.progressLoading)
                ViewUtils.postVisible(activity.binding.pdfViewViewer)
                // Only the first entry is opened, and only when it is an existing regular file.
                if (activity.fileList.size > 0) {
                    val doc_path = activity.fileList[0] as File
                    doc_path.apply {
                        if (isFile) {
                            activity.currentPath = path
                            // The saved page is keyed by the file's path and defaults to page 0
                            // when nothing was stored.
                            activity.viewModel.currentPage = activity.pdfPreferences.getInt(activity.currentPath, 0)
                            // A reopen extra of 0 or more overrides the saved page: with extra 5
                            // and saved page 2, viewing starts on 5. Removing the extra makes
                            // later reads of the same intent fall back to the saved page.
                            val reopenPage = activity.intent.getIntExtra("extra_reopen_page", -1)
                            if (reopenPage >= 0) {
                                activity.viewModel.currentPage = reopenPage
                                activity.intent.removeExtra("extra_reopen_page")
                            }
                            // The callback gets an error code from the file check; only
                            // PDF_HAS_PASSWORD changes the path, and any other value loads the
                            // file without a password.
                            AppUtils.loadFileAsync(
                                activity,
                                doc_path.absolutePath,
                                callback = { error ->
                                    when (error) {
                                        RequiredPasswordLock.PDF_HAS_PASSWORD -> {
                                            // A password already held on the activity is tried
                                            // directly, while a null or blank one opens the
                                            // password dialog for this file.
                                            if (!activity.password.isNullOrBlank()) {
                                                activity.loadInternalPdf(doc_path,
                                                    activity.password,
                                                    activity.binding.pdfViewViewer,
                                                    activity.viewModel.currentPage,
                                                    activity.pdfPreferences.isContinuousPages
                                                    , activity.nightMode)
                                            } else activity.showSytaFenForFileDialog(
                                                doc_path.absolutePath,
                                                LambdaAction(11, activity, doc_path),
                                                true,
                                                ViewerCallback(activity, 18),
                                                from = "internal_viewer_screen"
                                            )
                                        }
                                        else -> activity.loadInternalPdf(doc_path,
                                            null,
                                            activity.binding.pdfViewViewer,
                                            activity.viewModel.currentPage,
                                            activity.pdfPreferences.isContinuousPages
                                        , activity.nightMode)
                                    }
                                })
                        }
                    }
                } else {
                    // With no pages, the stored document record is removed before the no-image
                    // toast and the return home.
                    val doc = activity.document
                    if (doc != null)
                        activity.viewModel.deleteDocument(doc)
                    activity.showCustomToast(
                        activity.getString(R.string.no_image_found), true
                    )
                    activity.goToHome(true)
                    ViewUtils.postGone(activity.binding.progressLoading)
                }
            }
        }
    }


}
