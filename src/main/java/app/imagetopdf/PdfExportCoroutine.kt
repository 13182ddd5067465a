/*
 * Registers a freshly written PDF. It scans the file, builds a cover thumbnail and records the
 * file as an ImageItem. On Android R or newer it also imports the file as a one-page document
 * through the billing state; older versions store it through processSelectedItem. Both paths set
 * the HomeActivity refresh flag and run a completion step on the main thread. If there is no
 * context or the cover comes back empty, the PDF is deleted and an error toast is shown.
 */
package app.imagetopdf

import app.model.ImageItem
import app.model.MyPage
import app.cover.PdfCoverGenerator
import app.pdf3.formatFileSize
import app.pdf3.PdfHelper
import app.pdf3.dismissDialogIfAttached
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun SelectedImagesActivity.exportPdf(
    output: File,
    imageList: List<*>? = null,
) {
    val filePath = output.toString()

    // A missing file ends the export quietly, without the deletion or the error toast below.
    if (!output.exists()) return

    scanFile(filePath)

    val completed = coroutineScope {
        // The let chain yields null when there is no context or the cover is empty, and that null
        // becomes completed.
        getContext()?.let { PdfCoverGenerator.createCover(it, output.toString()) { } }?.takeIf { it.isNotEmpty() }?.let { pdfImageUri ->

            val currentTime = System.currentTimeMillis()

            pdfDocument = ImageItem(
                0,
                currentTime.toString(),
                filePath,
                output.name,
                output.length().toString().formatFileSize(),
                pdfImageUri.toString(),
                output.parentFile?.name ?: "Root directory",
                System.currentTimeMillis().toString(),
                "",
                0,
                0,
            )

            if (PdfHelper.isAndroidROrNewer()) {

                // The page count falls back to "1" when no image list was passed.
                myDocument = MyDocument(
                    currentTime.toString(),
                    File(pdfDocument!!.dataPath!!).nameWithoutExtension,
                    currentTime.toString(),
                    currentTime.toString(),
                    "doc type pdf",
                    imageList?.size?.toString() ?: "1",
                    pdfDocument!!.thumbPath!!,
                )

                val myPages: Array<MyPage> = arrayOf(
                    MyPage(
                        currentTime.toString(),
                        currentTime.toString(),
                        pdfDocument!!.dataPath!!,
                        pdfDocument!!.thumbPath!!,
                        "doc type pdf",
                    )
                )

                lazyBillingState.value.openDocument(myDocument!!)
                lazyBillingState.value.importPages(ArrayList<Any>(myPages.toList()))
            }

            if (PdfHelper.isBelowAndroidR()) {
                pdfDocument?.let { document ->
                    val position = async { processSelectedItem(document) }.await()
                    pdfDocument?.itemId = position.toInt()
                    HomeActivity.shouldRefreshDocuments = true

                    withContext(Dispatchers.Main, ProcessCompleteAdSuspend(this@exportPdf, null) as suspend CoroutineScope.() -> Unit)
                    Unit
                }
            } else {
                HomeActivity.shouldRefreshDocuments = true

                withContext(Dispatchers.Main, ProcessCompleteSaveSuspend(this@exportPdf, null) as suspend CoroutineScope.() -> Unit)
                Unit
            }
        }
    }

    // Both branches end in Unit, so completed is non-null exactly when the cover step succeeded.
    if (completed != null) return

    // No thumbnail or no document: drop the partly written PDF
    loadingDialog.dismissDialogIfAttached()
    File(filePath).deleteRecursively()
    showCustomToast(getString(R.string.something_went_wrong), true)
}
