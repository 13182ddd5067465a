package app.cropping

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads2.MultiRoleHolder
import com.alexvasilkov.gestures.views.GestureImageView
import com.syneza.cam.scanner.free.model.CroppingModel
import graphics.RoundedOutlineProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.pdf3.CroppingHelper
import app.pdf3.FrameBitmapCoroutine
import app.pdf3.ScanUtils
import app.camera.session.DocumentKind
import app.util8.ViewUtils
import D5.AppUtils

/**
 * Holder for one page of [CroppingGalleryAdapter]. It remembers the position, preview,
 * source and document mode it was bound with, so a rebind with the same state keeps
 * the shown image, and it owns the coroutines that load that image.
 */
class CroppingViewHolder(
    val adapter: CroppingGalleryAdapter,
    val binding: MultiRoleHolder,
) : RecyclerView.ViewHolder(binding.primary as FrameLayout) {

    /**
     * -1 means the holder has not been bound to any position yet.
     */
    var boundPosition: Int = -1
    var cropJob: Job? = null
    var filterJob: Job? = null
    var detectJob: Job? = null
    var previewBitmap: Bitmap? = null
    var sourceUri: Uri? = null
    var uriKey: Long? = null
    var docMode: DocumentKind? = null
    var uniqueId: String? = null
    var selected: Boolean = false

    /** The binding's `pvImage` view that shows the page. */
    val imageView: GestureImageView
        get() = binding.quaternary as GestureImageView // pvImage

    // Cancels the load, placeholder and filter coroutines, hides the placeholder,
    // and drops the preview, its source and the bound model id.
    fun clearBinding() {
        detectJob?.cancel()
        cropJob?.cancel()
        filterJob?.cancel()
        val placeholder = binding.tertiary as ImageView // ivPlaceholder
        ViewUtils.hide(placeholder)
        // With the preview null, the next bind always reloads the page, even at the same position.
        previewBitmap = null
        sourceUri = null
        uniqueId = null
        (binding.quaternary as GestureImageView).setImageBitmap(null)
    }

    init {
        // A 6.8 dp corner radius in pixels; at density 2.0 this is 13.6 px.
        val radius = adapter.context.resources.displayMetrics.density * 6.8f
        (binding.quaternary as GestureImageView).apply {
            clipToOutline = true
            outlineProvider = RoundedOutlineProvider(radius, 2)
        }
    }

    // A page that already has a scaled crop or a temp file is shown as it is;
    // otherwise the original is decoded and cropped when its corners are known.
    suspend fun loadPreview(
        model: CroppingModel,
        position: Int
    ): Bitmap? {
        val context = adapter.context
        // A scaled crop is preferred over the temp file; either one is shown without further
        // cropping.
        val previewUri = model.scaledCroppedFileUri ?: model.tempUri
        if (previewUri != null) {
            return withContext(Dispatchers.IO, FrameBitmapCoroutine(context, previewUri))
        }
        val bmp = withContext(Dispatchers.IO, FrameBitmapCoroutine(context, model.originalUri))
            ?: return null

        // Corners count as known when the map has four points or the normalized quad has four
        // entries.
        val hasCorners = model.map?.let { ScanUtils.hasFourPoints(it) } == true ||
                model.preDetectedQuadNormalized?.size == 4
        if (!hasCorners) return bmp

        return try {
            val cropped = CroppingHelper.processAndCropImageOptimized(
                context,
                model,
                adapter.thumbnailSize,
                adapter.thumbnailSize,
                adapter.outputDir,
                bmp
            )
            if (cropped != null) {
                // Crop metadata is saved only when a crop listener is present.
                adapter.cropChangeListener?.let {
                    it.useCases.metadataStore.saveMetadata(position, model)
                }
                cropped
            } else bmp
        } catch (e: Exception) {
            // A failed crop still shows the uncropped original.
            bmp
        }
    }

    // Loads the page once the image view has a usable size; until then waits for a layout pass.
    fun loadImage(position: Int, model: CroppingModel) {
        val view = imageView
        val width = view.width
        val height = view.height
        // A view under 8 px in either dimension is treated as not laid out yet.
        if (width >= 8 && height >= 8) {
            detectJob = adapter.lifecycleScope.launch(Dispatchers.IO) {
                val bitmap = loadPreview(model, position) ?: return@launch
                val uri = AppUtils.getBestUri(model)
                val key = AppUtils.getFileFingerprint(uri)
                withContext(Dispatchers.Main) {
                    // The result is dropped if the holder was rebound to another position during
                    // the load.
                    if (boundPosition == position) {
                        sourceUri = uri
                        uriKey = key
                        previewBitmap = bitmap
                        // The placeholder job is cancelled so the placeholder cannot appear on top
                        // of the loaded page.
                        cropJob?.cancel()
                        ViewUtils.hide(binding.tertiary as ImageView)
                        imageView.setImageBitmap(bitmap)
                    }
                }
            }
            return
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so it fires once; a view that is still too small
                // registers a new one.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                loadImage(position, model)
            }
        })
    }

    // Shows the placeholder shortly after a load starts, unless the page arrives first.
    fun launchPreviewJob() {
        cropJob?.cancel()
        cropJob = adapter.lifecycleScope.launch {
            // The 50 ms delay keeps the placeholder from flashing when the page loads quickly.
            delay(50L)
            (binding.tertiary as ImageView).visibility = View.VISIBLE
        }
    }
}
