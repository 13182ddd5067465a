/*
 * Launches the cropping editor for one file. run calls onStart first, then returns through
 * onNoFile when the file is null. Otherwise it wraps the file's uri in a list, resets the
 * activity-scoped CropViewModel, passes it cropping models and PDF-viewer navigation metadata
 * built from that list, and starts EditorActivity. Exceptions during this setup are logged and not
 * rethrown.
 */
package app.pdf3

import app.logging.Logger3
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.editor2.CropViewModel
import app.navigation2.CaptureSource
import app.navigation2.NavigationMetadata
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.util.ArrayList

/**
 * Opens the cropping editor with the given file, or calls [onNoFile] when there is no file.
 */
class CropImportTask (private val activity: LocalizationActivity, private val file: File?, private val label: String,
                      private val onStart: () -> Unit,
                      private val onNoFile: () -> Unit) {
    fun run() {
        onStart()
        // onStart has already run here, so it fires even when the file is missing.
        val pdfFile = file ?: return onNoFile()
        // A one-element list, shared by the cropping models and the metadata's uris.
        val result = ArrayList<Uri>(kotlin.collections.listOf(Uri.fromFile(pdfFile)))
        try {
            with(activity) {
                val cropViewModel = getViewModel<CropViewModel>()
                cropViewModel.reset()
                cropViewModel.deleteModels(result.map {
                    CroppingModel(
                        imageUri = it,
                    )
                })
                cropViewModel.updateMetadata(
                    NavigationMetadata(
                        source = CaptureSource.PDF_VIEWER,
                        isNewSession = false,
                        isImportFlow = false,
                        fromPdfViewer = true,
                        uris = result,
                    )
                )
                // The with receiver is the activity, which serves as the Context for the launch
                // intent.
                val context: Context = this@with
                context.startActivity(Intent(context, EditorActivity::class.java))
            }
        } catch (e: Exception) {
            // Only the message is logged, and the caller gets no result either way.
            Logger3.logger.e("Error starting Cropping activity: ${e.message}")
        }
    }
}
