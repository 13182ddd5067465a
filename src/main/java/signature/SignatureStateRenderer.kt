/*
 * Applies one SignatureState snapshot to the signature screen's views, keeping nothing itself
 * between calls. Values seen before are stored in activity fields (signatureFilePath,
 * lockedSourcePath, folderId, hasChanges), and each step compares against them. This way the PDF
 * reload, the banner animation and the bitmap decode run only when their input changes, while
 * colours, visibility and the adapter are re-applied on every state.
 */
package signature

import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.signature.action.ActionType
import app.signature.action.SelectSavedSignature
import app.signature.action.SignatureState
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

class SignatureStateRenderer(private val activity: SignatureActivity) :
    FlowCollector<SignatureState> {

    override suspend fun emit(value: SignatureState) {
        val state = value

        // === PDF Loading ===
        state.sourceFilePath?.let { path ->
            if (activity.signatureFilePath != path) {
                activity.signatureFilePath = path
                val file = File(path)
                if (!file.exists()) {
                    activity.showCustomToast(activity.getString(R.string.file_not_found), true)
                    activity.finish()
                } else {
                    activity.binding.pdfView.fromFile(file)
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .defaultPage(state.currentPage)
                        .spacing(2)
                        .onTap(activity)
                        .onPageChange(activity)
                        .onPageScroll(activity)
                        .onLoad(activity)
                        .load()
                }
            }
        }

        // === Button State ===
        activity.changeCount = state.placedFieldCount
        // The action button is enabled only with at least one placed field and no processing: 2
        // fields and idle gives enabled at alpha 1, while any processing or 0 fields gives
        // disabled at 0.5.
        activity.binding.toolbar.actionButton.isEnabled = state.placedFieldCount > 0 && !state.isProcessing
        activity.binding.toolbar.actionButton.alpha =
            if (state.placedFieldCount > 0 && !state.isProcessing) 1f else 0.5f

        // === Hint Banner ===
        // Pops in when the hint text changes and is hidden again by hideRunnable after 4s.
        val bannerText: String? = when (state.activeMode) {
            ActionType.SIGN -> activity.getString(R.string.created_by_me)
            ActionType.TEXT -> activity.getString(R.string.text_field)
            ActionType.DATE -> activity.getString(R.string.select_date)
            // In NONE mode the hint shows only while no field is placed; once one is placed the
            // text becomes null and the banner hides.
            ActionType.NONE -> if (state.placedFieldCount == 0) activity.getString(R.string.tapablebackg) else null
        }

        // lockedSourcePath holds the last banner text applied, so repeated states with the same
        // text do not restart the animation or the 4s timer.
        if (bannerText != activity.lockedSourcePath) {
            activity.lockedSourcePath = bannerText as String?
            val banner = activity.binding.hintBanner
            val hideRunnable = activity.hideRunnable

            if (bannerText == null) {
                banner.removeCallbacks(hideRunnable)
                banner.animate().cancel()
                activity.resetRootScale()
                banner.visibility = View.GONE
                banner.alpha = 1f
            } else {
                activity.binding.badgeText.text = bannerText
                // A pending hide and any running animation are cleared first, so an earlier timer
                // cannot hide the new text early.
                banner.removeCallbacks(hideRunnable)
                banner.animate().cancel()
                activity.resetRootScale()
                // The banner starts invisible at 92% size and grows to full size over 250ms with
                // an overshoot.
                banner.alpha = 0f
                banner.scaleX = 0.92f
                banner.scaleY = 0.92f
                banner.visibility = View.VISIBLE
                banner.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(OvershootInterpolator())
                    .setDuration(250L)
                    .withEndAction(HintBannerAnimator(activity, 0))
                    .start()
                banner.postDelayed(hideRunnable, 4000L)
            }
        }

        // === Tool Icon State ===
        val primary = Color.parseColor("#068FFF")
        val inactive = Color.parseColor("#161717")
        // Only the active mode's icon and label get the primary colour; in NONE mode all three
        // stay inactive.
        activity.binding.iconSign.setColorFilter(if (state.activeMode == ActionType.SIGN) primary else inactive)
        activity.binding.labelSign.setTextColor(if (state.activeMode == ActionType.SIGN) primary else inactive)
        activity.binding.iconText.setColorFilter(if (state.activeMode == ActionType.TEXT) primary else inactive)
        activity.binding.labelText.setTextColor(if (state.activeMode == ActionType.TEXT) primary else inactive)
        activity.binding.iconDate.setColorFilter(if (state.activeMode == ActionType.DATE) primary else inactive)
        activity.binding.labelDate.setTextColor(if (state.activeMode == ActionType.DATE) primary else inactive)

        // === Overlays ===
        if (state.isProcessing) {
            // The loading dialog is built once and then reused; it cannot be cancelled, and its
            // transparent window leaves only the spinner visible.
            if (activity.dialog == null) {
                // The padding is 24dp in pixels: at a density of 2.0 this gives 48px on each side.
                val loaderPadding = activity.resources.displayMetrics.density.times(24).toInt()
                val loader = FrameLayout(activity).apply {
                    setPadding(loaderPadding, loaderPadding, loaderPadding, loaderPadding)
                    addView(ProgressBar(activity).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply { gravity = android.view.Gravity.CENTER }
                    })
                }
                activity.dialog = Dialog(activity).apply {
                    setContentView(loader)
                    setCancelable(false)
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
            // The isShowing checks keep show and dismiss from running on a dialog that is already
            // in that state when processing states repeat.
            activity.dialog?.takeIf { !it.isShowing }?.show()
        } else {
            activity.dialog?.takeIf { it.isShowing }?.dismiss()
        }

        // === Layout Visibility ===
        val isSignMode = state.activeMode == ActionType.SIGN
        activity.binding.rootLayout.visibility = if (isSignMode) View.VISIBLE else View.GONE
        activity.binding.primaryAction.visibility = if (isSignMode) View.VISIBLE else View.GONE

        // === Submit to Adapter ===
        val savedList = state.savedSignatures
        activity.savedAdapter.apply {
            // The adapter's items are replaced in full from the state on every call.
            items.clear()
            items.addAll(savedList)
            notifyDataSetChanged()
        }

        activity.savedAdapter.selectedPath = state.selectedSignaturePath
        activity.savedAdapter.notifyDataSetChanged()

        activity.binding.hintText.visibility =
            if (isSignMode && savedList.isEmpty()) View.VISIBLE else View.GONE

        // hasChanges is set before the dispatch, so the first saved signature is auto-selected at
        // most once per activity, and only in SIGN mode with nothing selected and a non-empty
        // list.
        if (!activity.hasChanges && isSignMode && state.selectedSignaturePath == null && savedList.isNotEmpty()) {
            activity.hasChanges = true
            activity.viewModel.onAction(SelectSavedSignature(savedList.first().filePath))
        }

        // === Bitmap Selection Change ===
        if (state.selectedSignaturePath != activity.folderId) {
            activity.folderId = state.selectedSignaturePath
            activity.bitmap = state.selectedSignaturePath?.let {
                BitmapFactory.decodeFile(it)
            }

            // When a saved signature becomes selected, the manager's current signature is
            // deselected.
            state.selectedSignaturePath?.let {
                activity.signatureManager?.deselectSignature()
            }
        }
    }
}
