/*
 * Handles the taps on the crop screen, with the action picked by the integer id passed at
 * construction. Id 1 stops the current page's edge-detection job and opens the camera to retake
 * the page, passing the document type and, for ID cards, which side is being retaken. Id 3
 * switches the current page between "No Crop" and "Auto Crop" and recomputes its outline, either
 * off the main thread or from cached points. Both branches read and write state on the owning
 * fragment and its adapter, and any other id does nothing.
 */
package app.filter

import com.syneza.cam.scanner.free.R
import android.content.Intent
import android.view.View
import app.camera.session.DocumentKind
import app.cropping.autoCrop
import app.cropping.cropOutline
import app.cropping.CroppingAdapter
import app.pdf3.ScanUtils
import app.pdf3.documentTypeToKey
import com.telvofen.cropper.PolygonView
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger3 as CoreLogger

/**
 * Both the action and the owning fragment are fixed when the listener is created.
 */
class CropClickListener(val owner: CroppingFragment, private val id: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            1 -> {
                // Retake button
                owner.retakeCount++
                val adapter = owner.croppingAdapter
                // Cancelling the job and clearing detectionStarted stops detection that is still
                // running for the page being replaced.
                adapter?.let {
                    it.job?.cancel()
                    it.job = null
                    it.detectionStarted = false
                }
                // If the fragment is detached, this returns after retakeCount was already raised
                // and detection was already stopped.
                val ctx = owner.context ?: return
                val settings = owner.viewModel.options.value
                val intent = Intent(ctx, CameraActivity::class.java).apply {
                    putExtra("action from retake button", true)
                    putExtra(
                        "user_selected_doc_type",
                        settings.selectedDocumentType
                    )
                    // ID cards: pass the side being retaken
                    if (settings.docKind == DocumentKind.ID_CARD) {
                        // Index 1 sends "BACK" and every other index sends "FRONT", so index 0 or
                        // 2 both give "FRONT".
                        putExtra(
                            "retake_id_card_side",
                            if (owner.getCurrentIndex() == 1) "BACK" else "FRONT"
                        )
                    }
                }
                // The result comes back to the owner's activity-result callback with request code
                // 1994.
                @Suppress("DEPRECATION")
                owner.startActivityForResult(intent, 1994)
                EventsTree.logEvent(
                    "a_result_crop_screen_retry_tap",
                    mapOf("selected_tab_name" to documentTypeToKey(settings.selectedDocumentType))
                )
            }

            3 -> {
                // Crop / No Crop toggle
                owner.logDebug("crop toggle clicked at position=${owner.getCurrentIndex()}")
                // Each `?: return@let` leaves only this block, so the analytics step after it
                // still runs when there is no holder, model or bitmap.
                owner.croppingAdapter?.let { adapter ->
                    val holderView = adapter.getCurrentHolder() ?: return@let
                    val model = holderView.adapter.croppingModels.getOrNull(holderView.adapter.currentPosition) ?: return@let
                    val source = holderView.displayBitmap ?: return@let
                    try {
                        holderView.adapter.overlayEdited = true

                        val activePoly: PolygonView = holderView.binding.polygonOutline
                        activePoly.linePaint.let {
                            it.color = activePoly.defaultColor
                        }

                        val id = model.uniqueId
                        // The model's state is cached, and the target position is read, before the
                        // label changes.
                        holderView.adapter.cacheModelState(model)
                        val position = holderView.adapter.pendingPosition
                        // Only an exact "No Crop" label switches to "Auto Crop"; any other label,
                        // including a missing or unknown one, switches to "No Crop". The new label
                        // is stored under the model's uniqueId.
                        val desired =
                            if (holderView.adapter.getLabel(model) == "No Crop") "Auto Crop" else "No Crop"
                        holderView.adapter.labelById[id] = desired

                        // Outline work runs on Dispatchers.Default inside the adapter's
                        // lifecycleScope, so it stops when that scope is cancelled.
                        if (desired == "No Crop") {
                            holderView.adapter.lifecycleScope.launch(Dispatchers.Default) {
                                cropOutline(
                                    source,
                                    model,
                                    desired,
                                    position,
                                    holderView.adapter,
                                    holderView
                                )
                            }
                        } else {
                            val cached = holderView.adapter.pointsById[id]
                            // Cached points are reused only when they hold four points, and they
                            // are applied directly on the click thread without a coroutine.
                            if (cached != null && ScanUtils.hasFourPoints(cached)) {
                                holderView.applyAutoCrop(
                                    model,
                                    source,
                                    CroppingAdapter.copyPoints(cached),
                                    desired,
                                    true
                                )
                            } else {
                                // Without usable cached points, the outline is detected again in
                                // the background.
                                holderView.adapter.lifecycleScope.launch(Dispatchers.Default) {
                                    autoCrop(
                                        model,
                                        id,
                                        desired,
                                        position,
                                        holderView.adapter,
                                        source,
                                        holderView
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // This catches errors only from the synchronous steps; an exception thrown
                        // inside a launched coroutine does not reach this handler.
                        CoreLogger.e(e)
                    }
                }
                // While extraction is running, no event is logged and only autoCropRequested is
                // set. Otherwise the event name depends on whether cropText currently reads the
                // auto_crop string.
                if (!owner.isExtracting) {
                    val binding = owner.binding
                    val settings = owner.viewModel.options.value
                    EventsTree.logEvent(
                        if (binding?.cropText?.text == owner.getString(
                                R.string.auto_crop
                            )
                        ) "a_result_crop_screen_auto_crop_tap" else "a_result_crop_screen_no_crop_tap",
                        mapOf("selected_tab_name" to documentTypeToKey(settings.selectedDocumentType))
                    )
                } else {
                    owner.autoCropRequested = true
                }
            }

            else -> Unit // the other ids wait in CropClickListenerPending.kt
        }
    }
}
