package app.sytafen.result

import app.pdf3.dismissDialogIfAttached
import android.media.MediaScannerConnection
import androidx.lifecycle.lifecycleScope
import app.document.LambdaAction
import app.pdf3.MediaScanCallback
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

suspend fun replaceFile(activity: PdfLockedResultedActivity) {
    // Get the path to the original file
    val originalFilePath = activity.selectedItem?.dataPath.toString()
    // The temp file sits beside the original, so /x/a.pdf pairs with /x/a.pdf.temp.
    val tempFilePath = "$originalFilePath.temp"

    // Create File objects for both the original and temp files
    val originalFile = File(originalFilePath)
    val tempFile = File(tempFilePath)

    // Try to replace the original file with the temp file
    val result = runCatching {
        // Exceptions from the swap or the rename are captured in result and are not propagated.
        PdfLockedResultedActivity.swapFiles(activity, originalFilePath, tempFilePath)

        // Attempt to rename the temp file to the original file path
        if (!tempFile.renameTo(originalFile)) {
            // renameTo signals failure by returning false, so that is turned into an exception to
            // reach the failure branch.
            throw IOException("Failed to replace the original file with the locked PDF.")
        }
    }

    // Handle failure
    result.exceptionOrNull()?.let { exception ->
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Failure handling runs on the main thread in the activity's lifecycle scope. It shows
            // the exception message, or a generic message when there is none.
            activity.dialog.dismissDialogIfAttached()
            // Show failure message
            AppUtils.showCustomToast(
                activity,

                exception.localizedMessage ?: activity.getString(R.string.something_went_wrong),
                true
            )
            HomeActivity.firstLaunchPending = true
        }
    }

    // Handle success
    if (result.isSuccess) {
        // If the file exists, trigger a media scan for the file
        if (originalFile.exists()) {
            // The media scan runs only when the file exists after the rename.
            MediaScannerConnection.scanFile(
                activity,
                arrayOf(originalFile.path),
                null,
                MediaScanCallback(LambdaAction(12, activity, originalFile))
            )
        }
    }
}
