/*
 * Handles taps on the crop screen, with `id` choosing the action. 0 goes back, 2 rotates the
 * current page, 4 validates every page's crop points before continuing, 5 opens text extraction or
 * a paywall, 6 and 7 step the pager, and any other id except 1 and 3 asks before deleting a page.
 * A rotation happens in stages. It builds a rotated bitmap on the calling thread and swaps a
 * separate display copy into the page holder. It then rotates the page's quad and its cached
 * points and clears the model's derived file URIs. Last, it starts a RotatePageJob on the IO
 * dispatcher, tracked in the adapter's `pendingTasks`. The Done action either jumps to the first
 * page with invalid points or launches `CropFlowCoroutine`.
 */
package app.filter

import app.pdf3.documentTypeToKey
import com.syneza.cam.scanner.free.R
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.billing.model.PremiumTrigger
import app.billing.model.RequiresPremium
import app.camera.session.DocumentKind
import app.cropping.AutoCropContinuation
import app.cropping.CropOutlineContinuation
import app.cropping.CroppingAdapter
import app.cropping.RotatePageJob
import app.pdf3.ScanUtils
import app.ui.AppUtils
import app.util8.ViewUtils
import com.telvofen.cropper.PolygonView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import databinding.IncludeBinding
import event.ActionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.CoreLogger
import tool.ToolType

/** The ids of [CropClickListener] whose members are still out of the build; each moves back there when they come in. */
class CropClickListenerPending(val owner: CroppingFragment, private val id: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            0 -> {
                owner.onBackPressed()
            }

            1 -> Unit // moved back to CropClickListener.kt

            2 -> {
                // Rotate button
                owner.croppingAdapter?.let { adapter ->
                    val pos = adapter.getCurrentPosition()
                    // A missing model, holder or display bitmap ends the rotation quietly, but the
                    // rotate-tap event after this block is still logged.
                    val model = adapter.croppingModels.getOrNull(pos) ?: return@let
                    val holderView = adapter.getCurrentHolder() ?: return@let
                    val source = holderView.displayBitmap ?: return@let

                    // Live points from the page's editor win over the saved `map`, so unsaved
                    // handle drags get rotated too.
                    val pts = adapter.getCurrentPoints(pos) ?: model.map
                    // Called before any model field below is changed.
                    adapter.cacheModelState(model)

                    // Captured at tap time, so the background job receives this value even if
                    // `pendingPosition` changes before the job runs.
                    val snapshotPending = adapter.pendingPosition
                    val w = source.width
                    val h = source.height

                    // If rotating fails, log the tap and stop here.
                    val rotated: Bitmap =
                        try {
                            // A 90° turn swaps the dimensions. For example, a 1000×1500 source
                            // gives a 1500×1000 bitmap, and `filter = true` smooths the
                            // resampling.
                            Bitmap.createBitmap(source, 0, 0, w, h, Matrix().apply {
                                postRotate(90f)
                            }, true)
                        } catch (e: Throwable) {
                            // Catching Throwable also covers OutOfMemoryError. `return` leaves
                            // onClick entirely, so the event is logged here because the log after
                            // the block is never reached.
                            CoreLogger.e(e, "rotateCurrentPage: bitmap rotate failed at $pos")
                            val settingsForLog = owner.getViewModel().settingsHolder.flow.value
                            EventsTree.logEvent(
                                "a_result_crop_screen_rotate_tap",
                                mapOf("selected_tab_name" to documentTypeToKey(settingsForLog.selectedDocumentType))
                            )
                            return
                        }

                    // It is given the pre-rotation height `h`, which is the rotated image's width.
                    // The result can be null.
                    val rotatedPoints = CroppingAdapter.rotateQuad(pts, h)

                    val desiredLabel = adapter.getLabel(model)
                    val newDisplay: Bitmap? =
                        if (rotated.isRecycled) {
                            CoreLogger.e("Source bitmap is recycled, cannot create display copy")
                            null
                        } else {
                            try {
                                // A separate copy is made for display, so the holder owns its own
                                // bitmap while `rotated` is handed to the background job. `config`
                                // can be null, in which case ARGB_8888 is used.
                                rotated.copy(rotated.config ?: Bitmap.Config.ARGB_8888, false)
                            } catch (e: OutOfMemoryError) {
                                CoreLogger.e(
                                    e,
                                    "OutOfMemoryError while creating owned display bitmap copy"
                                )
                                null
                            } catch (e: Exception) {
                                CoreLogger.e(e, "Failed to create owned display bitmap copy")
                                null
                            }
                        }
                    // Without a display copy the rotation is abandoned: `rotated` is freed and no
                    // model field is touched.
                    if (newDisplay == null) {
                        if (!rotated.isRecycled) rotated.recycle()
                    } else {
                        val displayBitmap = newDisplay

                        // `revealPending` is set with the polygon hidden, and is cleared only when
                        // `rotatedPoints` turns out to be null; otherwise `setupPolygon` receives
                        // the new points.
                        holderView.revealPending = true
                        holderView.selected = true

                        holderView.binding.polygonView.setVisibility(View.INVISIBLE)
                        holderView.binding.polygonView.setMatrixInit(false)

                        // The holder's load job is cancelled before the rotated bitmap is set on
                        // the view.
                        holderView.loadJob?.cancel()
                        ViewUtils.postGone(holderView.binding.ivPlaceholder)

                        // The old bitmap is recycled only if it is a different, still-live object.
                        // A failure here is logged and does not stop the rotation.
                        holderView.displayBitmap?.let { old ->
                            if (old != displayBitmap && !old.isRecycled) {
                                try {
                                    old.recycle()
                                } catch (e: Exception) {
                                    CoreLogger.e(e, "recycle old bitmap on rotate")
                                }
                            }
                        }
                        holderView.displayBitmap = displayBitmap

                        // The pixels themselves are now rotated, so any running animation is
                        // cancelled and the view's rotation is reset to 0; otherwise the image
                        // would be turned twice.
                        holderView.binding.imageView.animate().cancel()
                        holderView.binding.imageView.rotation = 0f
                        holderView.binding.imageView.setImageBitmap(displayBitmap)
                        holderView.binding.polygonView.setSourceImageView(holderView.binding.imageView)
                        holderView.binding.imageView.requestLayout()

                        if (rotatedPoints != null) {
                            holderView.setupPolygon(
                                rotatedPoints,
                                displayBitmap,
                                desiredLabel
                            )
                        } else {
                            holderView.revealPending = false
                        }
                    }

                    if (newDisplay == null) {
                        return@let
                    }

                    // Cycles through 0, 90, 180, 270 and back to 0, with null counted as 0. For
                    // example, 270 becomes (270 + 90) % 360 = 0.
                    model.rotationCode = ((model.rotationCode ?: 0) + 90) % 360
                    adapter.detectedIds.add(model.uniqueId)
                    // Becomes null if `rotateQuad` could not rotate the points.
                    model.map = rotatedPoints
                    // Taken from `rotated`, so these are the swapped dimensions.
                    model.bitmapWidth = rotated.width
                    model.bitmapHeight = rotated.height
                    // The derived quad, the cropped and filtered file URIs and the last cropped
                    // map all describe the old orientation, so they are cleared and the filter is
                    // marked as not applied.
                    model.preDetectedQuadNormalized = null
                    model.scaledCroppedFileUri = null
                    model.scaledCroppedFilteredRotatedFileUri = null
                    model.scaledFilteredFileUri = null
                    model.isCurrentFilterApplied = false
                    model.lastCroppedMap = null

                    // Cached points for this page are rotated with the same `h` so they stay in
                    // step with `map`; if they cannot be rotated, they are dropped.
                    adapter.pointsById[model.uniqueId]?.let { cached ->
                        val cachedRotated = CroppingAdapter.rotateQuad(cached, h)
                        if (cachedRotated != null) {
                            adapter.pointsById[model.uniqueId] = cachedRotated
                        } else {
                            adapter.pointsById.remove(model.uniqueId)
                        }
                    }

                    // The job receives `rotated`, not the display copy that the holder now owns.
                    val job = adapter.lifecycleScope.launch(Dispatchers.IO) {
                        RotatePageJob(
                            adapter,
                            rotated,
                            pos,
                            snapshotPending,
                            model
                        )
                    }
                    adapter.pendingTasks.add(job)
                    // The job leaves `pendingTasks` once it completes normally, fails or is
                    // cancelled.
                    job.invokeOnCompletion { _ -> adapter.pendingTasks.remove(job) }
                }
                // Runs after the block above, including its early exits, but not after the
                // `return` in the rotate catch.
                val settingsForLog = owner.getViewModel().settingsHolder.flow.value
                EventsTree.logEvent(
                    "a_result_crop_screen_rotate_tap",
                    mapOf("selected_tab_name" to documentTypeToKey(settingsForLog.selectedDocumentType))
                )
            }

            3 -> Unit // moved back to CropClickListener.kt

            4 -> {
                // Done: check the crop points of every page before continuing
                val settings = owner.getViewModel().settingsHolder.flow.value
                CroppingFragment.logDebug("crop done clicked")
                CoreLogger.logEvent("a_scan_result_crop_screen_done")
                EventsTree.logEvent(
                    "a_result_crop_screen_done_tap",
                    mapOf("selected_tab_name" to documentTypeToKey(settings.selectedDocumentType))
                )
                CroppingFragment.logDebug("onCropDoneClicked start")
                // Users arriving from text extraction skip point validation completely.
                if (settings.isUserFromExtractText) {
                    owner.onExtractTextClick()
                } else {
                    val invalidIndices = mutableListOf<Int>()
                    val adapter = owner.croppingAdapter
                    val models = owner.croppingModels

                    if (adapter == null) {
                        // With no adapter, every page is checked against its saved `map`, and a
                        // null map counts as invalid.
                        models.forEachIndexed { idx, model ->
                            val pts = model.map
                            if (pts == null || !ScanUtils.isPolygonShapeValid(pts)) {
                                invalidIndices.add(idx)
                            }
                        }
                    } else {
                        // A page is checked only if its holder is loaded or it has no cropped file
                        // yet. Pages that already have a cropped file and no loaded holder are
                        // skipped.
                        models.forEachIndexed { idx, model ->
                            val wasLoaded =
                                adapter.holdersByPosition.containsKey(idx)
                            val needsValidation = wasLoaded || model.scaledCroppedFileUri == null
                            if (!needsValidation) return@forEachIndexed

                            val pts = if (wasLoaded) adapter.getCurrentPoints(idx) ?: model.map else model.map
                            val stillLoading = model.map == null
                            // A page whose `map` is still null is never flagged, even when its
                            // holder is loaded. For example, a loaded page with a null map gives
                            // `willValidate` = false.
                            val willValidate = !stillLoading && (wasLoaded || (model.map != null && model.scaledCroppedFileUri == null))

                            android.util.Log.d(
                                "CropSave",
                                "check idx=$idx loaded=$wasLoaded rot=${model.rotationCode} mapNull=${model.map == null} croppedUriNull=${model.scaledCroppedFileUri == null} stillLoading=$stillLoading willValidate=$willValidate pts=$pts valid=${pts != null && ScanUtils.isPolygonShapeValid(pts)}"
                            )

                            if (willValidate && (pts == null || !ScanUtils.isPolygonShapeValid(pts))) {
                                invalidIndices.add(idx)
                            }
                        }
                        android.util.Log.d(
                            "CropSave",
                            "checkInvalidPointsAcrossAllItems → invalidIndices=$invalidIndices"
                        )
                    }

                    if (invalidIndices.isEmpty()) {
                        val followerId = owner.viewLifecycleOwner
                        // Runs on the view lifecycle's scope, so the crop flow is cancelled along
                        // with the fragment's view.
                        followerId.lifecycleScope.launch(Dispatchers.Default) {
                            CropFlowCoroutine.invoke(owner)
                        }
                    } else {
                        val ctx = owner.context
                        // With no context, neither the jump nor the toast happens; only the
                        // failure debug line is logged.
                        if (ctx != null) {
                            // Finds the smallest invalid index. For example, [3, 1, 4] gives 1.
                            var minIndex = invalidIndices[0]
                            invalidIndices.forEach { if (minIndex > it) minIndex = it }
                            if (minIndex in models.indices) {
                                owner.binding?.pager?.setCurrentItem(minIndex, true)
                                // Posted so the points are reapplied after the pager has started
                                // moving to that page.
                                owner.binding?.pager?.post({
                                    owner.reapplyValidationPointsForMissing(minIndex)
                                })
                            }
                            AppUtils.showCustomToast(
                                ctx,
                                owner.getString(R.string.cropping_failed_invalid_points),
                                false
                            )
                            android.util.Log.d(
                                "CropSave",
                                "BLOCKED invalidIndices=$invalidIndices jumpTo=$minIndex (toast shown)"
                            )
                            CoreLogger.d("validateAndNavigateIfNeeded blocked: invalid indices=$invalidIndices, restored=$minIndex")
                        }
                        CroppingFragment.logDebug("onCropDoneClicked validation failed")
                    }
                }
            }

            5 -> {
                if (owner.binding?.bottomBar?.visibility == View.VISIBLE) {
                    // The callback is set before the paywall launches. The EXTRACT_TEXT action is
                    // dispatched whichever branch runs.
                    owner.paywallCallback = LifecycleOwnerProvider(owner, 3)
                    val px = owner.creditsProvider.value.pageDataSource.current().plan
                    owner.paywallLauncher.launch(RequiresPremium(PremiumTrigger.PAYWALL, px))
                } else {
                    owner.onExtractTextClick()
                }
                owner.sharedViewModel.value.dispatch(ActionEvent(ToolType.EXTRACT_TEXT))
            }

            6 -> {
                // Falls back to page 0 when the binding is null.
                val pagerPos = owner.binding?.pager?.currentItem ?: 0
                val mItemCount = owner.croppingModels.size

                // With 3 pages, position 2 is the last one, so the pager does not move.
                if (pagerPos < mItemCount - 1) {
                    owner.binding?.pager?.setCurrentItem(pagerPos + 1)
                }
            }

            7 -> {
                val pagerPos = owner.binding?.pager?.currentItem ?: 0

                // Position 0 is the first page, so there is nothing earlier to move to.
                if (pagerPos > 0) {
                    owner.binding?.pager?.setCurrentItem(pagerPos - 1)
                }
            }

            else -> {
                // Delete page: ask for confirmation
                try {
                    val ctx = owner.context
                    if (ctx != null) {
                        val dialog = MaterialAlertDialogBuilder(ctx, R.style.NoOverlayVeeDialog)
                        val dialogBinding = IncludeBinding.inflate(LayoutInflater.from(ctx))
                        dialog.setView(dialogBinding.root)

                        // The dialog is created before the button listeners so that both listeners
                        // can be given the same AlertDialog.
                        val alertDialog = dialog.create()

                        dialogBinding.contentView.text = owner.getString(R.string.delete_page)
                        dialogBinding.bodyView.text =
                            "${owner.getString(R.string.delete_page_message2)}"

                        val settings = owner.getViewModel().settingsHolder.flow.value
                        EventsTree.logEvent(
                            "a_result_crop_delete_popup_shown",
                            mapOf("selected_tab_name" to documentTypeToKey(settings.selectedDocumentType))
                        )

                        // The second button confirms the deletion and the first cancels; each
                        // listener gets the screen and the dialog.
                        dialogBinding.secondButton.setOnClickListener(
                            ConfirmDeleteClickListener(owner, alertDialog)
                        )
                        dialogBinding.firstButton.setOnClickListener(
                            CancelDialogClickListener(owner, alertDialog)
                        )

                        alertDialog.show()
                    }
                } catch (e: Exception) {
                    // Any failure while building or showing the dialog is logged and reported with
                    // a toast instead of being thrown.
                    CoreLogger.e(e, "Error showing delete dialog")
                    owner.context?.let { AppUtils.showCustomToast(it, owner.getString(R.string.error_showing_delete_dialog), false) }
                }
                // The delete tap is logged whether or not the dialog could be shown.
                val settings = owner.getViewModel().settingsHolder.flow.value
                EventsTree.logEvent(
                    "a_result_crop_screen_delete_tap",
                    mapOf("selected_tab_name" to documentTypeToKey(settings.selectedDocumentType))
                )
            }
        }
    }
}
