/*
 * Holds the watermark screen's views as read-only constructor properties and adds getter-only
 * aliases that name the same views by their role. Each alias reads its backing property on every
 * access and stores nothing of its own. Two names can therefore point at one view, and because
 * every property is a val, neither name can be reassigned.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.imageview.ShapeableImageView

/**
 * The watermark screen's binding (layout activity_watermark), in the order that
 * AddWatermarkActivity builds it. Its helpers name the views by their role: the selectors and
 * their arrows (colour, font, position), the text and image sections, the two previews, the
 * picked image's row, the value texts and the apply button.
 */
class ActivityWatermarkBinding(
    private val rootView: LinearLayout,
    val checkBoxFirst: AppCompatCheckBox,
    val checkBoxSecond: AppCompatCheckBox,
    val layoutFirst: ConstraintLayout,
    val layoutSecond: ConstraintLayout,
    val clImageWatermark: ConstraintLayout,
    val layoutFourth: ConstraintLayout,
    val layoutFifth: ConstraintLayout,
    val etWatermarkInput: AppCompatEditText,
    val fullViewThumnail: ImageView,
    val imageButtonOne: AppCompatImageView,
    val imageButtonTwo: AppCompatImageView,
    val imageButtonThree: AppCompatImageView,
    val ivThumbnailPreviewFull: PhotoView,
    val ivThumbnail: ShapeableImageView,
    val ivThumbnailsecondary: ShapeableImageView,
    val seekBarSize: SeekBar,
    val seekBarOpacity: SeekBar,
    val seekBarRotation: SeekBar,
    val shimmerPreview: ShimmerFrameLayout,
    val toolbar: Toolbar,
    val tvAddWatermark: TextView,
    val tv1: TextView,
    val tv2: TextView,
    val tv3: TextView,
    val tvReplaceButton: TextView,
    val tv4: TextView,
    val tv5: TextView,
    val tv6: TextView,
    val tv7: TextView,
    val viewDivider: View,
) : ViewBinding {
    /**
     * Returns the LinearLayout itself, narrowing ViewBinding's View return type so callers get the
     * concrete layout without a cast.
     */
    override fun getRoot(): LinearLayout = rootView

    /**
     * The three selector rows map to layoutFirst, layoutSecond and layoutFourth. layoutFifth and
     * clImageWatermark are the sections further down, so reordering constructor arguments changes
     * which row each alias reaches.
     */
    val clColorSelector: ConstraintLayout get() = layoutFirst
    val clFontSelector: ConstraintLayout get() = layoutSecond
    val clPositionSelector: ConstraintLayout get() = layoutFourth
    /**
     * The arrows are exposed as plain View even though their backing properties are
     * AppCompatImageView, so only View methods are reachable through these names.
     */
    val colorArrow: View get() = imageButtonOne
    val fontArrow: View get() = imageButtonTwo
    val positionArrow: View get() = imageButtonThree
    /**
     * colorSwatch is whatever view was passed as viewDivider. Styling applied through either name
     * lands on the same view.
     */
    val colorSwatch: View get() = viewDivider
    val textSection: View get() = layoutFifth
    val imageSection: View get() = clImageWatermark
    /**
     * previewImage and ivThumbnailPreviewSmall both return ivThumbnail, so the two names can never
     * show different images.
     */
    val previewImage: ImageView get() = ivThumbnail
    val ivThumbnailPreviewSmall: ImageView get() = ivThumbnail
    /**
     * Returns the PhotoView typed as ImageView; reaching its zoom API needs the
     * ivThumbnailPreviewFull property instead.
     */
    val previewImageAlt: ImageView get() = ivThumbnailPreviewFull
    val selectionToggle: View get() = fullViewThumnail
    val ivWatermarkThumbnail: ImageView get() = ivThumbnailsecondary
    val applyButton: TextView get() = tvAddWatermark
    val removeImageButton: TextView get() = tvReplaceButton
    val sizeSeekBar: SeekBar get() = seekBarSize
    val opacitySeekBar: SeekBar get() = seekBarOpacity
    val rotationSeekBar: SeekBar get() = seekBarRotation
    /**
     * The text aliases follow tv1 to tv7 in order. tvReplaceButton sits between tv3 and tv4 in the
     * constructor and is exposed separately as removeImageButton.
     */
    val selectedFileName: TextView get() = tv1
    val fileSizeText: TextView get() = tv2
    val fontText: TextView get() = tv3
    val positionText: TextView get() = tv4
    /**
     * The three value texts pair with the seek bars above by position: tv5 with size, tv6 with
     * opacity and tv7 with rotation.
     */
    val sizeValueText: TextView get() = tv5
    val opacityValueText: TextView get() = tv6
    val rotationValueText: TextView get() = tv7
}
