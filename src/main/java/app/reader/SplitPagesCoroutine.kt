/*
 * Starts SplitPagesActivity on the first document. It stores the chosen path in
 * PdfHelper.lastSource before launching, always sends userFrom as empty, and then calls
 * finishFlow.
 */
package app.reader

import android.content.Intent
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity

suspend fun UriReaderActivity.splitPages() {
    val intent = Intent(this, SplitPagesActivity::class.java)
    // A passwordProtected value of 1 selects protectedPath, and any other value, such as 0, uses
    // dataPath; an empty list throws.
    val inputFile = if (pdfModelList[0].passwordProtected == 1) pdfModelList[0].protectedPath.toString() else pdfModelList[0].dataPath.toString()
    PdfHelper.lastSource = inputFile
    intent.putExtra("inputFile", inputFile)
    intent.putExtra("from", source)
    intent.putExtra("split_intent_source", screenName)
    intent.putExtra("userFrom", "")
    comesFrom?.let { intent.putExtra("moveFrom", it) }
    intent.putExtra("isUserFromOutSideApp", isUserFromOutSideApp)
    startActivity(intent)
    finishFlow()
}
