/*
 * Saves scanned crops as the pages of a new or existing document, returning a success result with
 * the stored document and pages, or EmptyResult or UnitInstance otherwise. Each crop is exported
 * through the ImageExporter, either as a front/back ID-card pair or page by page, while the
 * results are gathered into page entries, PDF page URIs, a byte total and a thumbnail path. After
 * a storage check, it merges PDF pages when needed, writes the document and pages through
 * ScannerUseCases, and clears temporary files. The HomeActivity flag and the companion
 * saveFinished flag are updated around the whole run.
 */
package app.export

import app.document.usecase.ScannerUseCases
import app.model.MyPage
import app.pdf3.BitmapUtils
import app.pdf3.PdfHelper
import app.docs.util.getAvailableInternalStorageSize
import com.syneza.cam.scanner.free.model.CroppingModel
import android.net.Uri
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

/**
 * Helper class for creating document pages
 * Handles export of JPEG files and PDF documents (for PDF type)
 */
class DocumentPagesCreator(
    private val createDocumentPageUseCase: ImageExporter,
    private val scannerUseCases: ScannerUseCases
) {
    /**
     * Create a document with its pages
     */
    suspend fun createDocument(
        params: SaveDocumentParams
    ): ActivityNavUtils {

        // Cleared for the length of the save and set back to true only on the low-space rollback
        // below.
        HomeActivity.Companion.firstLaunchPending = false

        // Set when the save is rolled back for lack of space; that exit skips the final tracking call
        var notEnoughSpace = false
        try {
            val bitmaps = params.croppingModelList
            // Maps the chosen quality to a JPEG quality, so HIGH gives 90. A null or any other
            // value gives 78.
            val qualityValue = when (params.imageQuality) {
                app.pdf3.SaveQuality.MEDIUM_LOW           -> 65
                app.pdf3.SaveQuality.MEDIUM        -> 78
                app.pdf3.SaveQuality.HIGH          -> 90
                app.pdf3.SaveQuality.ORIGINAL       -> 100
                else                               -> 78
            }

            val listSize = bitmaps.size
            val pageList = mutableListOf<MyPage>()
            val pdfPageUriList = mutableListOf<Uri>()
            // Running total of fileSizeBytes from every page result, used in the storage check.
            var pdfSize = 0L
            var thumbnailUri = ""

            // Existing document id, or a new one from the capture time
            val docId = params.existingDocumentId.ifEmpty {
                params.timeInMillis.toString()
            }

            // The combined front/back export is used only for exactly two crops. An ID-card save
            // with one or three crops goes through the per-page loop.
            if (params.isUserFromIdCard && listSize == 2) {
                val idResult = createDocumentPageUseCase.exportIdCard(
                    context = params.context,
                    front = bitmaps[0] as CroppingModel,
                    back = bitmaps[1] as CroppingModel,
                    docType = params.docType,
                    jpegFileName = params.docTitle,
                    documentId = docId,
                    quality = qualityValue,
                    cropQuality = params.imageQuality ?: app.pdf3.SaveQuality.MEDIUM,
                    outputDir = params.imagesDirs
                )
                // A null result adds nothing, but progress is still reported.
                idResult?.let { result ->
                    result.thumbnailPath?.let { thumbnailUri = it }
                    // Each page with a thumbnail overwrites this value, so the last one wins.
                    result.jpegPage?.let {
                        pageList.add(it)
                    }
                    result.pdfPageUri?.let { pdfPageUriList.add(it) }
                    pdfSize += result.fileSizeBytes
                }
                params.onPageProgress(1, 1)

            } else {
                bitmaps.forEachIndexed { pageIndex, croppingModel ->
                    val pageResult = createDocumentPageUseCase.exportDocument(
                        context = params.context,
                        page = croppingModel as CroppingModel,
                        pageIndex = pageIndex,
                        pageCount = listSize,
                        docType = params.docType,
                        jpegFileName = params.docTitle,
                        documentId = docId,
                        quality = qualityValue,
                        cropQuality = params.imageQuality ?: app.pdf3.SaveQuality.MEDIUM,
                        outputDir = params.imagesDirs,
                        tempDir = params.tempDir
                    )
                    pageResult?.let { result ->
                        result.thumbnailPath?.let { thumbnailUri = it }
                        result.jpegPage?.let {
                            pageList.add(it)
                        }
                        result.pdfPageUri?.let { pdfPageUriList.add(it) }
                        pdfSize += result.fileSizeBytes
                    }
                    // Progress is 1-based: three crops report (1,3), (2,3) and (3,3).
                    params.onPageProgress(pageIndex + 1, listSize)
                }
            }

            // The check runs only after every page has been written, which is why a failure must
            // delete those files again.
            val availableBytes = params.context.getAvailableInternalStorageSize()

            if (!PdfHelper.hasEnoughSpace(availableBytes, pdfSize)) {
                // Roll back: delete saved pages
                pageList.forEach { File(it.storagePath).delete() }
                // Roll back: delete PDF pages
                pdfPageUriList.mapNotNull { it.path }.forEach { File(it).delete() }
                // Must be set before returning so the finally block leaves saveFinished untouched
                // on this exit.
                notEnoughSpace = true
                HomeActivity.Companion.firstLaunchPending = true
                return EmptyResult
            }

            val watermarkTarget: String? = if (params.pendingWatermarkAfterSave) {
                // Uses the last saved page's file when its path is not blank. Otherwise it uses
                // the thumbnail path, which may be empty.
                pageList.lastOrNull()?.storagePath?.takeIf { it.isNotBlank() } ?: thumbnailUri
            } else {
                null
            }

            // Create document object
            val document: MyDocument? = when {
                // Only files that exist and are non-empty are merged. The merged PDF is then added
                // to pageList as one more page entry beside any JPEG pages.
                params.docType == "doc type pdf" -> {
                    // Merge non-empty PDF page files into the final PDF
                    val validUris = ArrayList(pdfPageUriList.filter {
                        val f = File(it.path ?: "")
                        f.exists() && f.length() > 0
                    })
                    val mainDocFile = BitmapUtils.createPdf(
                        validUris,
                        params.imagesDirs!!,
                        params.docTitle
                    ) ?: return UnitInstance
                    val doc = MyDocument(params.timeInMillis.toString(), params.docTitle,
                        params.timeInMillis.toString(), params.timeInMillis.toString(), "doc type pdf",
                        if (params.isUserFromIdCard) "1" else listSize.toString(), thumbnailUri, 0, 0L, params.folderId)
                    pageList.add(MyPage(params.timeInMillis.toString(), params.timeInMillis.toString(),
                        mainDocFile.path, thumbnailUri, "doc type pdf"))
                    doc
                }
                params.existingDocumentId.isEmpty() -> {
                    MyDocument(params.timeInMillis.toString(), params.docTitle,
                        params.timeInMillis.toString(), params.timeInMillis.toString(), "doc type jpeg",
                        if (params.isUserFromIdCard) "1" else listSize.toString(), thumbnailUri, 0, 0L, params.folderId)
                }
                else -> null // Add pages to existing doc — handled below via oldDocument
            }

            // With an existing id, any document built above is not saved. Only the old document's
            // record is updated.
            if (params.existingDocumentId.isEmpty()) {
                document?.let { scannerUseCases.insertDocInDb.saveDocument(it) }
            } else {
                params.oldDocument?.let { oldDoc ->
                    val updated = oldDoc.apply {
                        date_modified = params.timeInMillis.toString()
                        // The stored count is a string. For example, "4" with three new crops
                        // becomes "7", while an ID-card save adds just 1.
                        no_files = (no_files.toInt() + if (params.isUserFromIdCard) 1 else listSize).toString()
                    }
                    scannerUseCases.updateDocInDb(updated)
                }
            }
            // All collected pages, including a merged PDF entry, are written in a single call.
            scannerUseCases.insertPagesInDb(*pageList.toTypedArray())

            val tempDir = params.tempDir
            // While a watermark is pending, only PDF page files inside the temp directory are
            // deleted and the directory itself is kept. Otherwise cleanup of the whole directory
            // is scheduled.
            if (params.pendingWatermarkAfterSave) {
                val tempDirPath = tempDir?.absolutePath
                pdfPageUriList
                    .mapNotNull { it.path }
                    .filter { tempDirPath != null && it.startsWith(tempDirPath) }
                    .forEach { File(it).delete() }
            } else {
                tempDir?.let { BitmapUtils.scheduleFileCleanup(it) }
            }

            // Return the document (either new or updated)
            val returnedDocument = document ?: params.oldDocument

            return if (returnedDocument != null) {
                SaveDocumentSuccess(returnedDocument, ArrayList(pageList), watermarkTarget)
            } else {
                UnitInstance
            }
        } finally {
            // Runs on every exit except the low-space rollback, including the early return when
            // the PDF merge yields null and any thrown exception.
            if (!notEnoughSpace) {
                saveFinished = true
            }
        }
    }

    companion object {
        /** Set once a save has run to its end (not when it stopped for lack of space). */
        @Volatile var saveFinished = false
    }
}
