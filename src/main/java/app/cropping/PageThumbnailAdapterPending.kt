package app.cropping

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.filter.EffectsFragment
import app.merge.ui.ClickHandler
import app.model.MyPage
import app.pages.PagesItemClickHandler
import app.pdf3.FilterUtils
import app.pdf3.PolygonFilterThumbnail
import app.ui.bind.ViewStateHolder
import app.ui.binding.MultiStateBinding
import app.util8.makeGone
import app.util8.makeVisible
import app.util8.setVisibilityPosted
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import app.logging.Logger3 as Logger
import transform.CenterCropTransformation
import transform.RoundedCornersTransformation
import androidx.viewbinding.ViewBindings
import java.text.DecimalFormat


/** Mode 1 of [PageThumbnailAdapter] (the filter thumbnails of EffectsFragment, whose holder EffectViewHolder is still out); it moves back there when they come in. */
internal class PageThumbnailAdapterPending : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var pageCount = 0
    var items: ArrayList<Any?>? = null
    val listener: Any?
    val mode: Int
    var selectionMode = false

    /**
     * Each entry is later read as a PolygonFilterThumbnail.
     */
    constructor(listener: EffectsFragment, preGeneratedThumbnails: ArrayList<Any?>) {
        mode = 1
        this.listener = listener
        this.items = preGeneratedThumbnails
    }

    override fun getItemCount(): Int = items!!.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        when (mode) {
            else -> {
                // The same lookup chain is used for the filter layout.
                val view = com.google.android.gms.internal.mlkit_common.a_2.d(viewGroup, 2131558681, viewGroup, false)
                val layout = view as ConstraintLayout
                var missingId = 2131362921
                val firstIcon = ViewBindings.findChildViewById(view, 2131362921) as ImageView?
                if (firstIcon != null) {
                    missingId = 2131362927
                    val secondIcon = ViewBindings.findChildViewById(view, 2131362927) as ImageView?
                    if (secondIcon != null) {
                        missingId = 2131363074
                        val thumbnail = ViewBindings.findChildViewById(view, 2131363074) as ShapeableImageView?
                        if (thumbnail != null) {
                            missingId = 2131363457
                            val progressLoading = ViewBindings.findChildViewById(view, 2131363457) as ProgressBar?
                            if (progressLoading != null) {
                                missingId = 2131364207
                                val label = ViewBindings.findChildViewById(view, 2131364207) as TextView?
                                if (label != null) {
                                    missingId = 2131364544
                                    val firstIndicator = ViewBindings.findChildViewById(view, 2131364544)
                                    if (firstIndicator != null) {
                                        missingId = 2131364546
                                        val secondIndicator = ViewBindings.findChildViewById(view, 2131364546)
                                        if (secondIndicator != null) {
                                            val layoutViewBinding = MultiStateBinding(
                                                layout, layout, firstIcon, secondIcon, thumbnail, progressLoading,
                                                label, firstIndicator, secondIndicator
                                            )
                                            return EffectViewHolder(this, layoutViewBinding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (mode) {
            else -> {
                val filterViewHolder = viewHolder as EffectViewHolder

                // Safety check for index bounds
                if (i >= items!!.size) {
                    return
                }

                try {
                    // The item is read through the holder's adapter reference, not through this
                    // adapter directly.
                    val filter = filterViewHolder.adapter.items!![i] as PolygonFilterThumbnail?
                    val bitmap = filter!!.bitmap
                    val name = filter.name
                    val ivSelected = filterViewHolder.ivSelected
                    val thumbPic = filterViewHolder.thumbPic
                    val imageViewLoader = filterViewHolder.selected
                    val effectText = filterViewHolder.effectText
                    val llEffect = filterViewHolder.llEffect
                    val binding = filterViewHolder.binding

                    // Check if bitmap exists before setting it - with safety check
                    if (bitmap != null && !bitmap.isRecycled) {
                        // Additional safety check - wrap bitmap setting in try-catch
                        try {
                            (binding.secondaryView as ProgressBar).makeGone()
                            thumbPic?.setImageBitmap(filter.bitmap)
                            // The selection is refreshed only after a bitmap is shown.
                            filterViewHolder.updateSelection(i)
                        } catch (e: RuntimeException) {
                            // Bitmap was recycled while we were trying to set it
                            Logger.logger.e(e, "Bitmap was recycled while trying to set it")
                            // This resets the row to the same loading state as the missing-bitmap
                            // branch below.
                            thumbPic?.setImageDrawable(null)
                            (binding.secondaryView as ProgressBar).makeVisible()
                            llEffect!!.isSelected = false
                            effectText!!.isSelected = false
                            ivSelected?.makeGone()
                            imageViewLoader.makeGone()
                        }
                    } else {
                        // Handle null or recycled bitmap case
                        thumbPic?.setImageDrawable(null)
                        (binding.secondaryView as ProgressBar).makeVisible()
                        llEffect!!.isSelected = false
                        ivSelected?.makeGone()
                        imageViewLoader.makeGone()
                    }

                    // The label is set whether or not a bitmap was available.
                    effectText?.text = name

                    // Show the premium badge for listed filters outside selection mode when the context check fails
                    val showImageView = (FilterUtils.FILTER_NAMES.contains(name)
                        && !filterViewHolder.adapter.selectionMode
                        && !com.bumptech.glide.e_2.h((binding.root as ConstraintLayout).context))

                    (binding.tertiaryView as ImageView).setVisibilityPosted(showImageView)
                } catch (e: Exception) {
                    // A failure here is logged, and the row keeps whatever was bound before the
                    // failing step.
                    Logger.logger.e(e, "Failed to bind filter data")
                }
            }
        }
    }


    /**
     * A non-empty payload in mode 1 only refreshes the selection state and skips the bitmap and
     * label bind. An empty payload, or mode 0, falls through to the full bind.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int, list: MutableList<Any>) {
        when (mode) {
            else -> if (mode != 1) {
                super.onBindViewHolder(viewHolder, i, list)
            } else {
                val filterViewHolder = viewHolder as EffectViewHolder
                if (list.isEmpty()) {
                    super.onBindViewHolder(filterViewHolder, i, list)
                } else {
                    filterViewHolder.updateSelection(i)
                }
            }
        }
    }

    /**
     * In mode 1 the thumbnail is cleared on recycle, so the reused view drops its reference to the
     * filter bitmap.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (mode) {
            else -> if (mode != 1) {
                super.onViewRecycled(holder)
            } else {
                val filterViewHolder = holder as EffectViewHolder
                super.onViewRecycled(filterViewHolder)

                // Clear the thumbnail image
                try {
                    filterViewHolder.thumbPic.setImageDrawable(null)
                } catch (e: Exception) {
                    Logger.logger.e(e, "Error clearing filter thumbnail image")
                }
            }
        }
    }
}
