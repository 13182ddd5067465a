/*
 * Turns the ViewerAction reported after a file loads into the matching print step.
 */
package app.print

import app.pdf3.ViewerAction
import app.pdf3.printPdfFile
import app.model.ImageItem
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.activity.print.activity.printJobCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// Runs the step for each reported state on the main dispatcher.
suspend fun printState(
    actionType: ViewerAction,
    imageItem: ImageItem,
    origFile: File,
    printMainActivity: LocalizationActivity
) {
    when (actionType){
        ViewerAction.NORMAL -> {
            // Each branch switches to Dispatchers.Main because each step works with the activity
            // or shows UI.
            withContext(Dispatchers.Main){
                printPdfFile(printMainActivity, origFile)
            }
        }

        // The password case passes the ImageItem to printJobCoroutine instead of the File.
        ViewerAction.PASSWORD -> {
            withContext(Dispatchers.Main){
                printMainActivity.printJobCoroutine(imageItem)
            }
        }

        // The OTHER case prints nothing and only shows the toast.
        ViewerAction.OTHER -> {
            withContext(Dispatchers.Main){
                showPrintToast(printMainActivity)
            }
        }
    }
}
