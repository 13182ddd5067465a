/*
 * Builds a PDF from a list of image files, records it as a new document with one PDF page, and
 * then shares it. A DocumentViewModel owner first refills the image list, and the file sizes are
 * added to the caller's running total. If there is too little free space, a dialog is shown and
 * the task stops. Otherwise a progress dialog opens on Main and the PDF is written. The document
 * row and its page are then handed to owner-specific coroutines on the IO dispatcher. The Ref
 * arguments are shared with the caller: results are written into them and read back by
 * shareDocument or DismissDialogJob.
 */
package app.pdf3

import android.app.Dialog
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.documents5.DocumentViewModel
import app.logging.Logger3
import app.model.MyPage
import app.pages.PagesViewModel
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewer.DocumentActionCoroutine
import viewer.DocumentDeleteCoroutine
import viewer.ViewerViewModel

@Suppress("UNCHECKED_CAST")
class ConvertToPdfTask(
    private val owner: ViewModel,
    private val imageFiles: Ref.ObjectRef<java.util.ArrayList<File>>,
    private val totalSize: Ref.LongRef,
    private val isAll: Boolean,
    private val document: MyDocument,
    private val outputRef: Ref.ObjectRef<Any?>,
    private val context: Context,
    private val outputFile: Ref.ObjectRef<File?>,
    private val title: String,
    private val createdAt: Long,
    private val showResult: Boolean
) {

    suspend fun convert() {
        // Only a DocumentViewModel refills the list here; any other owner keeps whatever
        // imageFiles already holds.
        when(owner) {
            is DocumentViewModel -> {
                if (isAll) {
                    Logger3.e("convertToPdf: isAll")
                    imageFiles.element = owner.collectPages(document)
                } else {
                    Logger3.e("convertToPdf: isAll not")
                    imageFiles.element = owner.collectImages(document)
                }
            }
        }

        Logger3.e("convertToPdf: foreach")
        for (file in imageFiles.element) {
            // Adds onto the caller's existing total instead of resetting it; starting from 0 with
            // files of 2 MB and 3 MB gives 5 MB.
            totalSize.element += file.length()
        }

        val availableSpace = getAvailableInternalMemory()
        // Returns before any dialog or file is created, so nothing needs dismissing on this path.
        if (!PdfHelper.hasEnoughSpace(availableSpace, totalSize.element)) {
            withContext(Dispatchers.Main) {
                ShowReviewDialogSuspend(context, null).invokeSuspend(Unit)
            }
            return
        }
        withContext(Dispatchers.Main) {
            // The same outputRef is later passed to shareDocument on success and to
            // DismissDialogJob on failure.
            ProgressDialogJob(outputRef as Ref.ObjectRef<Dialog?>, context).run()
        }
        // Shadows the constructor's document; it is filled only for a non-empty list, so it stays
        // null when there are no images.
        val document = Ref.ObjectRef<MyDocument?>()
        val outputFileRef = outputFile
        val titleRef = title
        val createdAtRef = createdAt
        // Catches failures in writing the PDF and building the records, but not failures inside
        // the launched coroutines, which run after this block returns.
        val Try = runCatching {
            val internalDir = context.getExternalFilesDir(null)
            val dirImages = File(internalDir, "PDF Scanner/.images")
            if (!dirImages.exists()) dirImages.mkdirs()
            // With an empty list nothing is written, Try still succeeds, and shareDocument is
            // called with a null document.
            if (imageFiles.element.isNotEmpty()) {
                outputFileRef.element = createPdfFromImages(imageFiles.element,
                    dirImages,
                    "${titleRef}")
                // The first image's path serves as the thumbnail for both the document and the
                // page.
                val thumbnail = imageFiles.element[0].absolutePath
                // createdAt serves as every id and date, which links the page to its document;
                // createdAt 42 gives doc_id "42" and page documentId "42".
                document.element = MyDocument(
                    doc_id = "$createdAtRef",
                    doc_title = "$titleRef",
                    date_created = "$createdAtRef",
                    date_modified = "$createdAtRef",
                    doc_type = "doc type pdf",
                    no_files = "${imageFiles.element.size}",
                    thumb_path = thumbnail,
                    selected = 0
                )
                val page = MyPage(
                    pageId = "$createdAtRef",
                    documentId = "$createdAtRef",
                    storagePath = outputFileRef.element!!.absolutePath,
                    thumbPath = thumbnail,
                    pageType = "doc type pdf",
                    0,
                    0
                )
                when(owner) {
                    is PagesViewModel -> {
                        // The two launches are independent, so the row insert and the page insert
                        // may finish in either order.
                        owner.viewModelScope.launch(Dispatchers.IO) {
                            SavePageCoroutine(viewModel = owner, document = document.element!!)
                        }
                        owner.viewModelScope.launch(Dispatchers.IO) {
                            AddPageCoroutine(viewModel = owner, page = page)
                        }
                    }
                    is ViewerViewModel -> {
                        // The viewer screen passes the document and the page to its own
                        // coroutines, again in two separate launches.
                        owner.viewModelScope.launch(Dispatchers.IO) {
                            DocumentDeleteCoroutine(
                                owner,
                                document.element!!, null
                            ).invokeSuspend(Unit)
                        }
                        owner.viewModelScope.launch(Dispatchers.IO) {
                            DocumentActionCoroutine(owner, page, null).invokeSuspend(Unit)
                        }
                    }
                }
            }
        }
        if (Try.isSuccess) {
            withContext(Dispatchers.Main) {
                shareDocument(outputRef,
                    imageFiles as Ref.ObjectRef<Any?>,
                    context = context,
                    document as Ref.ObjectRef<Any?>, showResult)
            }
        }
        // Success returns here; only a failure is logged and closes the dialog held in outputRef.
        val throwable = Try.exceptionOrNull() ?: return
        Logger3.e(throwable)
        withContext(Dispatchers.Main) { DismissDialogJob(outputRef as Ref.ObjectRef<Dialog?>)() }
    }
}

/** The pages screen's steps of [ConvertToPdfTask]: the converted document's row and its PDF page. */
fun SavePageCoroutine(viewModel: DocumentViewModel, document: MyDocument) = viewModel.useCases.insertDocInDb.saveDocument(document)

/**
 * Inserts the page through the view model's page use case and returns that call's result.
 */
fun AddPageCoroutine(viewModel: DocumentViewModel, page: MyPage) = viewModel.useCases.insertPageInDb.insertPage(page)
