/*
 * Opens the editor for one image file after preparing the shared crop view model. launch resets
 * the view model, passes it a cropping model built from the file's Uri and the given settings, and
 * records flow metadata for a single crop from the PDF viewer, all before it starts
 * EditorActivity.
 */
package app.pdf3

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.editor2.CropViewModel
import app.navigation2.CaptureSource
import app.navigation2.NavigationMetadata
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import java.io.File

class CropLauncher(
    private val activity: Context,
    private val imageFile: File,
    private val imageProcessingViewModel: CropViewModel,
    private val cropSettings: MutableMap<*,*>
) {
    suspend fun launch() {
        // The same file Uri goes into the cropping model and into the metadata's image list.
        val uri = Uri.fromFile(imageFile)
        imageProcessingViewModel.reset()
        imageProcessingViewModel.deleteModels(
            listOf(
                CroppingModel(
                    originalFileUri = uri,
                    customSetting = cropSettings
                )
            ) as MutableList<CroppingModel>
        )
        imageProcessingViewModel.updateMetadata(metadata =
            NavigationMetadata(captureSource = CaptureSource.PDF_VIEWER,
                isFolderBySingleCrop = true, inFlow = true,
                imageFileData = arrayListOf(uri))
        )
        activity.startActivity(Intent(activity, EditorActivity::class.java))
    }
}
