/*
 * Prepares one page for text extraction and hands the result on. It refreshes the page's cropping
 * model from the adapter's current points and bitmap size, resets derived state, crops the adapter
 * bitmap to the settings frame size and writes it to a fixed temp JPEG. A written file goes to
 * LifecycleLaunchAction, and a failed crop, failed or empty write, or any exception ends in a
 * toast. Adapter reads and UI actions run on the main dispatcher, while cropping and writing stay
 * on the caller's.
 */
package app.filter

import app.logging.Logger3
import app.pdf3.CroppingHelper
import app.pdf3.clearSizeCache
import com.bumptech.glide.c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class ExtractTextContinuation(
    private val owner: CroppingFragment,
    private val pageIndex: Int,
) {
    suspend fun run() {
        // With no attached context the method returns silently and shows nothing.
        val ctx = owner.attachedContext ?: return
        try {
            val filePath = File(owner.tempDir, "TempImage.jpg").path
            // An index outside croppingModels runs GroupUpdateCoroutineAlt and stops before any
            // file work.
            val model = owner.croppingModels.getOrNull(pageIndex) ?: run {
                withContext(Dispatchers.Main) { GroupUpdateCoroutineAlt(owner).run() }
                return
            }
            val (currentPoints, sizeHint) = withContext(Dispatchers.Main) { PageDataLoader(owner, pageIndex).load() }

            // Null points keep the model's existing map, and a present bitmap only supplies its
            // width and height.
            model.map = (currentPoints ?: model.map)
            sizeHint?.run {
                model.apply { bitmapWidth = width; bitmapHeight = height }
            }
            // Filter name, output uri and rotation code are reset so nothing derived from the
            // previous crop remains on the model.
            model.filterName = null
            model.scaledCroppedFilteredRotatedFileUri = null
            model.rotationCode = null

            clearSizeCache()

            val cropPageUseCase = owner.croppingUseCases.value.cropPageUseCase
            val frameWidth = owner.getViewModel().settingsStore.settingsState.value.frameWidth
            val frameHeight = owner.getViewModel().settingsStore.settingsState.value.frameHeight

            val cropped = CroppingHelper.defaultInstance.cropBitmapToFile(
                context = ctx,
                currentModel = model,
                desiredWidth = frameWidth,
                desiredHeight = frameHeight,
                cacheDir = owner.tempDir,
                bitmap = withContext(Dispatchers.Main) { AdapterItemGetter(owner, pageIndex).run() },
            )

            if (cropped == null) {
                withContext(Dispatchers.Main) { ShowErrorToastAction(owner, ctx).run() }
                return
            }

            // Make sure the target folder exists, then keep the file only if the write produced content
            val ocrFile = File(filePath).apply {
                parentFile?.takeIf { !it.exists() }?.mkdirs()
            }
            // success is non-null only when the write call returns true and the file then exists
            // with a non-zero length, so an empty file counts as a failure.
            val success = ocrFile.takeIf {
                c_2.l0(cropped, filePath, 90) && it.exists() && it.length() > 0
            }

            if (success != null && success.exists()) {
                withContext(Dispatchers.Main) { LifecycleLaunchAction(owner, success.absolutePath).run() }
            } else {
                withContext(Dispatchers.Main) { ToastSender(owner, ctx).run() }
            }
        } catch (e: Exception) {
            // Exceptions from any step, including cropping or writing, are logged and answered
            // with a string toast.
            Logger3.logger.e(e, "Error in extractTextClicked")
            withContext(Dispatchers.Main) { ShowStringToastAction(owner, ctx).run() }
        }
    }
}
