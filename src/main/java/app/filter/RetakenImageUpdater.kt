package app.filter

import android.content.Context
import android.net.Uri
import app.logging.Logger3
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.model.CroppingModel

/**
 * Applies a retaken image URI to an existing [CroppingFragment.croppingModels] entry in place
 * (without triggering a full RecyclerView reload).
 *
 * Preserves filter name, selected filter index and rotation from the previous model state,
 * clears the adapter caches for the affected item, updates the view model's overlays flow,
 * resubmits the models to the view model only when the adapter has no serialized ids,
 * and notifies the adapter. On failure the error is logged and a toast is shown.
 *
 * [host]    — [CroppingFragment] instance used to access adapter, models, and view model
 * [index]   — Index into [CroppingFragment.croppingModels] of the item being replaced
 * [uri]     — New image URI
 * [context] — Context for the error toast shown by [AppUtils.showCustomToast]
 */
class RetakenImageUpdater(
    private val host: CroppingFragment,
    private val index: Int,
    private val uri: Uri,
    private val context: Context
) {
    fun update() {
        try {
            // An empty list or an index past the end means there is no entry to replace, so
            // nothing changes.
            if (host.croppingModels.isEmpty()) return
            if (index >= host.croppingModels.size) return

            // Update ViewModel overlays
            val currentOverlays = host.viewModel.croppedMarkerListFlow.value.toMutableList()
            // The overlays list may be shorter than the models, so a slot is replaced only if it
            // exists. A fresh list is assigned rather than mutating the flow's current value.
            if (index in currentOverlays.indices) {
                currentOverlays[index] = uri
                host.viewModel.croppedMarkerListFlow.value = currentOverlays
            }

            // Update model — preserves existing filter and rotation
            val existingModel = host.croppingModels[index]
            val filterName = existingModel.filterName
            val filterId = existingModel.selectedFilterIndex
            val rotationCode = existingModel.rotationCode

            // A new model is built: only the URI, filter name, filter index and rotation carry
            // over, and any other fields take their constructor defaults.
            host.croppingModels[index] = CroppingModel(
                originalUri = uri,
                filterName = filterName,
                selectedFilterIndex = filterId,
                rotationCode = rotationCode
            )

            // Clear adapter caches for the replaced item
            host.croppingAdapter?.clearCaches(existingModel.uniqueId)

            // `!= false` is true both when the adapter is null and when its ids are empty; in
            // either case the full list goes to the view model.
            if (host.croppingAdapter?.serializedIds?.isEmpty() != false) {
                host.viewModel.submitModels(host.croppingModels)
            }

            host.croppingAdapter?.notifyItemChanged(index)

            Logger3.logger.d("Retaken image updated at position $index")
        } catch (e: Exception) {
            // Steps already applied before the failure are not rolled back; only a log entry and a
            // toast follow.
            Logger3.logger.e(e, "Error processing retaken image")
            AppUtils.showCustomToast(context, host.getString(R.string.error_processing_retaken_image), false)
        }
    }
}
