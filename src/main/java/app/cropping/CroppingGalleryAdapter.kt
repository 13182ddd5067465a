/*
 * Shows one cropping page per model and keeps a map from each position to the holder currently
 * bound there, so updateBitmap, setItemSelected and clearHolders can reach holders without a
 * rebind. The full bind compares what the holder remembers (position, preview, source uri, file
 * fingerprint, document mode) with the model and reloads only when something differs. Loads run on
 * lifecycleScope, and their results are applied only if the holder is still bound to the same
 * position. The "bottom_sheet" payload changes how each image fits its view without reloading it.
 */
package app.cropping

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import arrays.ArrayUtils
import app.ads2.MultiRoleHolder
import com.alexvasilkov.gestures.Settings
import com.alexvasilkov.gestures.views.GestureImageView
import com.syneza.cam.scanner.free.model.CroppingModel
import app.core.ServiceDefinition
import app.editor2.CropViewModel
import app.export.FilterDisplayPage
import app.export.MultiHelper
import app.filter.ClickHandler
import app.filter.EditorActionHandler
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.pdf3.FrameBitmapCoroutine
import app.camera.session.DocumentKind
import app.util8.ViewUtils
import D5.AppUtils
import views.BindingUtils

/**
 * Adapter showing one page per [CroppingModel] on the cropping screen. Every position
 * has its own view type and a stable id equal to the position.
 *
 * @param context Context used to load the pages.
 */
class CroppingGalleryAdapter(
    val context: Context,
    val croppingModelList: ArrayList<CroppingModel>,
    val lifecycleScope: LifecycleCoroutineScope,
    val thumbnailSize: Int,
    val outputDir: File?,
    val cropChangeListener: CropViewModel?,
    val onImageLoaded: ServiceDefinition,
    val onImageTapped: EditorActionHandler
) : RecyclerView.Adapter<CroppingViewHolder>() {

    /**
     * Key into activeHolders for setItemSelected; if no holder is mapped there, selection changes
     * do nothing.
     */
    var selectedPosition: Int = 0
    /** True once the "bottom_sheet" payload has been sent to the items. */
    var showBottomSheet: Boolean = false

    init {
        // getItemId returns the position, so every id is just that item's index.
        setHasStableIds(true)
    }

    // Holder currently bound at each position.
    val activeHolders = LinkedHashMap<Int, CroppingViewHolder>()

    /** Document mode the holders are bound with; a holder bound with another mode reloads its page. */
    var lastDocMode: DocumentKind = DocumentKind.NORMAL
    val docModeMapper = MultiHelper(0)

    /**
     * Built anew on each access, with one page per model index, each wrapping a one-element list:
     * three models give pages for [0], [1] and [2]. getItemCount reads its size, so each count
     * call rebuilds the list.
     */
    val actionItems: List<FilterDisplayPage>
        get() {
            val ids = 0 until croppingModelList.size
            return ids.map { id ->
                val index : Int = id
                FilterDisplayPage(ArrayUtils.singletonListOf(index))
            }
        }

    /**
     * Holders stay attached to the RecyclerView; because their previewBitmap is now null, their
     * next full bind always reloads.
     */
    fun clearHolders() {
        for (holder in activeHolders.values) {
            holder.clearBinding()
        }
        activeHolders.clear()
    }

    fun onBottomSheetShown() {
        if (!showBottomSheet) {
            showBottomSheet = true
            // Only the first call notifies, and it covers every item; the payload path adjusts the
            // gesture fit without reloading pages.
            notifyItemRangeChanged(0, itemCount, "bottom_sheet")
        }
    }

    fun setItemSelected(selected: Boolean) {
        // With no holder at selectedPosition, the holder's selected flag stays unchanged.
        val holder = activeHolders[selectedPosition] ?: return
        if (selected != holder.selected) {
            holder.selected = selected
            if (!selected) {
                // Deselecting restores the cached preview, but only if that bitmap has not been
                // recycled.
                holder.previewBitmap?.takeIf { !it.isRecycled }?.let { holder.imageView.setImageBitmap(it) }
            } else {
                val position = holder.boundPosition
                val adapter = holder.adapter
                val model = adapter.croppingModelList.getOrNull(position) ?: return
                // Selecting decodes the full original off the main thread. The check on the main
                // thread drops the result if the holder was deselected or rebound to another
                // position during the decode.
                adapter.lifecycleScope.launch(Dispatchers.IO) {
                    val original = withContext(
                        Dispatchers.IO, FrameBitmapCoroutine(adapter.context, model.originalUri)
                    )
                    withContext(Dispatchers.Main) {
                        if (original != null && holder.selected && holder.boundPosition == position) {
                            holder.imageView.setImageBitmap(original)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = actionItems.size

    override fun getItemId(position : Int): Long {
        return position.toLong()
    }
    /**
     * Each position has its own view type, so a holder created for one position is only ever
     * rebound to that position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun updateBitmap(bitmap: Bitmap, position: Int) {
        if (position >= 0 && position < croppingModelList.size) {
            // The mapped holder must still be bound to this position. Otherwise a full rebind is
            // requested instead. Out-of-range positions are ignored.
            val holder = activeHolders[position]?.takeIf { it.boundPosition == position }
            if (holder != null) {
                // The filter and load jobs are cancelled so a late result cannot replace the
                // bitmap set here.
                holder.filterJob?.cancel()
                holder.detectJob?.cancel()
                holder.previewBitmap = bitmap
                // Cancelling the placeholder job keeps the placeholder from appearing over the
                // bitmap that was just set.
                holder.cropJob?.cancel()
                ViewUtils.hide(holder.binding.tertiary as ImageView)
                holder.imageView.setImageBitmap(bitmap)
                return
            }
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CroppingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558682, parent, false)
        val layout = view as FrameLayout
        // Tracks which lookup failed. It starts as the placeholder id and switches to the image id
        // once the placeholder is found, so the exception names the first missing view.
        var missingId = 2131363051
        val placeholder = BindingUtils.findChildViewById(2131363051, view) as ImageView?
        if (placeholder != null) {
            missingId = 2131363467
            val image = BindingUtils.findChildViewById(2131363467, view) as GestureImageView?
            if (image != null) {
                // The holder later reads the placeholder as tertiary and the image as quaternary,
                // and uses the layout as the item root.
                val binding = MultiRoleHolder(14, layout, layout, placeholder, image)
                return CroppingViewHolder(this, binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: CroppingViewHolder, position: Int) {
        // For a position outside the model list, nothing is bound and activeHolders is not
        // updated.
        val model = croppingModelList.getOrNull(position) ?: return
        val adapter = holder.adapter
        val overlayClick = ClickHandler(adapter, position, 7)

        // A holder still showing this page with the same source and mode keeps its image.
        val sourceUri = AppUtils.getBestUri(model)
        // Example: same position, same uri, same fingerprint and same mode means no reload, only
        // the map update below. Changing lastDocMode forces every holder to reload on its next
        // bind.
        if (holder.boundPosition != position
            || holder.previewBitmap == null
            || holder.sourceUri != sourceUri
            || holder.uriKey != AppUtils.getFileFingerprint(sourceUri)
            || holder.docMode != adapter.lastDocMode
        ) {
            // Same page and mode with an existing preview, for example after the source file
            // changed, keeps the old image visible while reloading, with no placeholder.
            val alreadyShowingBaseImage = holder.previewBitmap != null
                    && holder.uniqueId == model.uniqueId
                    && holder.docMode == adapter.lastDocMode
            // Cancel any in-flight loads for this holder when rebinding.
            holder.detectJob?.cancel()
            holder.filterJob?.cancel()
            holder.boundPosition = position
            holder.docMode = adapter.lastDocMode
            holder.uniqueId = model.uniqueId
            if (alreadyShowingBaseImage) {
                holder.imageView.setOnClickListener(overlayClick)
                // When a filter is set, a scaled crop exists and no filtered file exists yet,
                // loadPreview returns the scaled crop. Unlike loadImage, this path does not update
                // sourceUri or uriKey.
                if (model.scaledCroppedFilteredRotatedFileUri == null && model.scaledCroppedFileUri != null
                    && model.filterName != null) {
                    holder.filterJob = adapter.lifecycleScope.launch {
                        val bitmap = withContext(Dispatchers.IO) { holder.loadPreview(model, position) }
                        if (bitmap != null && holder.boundPosition == position) {
                            holder.previewBitmap = bitmap
                            holder.imageView.setImageBitmap(bitmap)
                        }
                    }
                } else {
                    holder.loadImage(position, model)
                }
            } else {
                // Fresh bind: the old image is cleared, the placeholder is scheduled, and then the
                // load starts.
                val image = holder.binding.quaternary as GestureImageView
                image.visibility = View.VISIBLE
                image.setImageBitmap(null)
                holder.previewBitmap = null
                holder.launchPreviewJob()
                holder.imageView.setOnClickListener(overlayClick)
                holder.loadImage(position, model)
            }
        }

        // Keep this holder mapped to [position] only.
        activeHolders.entries
            .filter { it.value === holder && it.key != position }
            .map { it.key }
            .forEach { activeHolders.remove(it) }

        // Replaces any other holder that was mapped to this position.
        activeHolders[position] = holder
    }

    override fun onViewRecycled(holder: CroppingViewHolder) {
        super.onViewRecycled(holder)

        // Drop the recycled holder from [activeHolders].
        activeHolders.entries.firstOrNull { it.value === holder }
            ?.let { activeHolders.remove(it.key) }
        // boundPosition is kept, but previewBitmap is cleared, so the next full bind reloads.
        holder.clearBinding()
    }

    override fun onBindViewHolder(
        holder: CroppingViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, the default implementation runs the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // When "bottom_sheet" is present, it returns without a full bind, even if other payloads
        // are queued with it.
        if (payloads.contains("bottom_sheet")) {
            val image = holder.binding.quaternary as GestureImageView
            val settings = image.controller.settings
            settings.setFitMethod(Settings.Fit.INSIDE)
            settings.setFillViewport(false)
            // The new fit settings take effect only after updateState.
            image.controller.updateState()
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }
}
