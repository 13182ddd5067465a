package app.print

import app.docs.util.showMessageOnMainThread
import app.file.FileOpener
import app.model.ImageItem
import app.pdf3.ActionType
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity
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
            // The opener may call back off the main thread, so every branch switches to Main
            // before touching the activity.
            FileOpener.openFile(activity, file.toString()) { action ->
                when (action) {
                    ActionType.APP_OPEN -> {
                        withContext(Dispatchers.Main) {
                            AppOpenRunnable(file, activity)()
                        }
                    }
                    ActionType.BACK_PRESSED -> {
                        withContext(Dispatchers.Main) {
                            BackPressedCallback(activity, itemModel)()
                        }
                    }
                    ActionType.SHowTOAST -> {
                        withContext(Dispatchers.Main) {
                            AppUtils.showCustomToast(activity, activity.getString(R.string.file_could_not_be_opened), true)
                        }
                    }
                }
            }
        } else {
            // Existence is checked only at call time; a file that is missing now gets reported and
            // removed without an open attempt.
            val string = activity.getString(R.string.file_deleted_or_moved)
            showMessageOnMainThread(activity, string)
            // The item is dropped so the list stops offering a file that is gone.
            activity.lazyDelegate.value.removeItem(itemModel)
        }
    }

}
