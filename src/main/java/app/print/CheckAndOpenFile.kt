/*
 * Opens a stored document for printing once it is confirmed to still be on disk. An existing file
 * is passed to FileOpener.loadFileAsync with a callback, and the ViewerAction given back picks one
 * of three paths: print the file, run the activity's print job for the item, or show a
 * could-not-open toast. A missing file shows a message and deletes the item's record.
 */
package app.print

import app.docs.util.showMessageOnMainThread
import utils.AppUtils as FileOpener
import app.model.ImageItem
import app.pdf3.ViewerAction
import app.pdf3.printPdfFile
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity
import com.syneza.cam.scanner.free.activity.print.activity.printJobCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Opens the file if it still exists; otherwise reports it as missing and
 * removes the item.
 */
class CheckAndOpenFile(

    private val itemModel: ImageItem,
    private val activity: PrintSearchActivity,
    private val file: File
){
    suspend operator fun invoke() {
        if (file.exists()) {
            // Every branch switches to Dispatchers.Main before touching the activity, so the
            // result does not depend on which thread invokes the callback.
            val onChecked: suspend (ViewerAction) -> Unit = { action ->
                when (action) {
                    ViewerAction.NORMAL -> {
                        withContext(Dispatchers.Main) {
                            printPdfFile(activity, file)
                        }
                    }
                    // PASSWORD passes the item model rather than the File, leaving the handling to
                    // printJobCoroutine.
                    ViewerAction.PASSWORD -> {
                        withContext(Dispatchers.Main) {
                            activity.printJobCoroutine(itemModel)
                        }
                    }
                    ViewerAction.OTHER -> {
                        withContext(Dispatchers.Main) {
                            AppUtils.showCustomToast(activity, activity.getString(R.string.file_could_not_be_opened), true)
                        }
                    }
                }
            }
            FileOpener.loadFileAsync(activity, file.toString(), onChecked as Function2<Any?, Any?, Any?>)
        } else {
            // A missing file means the stored item is stale, so after telling the user, its record
            // is removed through the view model's deletePdfInDb use case.
            val string = activity.getString(R.string.file_deleted_or_moved)
            activity.showMessageOnMainThread(string)
            activity.viewModel.value.useCases.deletePdfInDb.deletePdfModel(itemModel)
        }
    }

}
