package app.importer

import android.net.Uri
import app.watermark2.ErrorState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class LoadBitmapJob(
    private val viewModel: WatermarkViewModel,
    private val uri: Uri
) {
    suspend fun run() {
        try {
            val selection = withContext(Dispatchers.IO) {
                viewModel.useCases.loadImageSelection(uri)
            }
            
            // The old bitmap is recycled only after the new one has loaded, so a failed load
            // leaves it intact.
            viewModel.previewBitmap?.let {
                if (!it.isRecycled) it.recycle()
            }
            viewModel.previewBitmap = selection.bitmap
            
            viewModel.stateFlow.update {
                it.copy(
                    selectedImagePath = uri.toString(),
                    imageFileName = selection.fileName,
                    imageFileSizeLabel = selection.sizeLabel,
                    hasImage = true
                )
            }
            viewModel.refreshTiles()
        } catch (e: Exception) {
            viewModel.emitEffect(ErrorState(e.message))
        }
    }
}
