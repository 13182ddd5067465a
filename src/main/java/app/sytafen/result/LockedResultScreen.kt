package app.sytafen.result

import app.coroutine.util.DocumentPageRepository
import app.docs.util.getOrCreateInternalDir
import app.model.ImageItem
import app.pdf3.copyToDownloads as copyFileToDownloads
import app.pdf3.createPaywallIntent
import app.pdf3.notifyFileCreated
import app.ui.AppUtils
import com.hm.admanagerx.RevenueCatControlModel
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import files.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get

/*
 * The lock result screen's own members that no file holds, written from its calls: the locked
 * copy (written into storage, or kept in the app's files until saved), its actions and their
 * screens.
 */

/** Locks the PDF into Downloads/PDF Scanner/Locked, where it stays. */
suspend fun PdfLockedResultedActivity.sytaFenInBackground() = writeLockedCopy(File(FileUtils.getDownloadPath("Locked")))

/**
 * Locks the PDF into Locked in the app's Encrypted_Files; Save copies it to Downloads. Encrypted_Files also holds the
 * open copies that DecryptPdfToTempFile names after each locked PDF, in hex-named folders, so the locked copy stands apart.
 */
suspend fun PdfLockedResultedActivity.makeProtectedFileCopy() = writeLockedCopy(getOrCreateInternalDir("Encrypted_Files")?.let { File(it, "Locked") })

private suspend fun PdfLockedResultedActivity.writeLockedCopy(folder: File?) {
    val source = pdfModel ?: return
    val locked = runCatching {
        folder!!.mkdirs()
        File(folder, File(source.dataPath!!).name).also { PdfLockedResultedActivity.sytaFenFile(this, source.dataPath!!, it.path) }
    }.getOrNull()
    // A stored document's PDF (from_created_docs) carries the document's id as its uid (toPdfModel); its record is what Move moves.
    val stored = if (fromCreatedDocs) source.uid?.let { runCatching { get<DocumentPageRepository>().findDocumentById(it) }.getOrNull() } else null
    withContext(Dispatchers.Main) {
        dialog?.dismiss()
        if (locked == null) {
            AppUtils.showToast(this@writeLockedCopy, getString(R.string.something_went_wrong), true)
            finish()
            return@withContext
        }
        notifyFileCreated(this@writeLockedCopy, locked.path)
        document = stored
        if (fromCreatedDocs) {
            sourceItem = ImageItem(0, source.uid, locked.path, locked.name, locked.length().toString(), null, null, null, null, null, 0, 0, 0L)
            subscription(this@writeLockedCopy, sourceItem!!)
        }
    }
    // A listed PDF's locked copy takes its place in the PDF records (recordLockedFile); a stored document keeps its own record.
    if (locked != null && !fromCreatedDocs) recordLockedFile(this, locked)
}

/** Shows the locked copy [item] on the screen: its name and folder, and whether Move applies. */
internal fun subscription(activity: PdfLockedResultedActivity, item: ImageItem) {
    activity.mBinding.resultHeader.twFileName.text = FileUtils.displayName(File(item.dataPath!!))
    activity.mBinding.saveLocation.twSaveLocation.text = File(item.dataPath!!).parent
    activity.updateMoveVisibility()
}

fun PdfLockedResultedActivity.onOpenPdfClick() = openInternalViewer(sourceItem, password)

/** The rename tap (0; ResultActionClickListener runs the file card and sheet taps): 0, 4, 5 rename the locked copy, 1, 2, 3 open it. */
fun PdfLockedResultedActivity.onDocumentAction(kind: Int) = if (kind == 0 || kind >= 4) renameDocument() else onOpenPdfClick()

/** Move (PdfLockedResultAction 5): the stored document to the move screen, a toast while folders are off. */
fun PdfLockedResultedActivity.openFolderPicker() = PdfLockedResultAction(this, 5).invoke()

/** E-mail (PdfLockedResultAction 7): logged, tracked, the locked copy to the mail app's share sheet. */
fun PdfLockedResultedActivity.shareThisDocument() = PdfLockedResultAction(this, 7).invoke()

/** Print (PdfLockedResultAction 20): logged, tracked, the locked copy's password asked, its unlocked copy printed. */
fun PdfLockedResultedActivity.printThisDocument() = PdfLockedResultAction(this, 20).invoke()

fun PdfLockedResultedActivity.openPremiumActivity() = startActivity(createPaywallIntent(this, RevenueCatControlModel()))

/** The OCR banner: the OCR quota's gate, then the first page of the stored document to the OCR screen (PdfLockedResultAction 11). */
fun PdfLockedResultedActivity.goToOcrActivity() = multiRoleHolder.runIfOcrAllowed(PdfLockedResultAction(this, 11))

/** Extract text: logged and tracked, then as the OCR banner (PdfLockedResultAction 2). */
fun PdfLockedResultedActivity.extractText() = PdfLockedResultAction(this, 2).invoke()

/** Sign (PdfLockedResultAction 0): logged, tracked, the unlocked working copy of the locked copy to the sign screen. */
fun PdfLockedResultedActivity.openSignatureActivity() = PdfLockedResultAction(this, 0).invoke()

/** Watermark (PdfLockedResultAction 1): logged, tracked, the unlocked working copy to the watermark choice and screen. */
fun PdfLockedResultedActivity.openWatermarkActivity() = PdfLockedResultAction(this, 1).invoke()

/** Drive upload is not offered in the free version (as on the merge result screen). */
fun PdfLockedResultedActivity.uploadToDrive() =
    AppUtils.showCustomToast(this, getString(R.string.not_available_in_free_version), true)

/** Save: copies the locked copy to [targetFile] in Downloads, through the tools' shared Downloads copy. */
suspend fun PdfLockedResultedActivity.copyToDownloads(source: ImageItem, targetFile: String) =
    copyFileToDownloads(source.dataPath!!, "", File(targetFile).name, { copied ->
        dialog?.dismiss()
        (mBinding.saveAndOpen.twSave).isClickable = true
        notifyFileCreated(this, copied.path)
        AppUtils.showToast(this, getString(R.string.done), true)
    }, {
        dialog?.dismiss()
        (mBinding.saveAndOpen.twSave).isClickable = true
        AppUtils.showToast(this, getString(R.string.something_went_wrong), true)
    })
