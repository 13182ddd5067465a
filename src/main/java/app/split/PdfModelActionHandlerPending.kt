package app.split

import app.pdf3.ViewerAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Rest of PdfModelActionHandler: action 0's branch for a PDF that needs a password (the file
// check's SHARE), for when its password popup (app.pdf3.showSplitPasswordDialog, still in
// DialogUtilsKtPending.kt, waiting on DocumentActionClickListener) is in.
class PdfModelActionHandlerPending {
    fun invoke() {
        when (type) {
            ViewerAction.PASSWORD -> {
                withContext(Dispatchers.Main) {
                    activity.sharePdfFile(pdfModel.dataPath)
                }
            }
        }
    }
}
