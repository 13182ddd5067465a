/*
 * Estimates how large a saved image would be at each quality level by shrinking a bitmap and
 * measuring its JPEG output in memory, formats those byte counts, and shows them in four
 * label/progress-bar rows of the quality picker. Both size estimators key their work by the
 * hashCode of a string built from their inputs, and share BitmapSaver's cachedHash, cachedSizes
 * and running calculation. A cached map that holds any positive value is reused. Otherwise the
 * stale cache is dropped, the pending job is cancelled, a loading state is shown, and a new
 * calculation is started. setupQualityOptions sets up row selection and, in one mode, sends the
 * Original row through a popup before reporting the choice.
 */
@file:JvmName("ImageSizeEstimatorKt")

package app.pdf3

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ads2.ImageFilterHelper
import app.analytics.AnalyticsHelper
import app.ui.binding.MainLayoutBinding
import app.watermark.Strings
import app.pdf3.AnalyticsLogger as EventLogger
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.log10
import kotlin.math.pow

/**
 * Returns the input instance itself when no scaling is needed, so callers should only recycle the
 * result when it differs from the bitmap they passed in.
 */
fun scaleBitmapTo(bitmap: Bitmap, maxDimension: Int): Bitmap =
    scaleBitmap(bitmap, maxDimension)

/**
 * Measures a scaled copy rather than the full bitmap. The copy is recycled in finally only when it
 * is a new object, so the caller's bitmap is never recycled, even if compression throws.
 */
fun estimateCompressedSize(bitmap: Bitmap, quality: SaveQuality): Long {
    val scaled = scaleBitmap(bitmap, quality.qualityToMaxDimension())
    return try {
        scaled.compressedSizeBytes(quality.jpegQuality())
    } finally {
        if (scaled != bitmap && !scaled.isRecycled) scaled.recycle()
    }
}

/**
 * Encodes into a throwaway in-memory stream and returns the number of bytes written, which gives
 * the encoded size without touching storage.
 */
internal fun Bitmap.compressedSizeBytes(quality: Int): Long {
    val size = ByteArrayOutputStream().use { stream ->
        compress(Bitmap.CompressFormat.JPEG, quality, stream)
        stream.size()
    }
    return size.toLong()
}

private fun scaleBitmap(bitmap: Bitmap, maxDimension: Int): Bitmap {
    // Int.MIN_VALUE means "keep full size": the bitmap is returned unchanged.
    if (maxDimension == Int.MIN_VALUE) return bitmap
    val largerSide = maxOf(bitmap.width, bitmap.height)
    // Images whose larger side is already at or below the limit are returned as-is, so images are
    // only ever scaled down, never up.
    if (largerSide <= maxDimension) return bitmap
    // Worked example: a 4000×3000 bitmap with maxDimension 2000 gives scale 0.5 and a 2000×1500
    // result.
    val scale = maxDimension.toFloat() / largerSide
    // coerceAtLeast(1) keeps very thin images valid. For a 4000×1 bitmap at limit 2000, the height
    // works out to 0 and is raised to 1.
    val w = (bitmap.width * scale).toInt().coerceAtLeast(1)
    val h = (bitmap.height * scale).toInt().coerceAtLeast(1)
    return Bitmap.createScaledBitmap(bitmap, w, h, true)
}

fun formatFileSize(bytes: Long): String {
    // Guards log10, which would give negative infinity or NaN for zero or negative input.
    if (bytes <= 0L) return "0 B"
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // digitGroup is floor(log base 1024 of bytes), which selects the unit. For 1536 bytes:
    // log10(1536)/log10(1024) ≈ 1.06, so group 1 (KB).
    val digitGroup = (log10(bytes.toDouble()) / log10(1024.0)).toInt()

    val value = bytes / 1024.0.pow(digitGroup.toDouble())

    // Continuing the example, 1536/1024 = 1.5, giving "1.5 KB". The format uses the default
    // locale, so the decimal separator follows the device setting.
    return String.Companion.format("%.1f %s", value, units[digitGroup])
}

/**
 * A null map puts every row into loading state: the label is hidden and the bar is shown. A
 * non-null map shows each size and hides the bars. Values are in kilobytes and are truncated
 * before being turned into bytes: 250.7 becomes 250 × 1024 = 256000 bytes, shown as "250.0 KB". A
 * missing key or null value shows "0 B".
 */
fun bindSizeEstimates(b: MainLayoutBinding, sizes: Map<String, Double?>?) {

    // Each row pairs one label slot and one bar slot with a quality key. The keys must match the
    // map produced by the estimators: Low, Medium, High, Max.
    val rows = listOf(
        Triple(b.panelBinding as TextView, b.footerLayout as ProgressBar, sizes?.get("Low")),
        Triple(b.animationView as TextView,  b.footerView as ProgressBar, sizes?.get("Medium")),
        Triple(b.fourthSlot as TextView, b.summaryLayout as ProgressBar, sizes?.get("High")),
        Triple(b.sixthSlot as TextView,  b.dividerView as ProgressBar, sizes?.get("Max")),
    )

    for ((label, bar, sizeKb) in rows) {
        if (sizes == null) {
            label.visibility = View.GONE
            bar.visibility   = View.VISIBLE
        } else {
            bar.visibility   = View.GONE
            label.visibility = View.VISIBLE
            label.text       = formatFileSize(
                ((sizeKb ?: 0.0).toLong()) * 1024L
            )
        }
    }
}

internal fun setupQualityOptions(
    context: Context,
    binding: MainLayoutBinding,
    initialSelectedIndex: Int = 0,
    hideRowBackground: Boolean = false,
    featureName: String,
    price: String,
    positiveAction: (() -> Unit)?,
    negativeAction: (() -> Unit)?,
    documentSource: DocumentSource? = null,
    entryPointName: String,
    onQualitySelected: (Int) -> Unit
) {

    binding.toolbar.run {
        // The same flag that sends the Original row through the popup also hides this slot.
        visibility = if (hideRowBackground) View.GONE else View.VISIBLE
    }

    // 0=Low, 1=Medium, 2=High, 3=Original
    val views = listOf(
        binding.bottomLayout,
        binding.buttonLayout,
        binding.contentLayout,
        binding.cardLayout
    )
    // Clamps the initial index into the four rows, so -1 selects Low and 7 selects Original.
    var selectedIndex = initialSelectedIndex.coerceIn(0, 3)

    // reflect initial state without waiting for a click
    updateSelection(selectedIndex, views)

    // allow clicking a row directly
    views.forEachIndexed { index, row ->
        row.setOnClickListener {
            selectedIndex = index
            updateSelection(index, views)
            // In this mode only the Original row reports a choice, and only after the popup root
            // is tapped. Taps on rows 0–2 just move the highlight.
            if (hideRowBackground) {
                // Show popup for Original (index 3)
                if (index == 3) {
                    // context must be a LocalizationActivity, or this cast throws.
                    MainLayoutBinding.inflateScroll((context as LocalizationActivity).layoutInflater).apply {
                        // Logged on every tap of the Original row, before the popup is shown.
                        EventLogger.trackEvent("highres_photo_select_tap",
                            mapOf("entry_point_name" to entryPointName))

                        OriginalQualityPopup.showOriginalQualityPopup(
                            context = context,
                            binding = this,
                            documentSource = documentSource,
                            featureName = featureName,
                            entryPointName = entryPointName,
                            text = 1,
                            price = price,
                            positiveAction = positiveAction,
                            negativeAction = negativeAction
                        )
                        // Allow user to proceed with tapped quality
                        root.setOnClickListener {
                            (context as LocalizationActivity).lifecycleScope.launch {
                                // The analytics calls run in a coroutine on the activity's
                                // lifecycle scope. The dismiss and the callback below do not wait
                                // for them.
                                EventLogger.trackEvent("highres_photo_popup_button_tap", mapOf("entry_point_name" to entryPointName))
                                AnalyticsHelper.logEvent("entry_point_name", entryPointName, EventsTree, "a_highres_photo_popup_button_tap")
                                for ((name, properties) in legacyEntries) {
                                    EventLogger.trackEvent(name, properties)
                                }
                            }
                            // The popup is closed before the choice is reported, so the callback
                            // runs with the popup already gone.
                            OriginalQualityPopup.alertDialog.dismissDialogIfAttached()
                            onQualitySelected(index)  // report the tapped quality
                        }
                    }
                }
            } else {
                // Outside popup mode, every row tap reports its index straight away.
                onQualitySelected(index)
            }
        }
    }
}

/**
 * Marks exactly the row at index as selected and clears the others, which drives each row's
 * selected-state drawables.
 */
private fun updateSelection(index: Int, views: List<ConstraintLayout>) {
    views.forEachIndexed { i, ll -> ll.isSelected = (i == index) }
}

fun estimateSizesForCrops(
    activity: EditorActivity,
    croppings: ArrayList<CroppingModel>,
    isIdCard: Boolean,
    imageFilterHelper: ImageFilterHelper?,
    onResult: (Map<String, Double?>?) -> Unit
) {
    // The key covers the ID-card flag plus each crop's URI, filter, rotation, scaled file URI and
    // corner points, in list order. Changing any of these, or reordering the crops, gives a
    // different key. Only String.hashCode of the key is kept, as a decimal string.
    val currentHash = croppings.joinToString(separator = "", prefix = "IDCard:$isIdCard|") { model ->
        buildString {
            append("URI:${model.originalUri}|")
            append("Filter:${model.filterName}|")
            append("Rotation:${model.rotationCode}|")
            append("ScaledUri:${model.scaledCroppedFilteredRotatedFileUri}|")
            if (model.map != null) {
                append("Points:")
                // Points are sorted by key, so the same corners give the same key whatever order
                // the map iterates in.
                model.map!!.entries.sortedBy { it.key }.forEach { (key, p) ->
                    append("$key:${p.x},${p.y};")
                }
                append("|")
            }
        }
    }.hashCode().toString()

    if (BitmapSaver.cachedHash == currentHash) {
        // A cached map whose values are all zero or null is treated as a miss, so a failed earlier
        // estimate is not served again.
        val anyPositive = BitmapSaver.cachedSizes?.values?.any { (it ?: 0.0) > 0.0 } == true
        if (anyPositive) {
            onResult(BitmapSaver.cachedSizes)
            return
        }
    }

    // Reached with a matching hash only when the cached values were not positive. The entry is
    // cleared so a fresh result can replace it.
    if (BitmapSaver.cachedHash == currentHash && BitmapSaver.cachedSizes != null) {
        BitmapSaver.cachedHash = null
        BitmapSaver.cachedSizes = null
        Strings.logCall("Cleared cache for hash ", currentHash, "SizeEstimateCache")
    }

    // Any earlier job is cancelled first, and onResult(null) tells the caller to show a loading
    // state. The real result arrives later through estimateCropSizes, which is given the same hash
    // and callback.
    BitmapSaver.cancelCalculation()
    onResult(null)

    // Compute asynchronously
    BitmapSaver.startCalculation(
        activity.lifecycleScope.launch(Dispatchers.IO) {
            estimateCropSizes(
                activity,
                croppings,
                isIdCard,
                imageFilterHelper,
                currentHash,
                onResult
            )
        },
        currentHash
    )
}

fun estimateSizesForImages(
    activity: SelectedImagesActivity,
    b: MainLayoutBinding,
    imagesUriList: ArrayList<Uri>
) {
    // The key is built from the URIs in list order only, so the same images in a different order
    // are computed again.
    val currentHash = imagesUriList.joinToString(separator = "") {
        "URI:$it|"
    }.hashCode().toString()

    // Cancel any pending calculation first
    BitmapSaver.cancelCalculation()
    // Same cache rule as for crops: reuse the cache only if some value is positive, otherwise
    // clear it and recompute.
    if (BitmapSaver.cachedHash == currentHash && BitmapSaver.cachedSizes != null) {
        val anyPositive = BitmapSaver.cachedSizes?.values?.any { (it ?: 0.0) > 0.0 } == true
        if (anyPositive) {
            bindSizeEstimates(b, BitmapSaver.cachedSizes)
            return
        }
        BitmapSaver.cachedHash = null
        BitmapSaver.cachedSizes = null
        Log.d("SizeEstimateCache", "Cleared cache for hash $currentHash")
    }

    // Cancel any stale job and show an indeterminate progress state until we have a result
    BitmapSaver.cancelCalculation()
    // Shows every row's progress bar until the new sizes arrive.
    bindSizeEstimates(b, null)

    // Compute asynchronously and cache
    BitmapSaver.startCalculation(activity.lifecycleScope.launch {
        // This coroutine runs on the lifecycle scope's main dispatcher, which lets
        // bindSizeEstimates touch views directly after the suspend call returns.
        val sizes: Map<String, Double>? = estimateImageSizes(activity, imagesUriList)
        // The result is cached even when it is null. A null map fails the cachedSizes check on the
        // next call, so it is recomputed then.
        BitmapSaver.cachedHash = currentHash
        BitmapSaver.cachedSizes = sizes
        bindSizeEstimates(b, sizes)
        Log.d("SizeEstimateImage", "Calculated sizes for ${imagesUriList.size} URIs")
    }, currentHash)
}

// The picker's slots (MainLayoutBinding variant 3, inflateScroll) under the names read above.
private val MainLayoutBinding.toolbar: View get() = eighthSlot as View
private val MainLayoutBinding.bottomLayout: ConstraintLayout get() = secondLayout
private val MainLayoutBinding.buttonLayout: ConstraintLayout get() = thirdLayout
/**
 * These two slots are cast on every access, so a binding whose slots are not ConstraintLayouts
 * fails with ClassCastException when the picker is set up.
 */
private val MainLayoutBinding.contentLayout: ConstraintLayout get() = firstSlot as ConstraintLayout
private val MainLayoutBinding.cardLayout: ConstraintLayout get() = secondSlot as ConstraintLayout
private val MainLayoutBinding.panelBinding: Any get() = fifthSlot
private val MainLayoutBinding.animationView: Any get() = seventhSlot
private val MainLayoutBinding.footerLayout: View get() = thirdView
private val MainLayoutBinding.footerView: View get() = fourthView
private val MainLayoutBinding.summaryLayout: View get() = fifthView
private val MainLayoutBinding.dividerView: View get() = sixthView
