package app.print

import app.docs.util.showMessageOnMainThread
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity
import helpers.AppUtils
import java.io.File

// If the file exists, hands its path to the helper and handles each reported state.
// Otherwise shows a message and passes the item back to the view model.
fun printFileCheck(
    origFile: File,
    printMainActivity: PrintMainActivity,
    imageItem: ImageItem
) {
    if (origFile.exists()) {
        val filePath = origFile.toString()
        AppUtils.loadFileAsync(printMainActivity, filePath) {
            printState(it, imageItem, origFile, printMainActivity)
        }
    }
    else {
        // When the file is missing, the item is passed back to the view model instead of printed.
        showMessageOnMainThread(printMainActivity, "File does not exist")
        printMainActivity.addImagesVm.addImage(imageItem)
    }
}
