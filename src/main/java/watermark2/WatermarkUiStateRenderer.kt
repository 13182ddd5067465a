/*
 * Applies one WatermarkState snapshot to the activity's views and fields: section visibility,
 * image thumbnail, position, font, color, seek bars, apply button, loading dialog and preview
 * shimmer. Several activity fields cache the last applied value, so re-rendering an unchanged
 * state skips reloading the thumbnail or toggling the shimmer. When the preview is Ready, a new
 * renderWatermark call is launched on the activity's executor with values derived from current and
 * committed slider positions.
 */
package watermark2

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ads2.MathUtils
import androidx.core.content.res.ResourcesCompat
import app.util8.ViewUtils
import app.watermark2.Loading
import app.watermark2.Ready
import app.watermark2.WatermarkState
import app.watermark2.WatermarkType
import com.bumptech.glide.Glide
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import kotlinx.coroutines.launch

class WatermarkUiStateRenderer(private val activity: AddWatermarkActivity) {

    fun render(uiState: WatermarkState) {
        val binding = activity.binding
        val textMode = uiState.watermarkType == WatermarkType.TEXT
        binding.textSection.visibility = if (textMode) View.VISIBLE else View.GONE
        binding.imageSection.visibility = if (textMode) View.GONE else View.VISIBLE

        if (uiState.hasImage) {
            binding.selectedFileName.text = uiState.imageFileName
            binding.fileSizeText.text = uiState.imageFileSizeLabel
            binding.fileSizeText.visibility = View.VISIBLE
            binding.removeImageButton.visibility = View.VISIBLE
            // watermarkText holds the last loaded image path, so Glide reloads only when the path
            // changes; a null path still updates the field but loads nothing.
            if (uiState.selectedImagePath != activity.watermarkText) {
                activity.watermarkText = uiState.selectedImagePath
                uiState.selectedImagePath?.let { path ->
                    Glide.with(activity)
                        .load(
                            Uri.parse(path)
                        )
                        .placeholder(R.drawable.thumbnail_placeholder)
                        .error(R.drawable.thumbnail_placeholder)
                        .centerCrop()
                        .into(binding.ivWatermarkThumbnail)
                    binding.ivWatermarkThumbnail.isSelected = true
                }
            }
        } else {
            binding.selectedFileName.text = activity.getString(R.string.no_image_selected)
            binding.fileSizeText.visibility = View.GONE
            binding.removeImageButton.visibility = View.GONE
            // Resets the thumbnail only once, on the first render after a shown image is cleared.
            if (activity.watermarkText != null) {
                activity.watermarkText = null
                binding.ivWatermarkThumbnail.setImageResource(R.drawable.thumbnail_placeholder)
                binding.ivWatermarkThumbnail.isSelected = false
            }
        }

        activity.alignment = uiState.selectedPosition
        binding.positionText.text = uiState.selectedPosition.label

        activity.fontFamily = uiState.selectedFontFamily
        binding.fontText.text = uiState.selectedFontFamily.label
        // The font is looked up by the family's file name; an unknown name yields id 0, and the
        // resulting getFont failure is swallowed, keeping the previous typeface.
        runCatching {
            binding.fontText.typeface = ResourcesCompat.getFont(
                activity, activity.resources.getIdentifier(uiState.selectedFontFamily.fileName, "font", activity.packageName)
            )
        }

        // A color missing from activity.colors gives index -1, which is stored as 0.
        val colorIndex = activity.colors.indexOf(uiState.selectedColor)
        activity.permissionRequestCount = if (colorIndex >= 0) colorIndex else 0
        (binding.colorSwatch.background as? GradientDrawable)?.setColor(uiState.selectedColor)

        // Progress is written only when it differs from the state, so a value the seek bar already
        // shows is not reassigned.
        if (binding.sizeSeekBar.progress != uiState.sizeValue) binding.sizeSeekBar.progress = uiState.sizeValue
        if (binding.opacitySeekBar.progress != uiState.opacityValue) binding.opacitySeekBar.progress = uiState.opacityValue
        if (binding.rotationSeekBar.progress != uiState.rotationValue) binding.rotationSeekBar.progress = uiState.rotationValue

        binding.sizeValueText.text = uiState.sizeValue.toString()
        binding.opacityValueText.text = "${uiState.opacityValue}%"
        // Maps the 0..100 slider to degrees with integer math: 50 gives 50*360/100 = 180°.
        binding.rotationValueText.text = "${MathUtils.clamp(uiState.rotationValue, 0, 100) * 360 / 100}\u00B0"

        binding.applyButton.isEnabled = !uiState.isProcessing
        binding.applyButton.alpha = if (uiState.isProcessing) 0.5f else 1.0f

        if (uiState.isProcessing) {
            val dialog = activity.loadingDialog
            // The dialog is shown only if not already visible and the activity can still host a
            // window; it is built once and then reused from activity.loadingDialog.
            if ((dialog == null || !dialog.isShowing) && !activity.isFinishing && !activity.isDestroyed) {
                (activity.loadingDialog ?: Dialog(activity, R.style.DialogLoadingStyle).also {
                    it.setContentView(R.layout.dialog_process)
                    it.setCancelable(false)
                    it.findViewById<TextView>(R.id.processMessageText)?.text =
                        activity.getString(R.string.processing, "")
                    activity.loadingDialog = it
                }).show()
            }
        } else {
            activity.loadingDialog?.takeIf { it.isShowing }?.dismiss()
        }

        // Re-render the preview, replacing any render still in progress
        val preview = uiState.preview as? Ready
        // A recycled base bitmap cannot be drawn, so no render starts for it.
        if (preview != null && !preview.base.isRecycled) {
            // Opacity as a 0..255 alpha: 50% gives 50*255/100 = 127 after integer division.
            val opacityInt = MathUtils.clamp(uiState.opacityValue, 0, 100) * 255 / 100
            // Scale is relative to the committed size, and maxOf prevents division by zero; size
            // 60 over committed 40 gives 1.5.
            val rawScale = uiState.sizeValue.toFloat() / maxOf(1, uiState.committedSizeValue)
            // Rotation delta in degrees from the committed position, each side truncated before
            // subtracting: 50 and 25 give 180 − 90 = 90.
            val rawRotation = (MathUtils.clamp(uiState.rotationValue, 0, 100) * 360 / 100 -
                    MathUtils.clamp(uiState.committedRotationValue, 0, 100) * 360 / 100).toFloat()
            val rawOpacity = (MathUtils.clamp(uiState.sizeValue, 0, 100) * 3).toFloat().coerceAtLeast(1f)
            val rawAdjustedRotation = (MathUtils.clamp(uiState.rotationValue, 0, 100) * 360 / 100).toFloat()
            activity.renderJob?.cancel()
            // Runs with activity.executor as dispatcher inside lifecycleScope, so the job is also
            // cancelled when the activity is destroyed.
            activity.renderJob = activity.lifecycleScope.launch(activity.executor) {
                renderWatermark(
                    preview.base,
                    activity,
                    opacityInt,
                    preview.tiled,
                    rawOpacity,
                    rawAdjustedRotation,
                    preview.overlay,
                    rawScale,
                    rawRotation,
                )
            }
        }

        val pending = uiState.preview is Loading
        // hasPendingChanges mirrors whether the preview is Loading, so the shimmer changes only on
        // a transition.
        if (pending != activity.hasPendingChanges) {
            activity.hasPendingChanges = pending
            if (pending) {
                ViewUtils.setVisibilityPosted(binding.shimmerPreview, true)
                // Start the shimmer animation only if it is attached and not already running
                if (!binding.shimmerPreview.isShimmerStarted) binding.shimmerPreview.startShimmer()
            } else {
                binding.shimmerPreview.stopShimmer()
                ViewUtils.setVisibilityPosted(binding.shimmerPreview, false)
            }
        }
    }
}
