package app.print

import app.docs.util.showMessageOnMainThread
import app.model.ImageItem
import app.document.usecase.ScannerUseCases
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import app.pdf3.ViewerAction
import utils.AppUtils
import java.io.File

// If the file exists, hands its path to the helper and handles each reported state.
// Otherwise shows a message and passes the item back to the view model.
fun printFileCheck(
    origFile: File,
    printMainActivity: LocalizationActivity,
    imageItem: ImageItem,
    useCases: ScannerUseCases
) {
    if (origFile.exists()) {
        val filePath = origFile.toString()
        val onChecked: suspend (ViewerAction) -> Unit = {
            printState(it, imageItem, origFile, printMainActivity)
        }
        AppUtils.loadFileAsync(printMainActivity, filePath, onChecked as Function2<Any?, Any?, Any?>)
    }
    else {
        // When the file is missing, the item is passed back to the view model instead of printed.
        printMainActivity.showMessageOnMainThread("File does not exist")
        useCases.deletePdfInDb.deletePdfModel(imageItem)
    }
}
