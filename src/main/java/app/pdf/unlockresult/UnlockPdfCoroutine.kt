/*
 * Starts the unlock of the PDF stored at the item's data path into the "/UnLocked" folder, using
 * the given password.
 */
package app.pdf.unlockresult

import app.pdf3.PdfHelper
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity

suspend fun unlockPdfCoroutine(
    pdf: ImageItem,
    password: String,
    activity: UnlockResultedActivity
) {
    PdfHelper.runOnIoContext(
        pendingFile = pdf.dataPath.toString(),
        destFolder = "/UnLocked",
        password = password,
        onSuccess = ResultStateObserver(activity, 5),
        onError = ResultStateObserver(activity, 6)
    )
}
