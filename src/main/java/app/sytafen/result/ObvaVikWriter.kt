package app.sytafen.result

import app.pdf3.getPageCount
import com.lowagie.text.pdf.PdfStamper
import com.lowagie.text.pdf.PdfWriter
import app.logging.Logger3
import com.lowagie.text.pdf.PdfReader
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Encrypts the original PDF with the entered password into a temp file, which is then
 * renamed to the target file in the hidden images folder. When a new copy is made, a
 * `" (n)"` suffix is added while the name is taken. The result is handed back to the
 * activity on the main thread.
 */
internal suspend fun writeObvaVik(activity: PdfLockedResultedActivity) {
    // The temp file is created in this folder too, so it must exist before the encrypted output is
    // written.
    val storageFile = File(activity.getExternalFilesDir(null), "PDF Scanner/.images")
    if (!storageFile.exists()) storageFile.mkdirs()

    // "NewFile" is used when there is no original document or it has no file name.
    val entryName = activity.originalPdf?.fileName?.removeSuffix(".pdf") ?: "NewFile"
    var lockedFilePath = File(storageFile, "$entryName.pdf")
    var copyFile = 1
    if (activity.saveAsNewCopy) {
        // Candidate names are "Scan", then "Scan (1)", "Scan (2)"… until one is free. Without
        // saveAsNewCopy the original name is always reused.
        while (activity.pdfRepository.value.isNameTaken(lockedFilePath.nameWithoutExtension)) {
            lockedFilePath = File(storageFile, "$entryName (${copyFile++}).pdf")
        }
    }
    Logger3.logger.d("lockedFilePath: $lockedFilePath")
    val inputPdfPath = activity.originalPdf?.dataPath.toString()
    val pgCount = getPageCount(activity, inputPdfPath)
    val outPutPdfPath = File(lockedFilePath.parent, "temp_output.pdf")

    var isCopySuccess = false
    try {
        PdfReader(inputPdfPath, null).use { reader ->
            FileOutputStream(outPutPdfPath).use { outputStream ->
                val exifPdfWrapper = PdfStamper(reader, outputStream)
                try {
                    // The same password is used for opening and for the owner rights.
                    exifPdfWrapper.setEncryption(
                        activity.password?.toByteArray(),
                        activity.password?.toByteArray(),
                        PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128
                    )
                } finally {
                    // The document is written even if encryption throws. That exception still
                    // reaches the catch, so isCopySuccess stays false.
                    exifPdfWrapper.close()
                }
            }
        }
        // A failed rename leaves isCopySuccess false.
        isCopySuccess = outPutPdfPath.renameTo(lockedFilePath)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // After a successful rename the temp file no longer exists. After any failure the leftover
        // temp file is removed.
        if (outPutPdfPath.exists()) outPutPdfPath.delete()
    }

    // The activity is called even on failure, with the intended path and the page count.
    withContext(Dispatchers.Main) {
        activity.locked2(
            isCopySuccess,
            lockedFilePath,
            pgCount
        )
    }
}
