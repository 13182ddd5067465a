/*
 * Displays FolderWithStats items as cards in one of three layouts picked from the adapter's flags:
 * the preset layout when readOnly, otherwise the grid layout when gridMode, otherwise the default
 * layout. onCreateViewHolder inflates that layout and looks up each required child by id. It then
 * either builds a CardRowBinding wrapped in the matching holder or throws, naming the absent
 * child. A full bind writes the folder name, file count and icon tint, while setSelectionMode
 * sends a selection_mode payload that only redraws each row's trailing icon. The holders keep a
 * reference back to this adapter and read its flags when they update.
 */
package app.cropping

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.FeatureFlags
import app.folder4.FolderWithStats
import androidx.core.graphics.ColorUtils
import app.ui.binding.CardRowBinding
import app.util8.ViewUtils
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R

/**
 * Callbacks and flags are fixed at construction except gridMode, which only setGridMode changes;
 * showMore and highlightCards are read back by the view holders through their adapter reference.
 */
class FolderAdapter(
    val onFolderClick: (FolderWithStats) -> Unit,
    val onFolderMoreClick: (FolderWithStats) -> Unit,
    val onAddFolderClick: (() -> Unit)? = null,
    private var gridMode: Boolean = false,
    val showMore: Boolean = false,
    val highlightCards: Boolean = false,
    val readOnly: Boolean = false
) : ListAdapter<FolderWithStats, RecyclerView.ViewHolder>(
    // DiffCallback compares Any; kind 2 casts both items to FolderWithStats.
    @Suppress("UNCHECKED_CAST") (DiffCallback(2) as DiffUtil.ItemCallback<FolderWithStats>)
) {

    var selectionTracker: (() -> Unit)? = null
    /**
     * Changed only through setSelectionMode, so every change is paired with the selection_mode
     * payload notify that redraws the trailing icons.
     */
    private var selectionMode: Boolean = false
    val isSelectionMode: Boolean get() = selectionMode

    /**
     * Widened to public so code holding the adapter can read the FolderWithStats at a position;
     * the position must be within the current list.
     */
    public override fun getItem(position: Int): FolderWithStats = super.getItem(position)

    companion object {
        // View types are the item layout resource ids
        private const val VIEW_TYPE_PRESET = 2131558689
        private const val VIEW_TYPE_DEFAULT = 2131558686
        private const val VIEW_TYPE_MORE_ACTION = 2131558688
    }

    /**
     * Every row's view type depends on gridMode, so a change invalidates the whole list to swap
     * layouts; setting the same value does nothing.
     */
    fun setGridMode(grid: Boolean) {
        // Grid mode changes are ignored in read-only mode
        if (!readOnly && gridMode != grid) {
            gridMode = grid
            notifyDataSetChanged()
        }
    }

    fun setSelectionMode(selectionMode: Boolean) {
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode
            // The payload string must match the one checked in the payload overload of
            // onBindViewHolder; with an empty list itemCount is 0 and nothing is rebound.
            notifyItemRangeChanged(0, itemCount, "selection_mode")
        }
    }

    /**
     * The view type is the same for every position and depends only on the flags; readOnly wins
     * over gridMode, so readOnly true with gridMode true still gives the preset layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            readOnly -> VIEW_TYPE_PRESET
            gridMode -> VIEW_TYPE_MORE_ACTION
            else -> VIEW_TYPE_DEFAULT
        }
    }

    /**
     * Each branch inflates the layout for its type without attaching it and checks every required
     * child in a fixed order. It then either returns a holder built on a CardRowBinding or throws,
     * naming the first absent child.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_MORE_ACTION -> {
                val view = LayoutInflater.from(parent.context).inflate(VIEW_TYPE_MORE_ACTION, parent, false)
                // Starts at the title id because a missing title is the one failed lookup in this
                // chain that has no branch of its own to set it.
                var missingId = 2131364225
                // The ConstraintLayout and the Barrier are only checked for presence; they are not
                // passed into the binding.
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362185) != null) {
                    val backgroundView = ViewBindings.findChildViewById<View>(view, 2131362738)
                    if (backgroundView != null) {
                        val leadingIcon = ViewBindings.findChildViewById<ImageView>(view, 2131363006)
                        if (leadingIcon != null) {
                            val trailingIcon = ViewBindings.findChildViewById<ImageView>(view, 2131363032)
                            if (trailingIcon != null) {
                                if (ViewBindings.findChildViewById<Barrier>(view, 2131363853) != null) {
                                    val titleText = ViewBindings.findChildViewById<TextView>(view, 2131364225)
                                    if (titleText != null) {
                                        val subtitleText = ViewBindings.findChildViewById<TextView>(view, 2131364241)
                                        if (subtitleText != null) {
                                            // The root is cast to CardView, so the layout's root
                                            // must be a CardView or the cast throws.
                                            val binding = CardRowBinding(view as CardView, backgroundView, leadingIcon, trailingIcon, titleText, subtitleText, 1)
                                            return MoreActionViewHolder(this, binding)
                                        }
                                        missingId = 2131364241
                                    }
                                } else {
                                    missingId = 2131363853
                                }
                            } else {
                                missingId = 2131363032
                            }
                        } else {
                            missingId = 2131363006
                        }
                    } else {
                        missingId = 2131362738
                    }
                } else {
                    missingId = 2131362185
                }
                // Reached only after a failed lookup; getResourceName turns the stored id into the
                // resource name shown in the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // Chosen whenever readOnly is set; the lookups are identical to the grid branch, but
            // the holder is a FolderSelectViewHolder.
            VIEW_TYPE_PRESET -> {
                val view = LayoutInflater.from(parent.context).inflate(VIEW_TYPE_PRESET, parent, false)
                var missingId = 2131364225
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362185) != null) {
                    val backgroundView = ViewBindings.findChildViewById<View>(view, 2131362738)
                    if (backgroundView != null) {
                        val leadingIcon = ViewBindings.findChildViewById<ImageView>(view, 2131363006)
                        if (leadingIcon != null) {
                            val trailingIcon = ViewBindings.findChildViewById<ImageView>(view, 2131363032)
                            if (trailingIcon != null) {
                                if (ViewBindings.findChildViewById<Barrier>(view, 2131363853) != null) {
                                    val titleText = ViewBindings.findChildViewById<TextView>(view, 2131364225)
                                    if (titleText != null) {
                                        val subtitleText = ViewBindings.findChildViewById<TextView>(view, 2131364241)
                                        if (subtitleText != null) {
                                            val binding = CardRowBinding(view as CardView, backgroundView, leadingIcon, trailingIcon, titleText, subtitleText, 2)
                                            return FolderSelectViewHolder(this, binding)
                                        }
                                        missingId = 2131364241
                                    }
                                } else {
                                    missingId = 2131363853
                                }
                            } else {
                                missingId = 2131363032
                            }
                        } else {
                            missingId = 2131363006
                        }
                    } else {
                        missingId = 2131362738
                    }
                } else {
                    missingId = 2131362185
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // Handles the default type and any other view type, with a different title id and
                // no Barrier check.
                val view = LayoutInflater.from(parent.context).inflate(VIEW_TYPE_DEFAULT, parent, false)
                // Starts at the subtitle id because a missing subtitle is the one failed lookup
                // here without its own branch.
                var missingId = 2131364241
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362185) != null) {
                    val backgroundView = ViewBindings.findChildViewById<View>(view, 2131362738)
                    if (backgroundView != null) {
                        val leadingIcon = ViewBindings.findChildViewById<ImageView>(view, 2131363006)
                        if (leadingIcon != null) {
                            val trailingIcon = ViewBindings.findChildViewById<ImageView>(view, 2131363032)
                            if (trailingIcon != null) {
                                val titleText = ViewBindings.findChildViewById<TextView>(view, 2131364235)
                                if (titleText != null) {
                                    val subtitleText = ViewBindings.findChildViewById<TextView>(view, 2131364241)
                                    if (subtitleText != null) {
                                        val binding = CardRowBinding(view as CardView, backgroundView, leadingIcon, trailingIcon, titleText, subtitleText, 0)
                                        return FolderDefaultViewHolder(this, binding)
                                    }
                                } else {
                                    missingId = 2131364235
                                }
                            } else {
                                missingId = 2131363032
                            }
                        } else {
                            missingId = 2131363006
                        }
                    } else {
                        missingId = 2131362738
                    }
                } else {
                    missingId = 2131362185
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    /**
     * Payload binds only touch the trailing icon when selection_mode is among the payloads; any
     * other payload, or none, falls back to super, which performs the full bind below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            when {
                // RecyclerView may merge several payloads into one list, so membership is tested
                // rather than the first entry.
                payloads.contains("selection_mode") -> {
                    when (holder) {
                        is FolderSelectViewHolder -> {holder.updateMoreVisibility(selectionMode)}
                        is MoreActionViewHolder -> {holder.updateMoreIcon(selectionMode)}
                        is FolderDefaultViewHolder -> {holder.updateMoreVisibility(selectionMode)}
                    }
                }
                else -> super.onBindViewHolder(holder, position, payloads)
            }
        } else { super.onBindViewHolder(holder, position, payloads) }
    }

    /**
     * All three branches fill the same fields; only the icon update call differs, and only the
     * default holder applies highlightCards.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val folder = getItem(position)
        when (holder) {
            is FolderSelectViewHolder -> {
                val selectedState = selectionMode
                val b = holder.binding
                b.subtitleText.text = folder.folder.folder_name
                // Singular text is used for counts 0 and 1; any other count is interpolated, so 5
                // gives 5 files.
                b.titleText.text = when (folder.totalChildCount) {
                    0 -> "0 file"
                    1 -> "1 file"
                    else -> "${folder.totalChildCount} files"
                }
                val colorHex = folder.folder.folder_color
                // parseFolderColor may return null for the stored string, in which case the
                // colorPrimary resource is used, resolved from the icon's context.
                val parsed = FeatureFlags.parseFolderColor(colorHex) ?: ContextCompat.getColor(b.leadingIcon.context, R.color.colorPrimary)
                b.leadingIcon.apply {
                    ViewUtils.postVisible(this)
                    // setAlphaComponent replaces the alpha byte with 20 out of 255, about 8
                    // percent opacity, so a parsed 0xFF3366CC becomes a background tint of
                    // 0x143366CC.
                    backgroundTintList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(parsed, 20)) }
                // Receives the raw stored string, not the parsed or fallback color.
                FeatureFlags.applyFolderColor(b.leadingIcon, colorHex)
                // Applies the current selection mode on every full bind, so a recycled row shows
                // the same trailing icon state as one updated through the payload path.
                holder.updateMoreVisibility(selectedState)
            }
            is MoreActionViewHolder -> {
                val selectedState = selectionMode
                val b = holder.binding
                b.subtitleText.text = folder.folder.folder_name
                b.titleText.text = when (folder.totalChildCount) {
                    0 -> "0 file"
                    1 -> "1 file"
                    else -> "${folder.totalChildCount} files"
                }
                val colorHex = folder.folder.folder_color
                val parsed = FeatureFlags.parseFolderColor(colorHex) ?: ContextCompat.getColor(b.leadingIcon.context, R.color.colorPrimary)
                b.leadingIcon.apply {
                    ViewUtils.postVisible(this)
                    backgroundTintList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(parsed, 20))
                }
                FeatureFlags.applyFolderColor(b.leadingIcon, colorHex)
                // The grid holder uses its own updateMoreIcon, the same call the payload path
                // makes for it.
                holder.updateMoreIcon(selectedState)
            }
            is FolderDefaultViewHolder -> {
                val selectedState = selectionMode
                val b = holder.binding
                b.subtitleText.text = folder.folder.folder_name
                b.titleText.text = when (folder.totalChildCount) {
                    0 -> "0 file"
                    1 -> "1 file"
                    else -> "${folder.totalChildCount} files"
                }
                val colorHex = folder.folder.folder_color
                val parsed = FeatureFlags.parseFolderColor(colorHex) ?: ContextCompat.getColor(b.leadingIcon.context, R.color.colorPrimary)
                b.leadingIcon.apply {
                    ViewUtils.postVisible(this)
                    backgroundTintList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(parsed, 20)) }
                FeatureFlags.applyFolderColor(b.leadingIcon, colorHex)
                val cardView = b.cardRoot
                // Only this holder type reacts to highlightCards, setting a flat card with the
                // colorWhiteNss background and zero elevation.
                if (holder.adapter.highlightCards) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.context, R.color.colorWhiteNss))
                    cardView.cardElevation = 0f }
                holder.updateMoreVisibility(selectedState)
            }
        }
    }

}
