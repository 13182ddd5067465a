/*
 * Asks the activity to open the PDF at pdfPath, passing a new SplitPagesActionHandler.
 */
package app.split

import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity

suspend fun startSplitPages(splitPagesActivity: SplitPagesActivity, pdfPath: String) {
    splitPagesActivity.openPdfDocument(pdfPath, SplitPagesActionHandler(splitPagesActivity, 1))
}
