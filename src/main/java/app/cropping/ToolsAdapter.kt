/*
 * Shows tool entries in one of two row layouts, chosen once by compactLayout. Compact rows use
 * ToolFireViewHolder, with a fire marker on the topic entry. Other rows use ToolAnimViewHolder,
 * with a Lottie badge for tools in visibleBadges. Creating a holder inflates the layout and checks
 * each required child by ID, throwing if one is absent. Binding sets name, icon and alpha from the
 * model and wires a tap to adapterOnClick with the tool's newFeature and the bound position; any
 * exception or error while binding is logged, not thrown.
 */
package app.cropping

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import android.view.LayoutInflater
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.model.ToolsModel

import app.util8.ViewUtils
import app.util8.ViewUtils.Companion.setOnClick
import app.tools.ToolType
import layouts.IncludeBinding
import app.logging.Logger3 as Logger
import app.util8.show
import androidx.viewbinding.ViewBindings

import java.util.ArrayList

/**
 * adapterOnClick receives the tapped tool's newFeature, which may be null, and the adapter
 * position captured when the row was bound.
 */
class ToolsAdapter(
    private val mPreferences: SharedPreferences,
    private val toolsList: ArrayList<ToolsModel>,
    private val compactLayout: Boolean,
    private val adapterOnClick: (ToolType?, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Tools whose newFeature is in this set get the animated badge in vertical rows. Assigning it
     * triggers no rebind, so rows already on screen change only when they are bound again.
     */
    var visibleBadges: Set<ToolType> = emptySet()

    override fun getItemCount() = toolsList?.size ?: 0

    /**
     * Every position gets the same view type, so one adapter instance never mixes the two holder
     * classes.
     */
    override fun getItemViewType(position: Int): Int {
        return if (compactLayout) R.layout.item_horizontal_main else R.layout.item_vertical_main
    }

    /**
     * viewType is ignored; compactLayout alone decides which layout is inflated and which holder
     * class is returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each required child view is looked up in turn; the first one missing is reported.
        if (compactLayout) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_horizontal_main, parent, false)
            val layout = view as LinearLayout
            // missingId is updated just before each lookup, so it holds the ID of whichever check
            // broke the chain; the first lookup, cast to ConstraintLayout, is only tested for
            // non-null and is not passed on.
            var missingId = 2131362247
            if (ViewBindings.findChildViewById<View>(view, 2131362247) as ConstraintLayout? != null) {
                missingId = 2131362737
                val fireIcon = ViewBindings.findChildViewById<View>(view, 2131362737) as ImageView?
                if (fireIcon != null) {
                    missingId = 2131362760
                    val toolsIcon = ViewBindings.findChildViewById<View>(view, 2131362760) as ImageView?
                    if (toolsIcon != null) {
                        missingId = 2131363887
                        val background = ViewBindings.findChildViewById<View>(view, 2131363887)
                        if (background != null) {
                            missingId = 2131363914
                            val toolName = ViewBindings.findChildViewById<View>(view, 2131363914) as TextView?
                            if (toolName != null) {
                                val itemBinding = IncludeBinding(
                                    layout, layout, fireIcon, toolsIcon, background, toolName, 14
                                )
                                return ToolFireViewHolder(itemBinding)
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; getResourceName turns missingId into a
            // readable resource name for the message.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        // Vertical layout: the same chained checks, with a LottieAnimationView in place of the
        // fire icon, producing a ToolAnimViewHolder.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vertical_main, parent, false)
        val layout = view as LinearLayout
        var missingId = 2131362247
        if (ViewBindings.findChildViewById<View>(view, 2131362247) as ConstraintLayout? != null) {
            missingId = 2131362760
            val toolsIcon = ViewBindings.findChildViewById<View>(view, 2131362760) as ImageView?
            if (toolsIcon != null) {
                missingId = 2131363034
                val animView = ViewBindings.findChildViewById<View>(view, 2131363034) as LottieAnimationView?
                if (animView != null) {
                    missingId = 2131363887
                    val background = ViewBindings.findChildViewById<View>(view, 2131363887)
                    if (background != null) {
                        missingId = 2131363914
                        val toolName = ViewBindings.findChildViewById<View>(view, 2131363914) as TextView?
                        if (toolName != null) {
                            val itemBinding = IncludeBinding(
                                layout, layout, toolsIcon, animView, background, toolName, 17
                            )
                            return ToolAnimViewHolder(itemBinding)
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Fills the holder from the model at this position; a holder of any other class is left
     * unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = toolsList?.get(position) ?: return
        when (holder) {
            is ToolAnimViewHolder -> {
                val listener = adapterOnClick
                val badgeSet = visibleBadges
                val binding = holder
                try {
                    binding.nameView.text = data.toolsName
                    binding.iconView.setImageResource(data.toolsIcon)
                    // Disabled tools are dimmed to half opacity but still get a click listener, so
                    // the callback decides what a disabled tap does.
                    if (data.enable) {
                        binding.itemLayout.alpha = 1.0F
                    } else {
                        binding.itemLayout.alpha = 0.5F
                    }

                    // Example: newFeature = X with visibleBadges = {X} shows and plays the badge;
                    // a null newFeature or an empty set hides it and cancels the animation, which
                    // a recycled holder may still be running.
                    var showAnim = false;
                    if (data.newFeature != null) {
                        if (badgeSet.contains(data.newFeature)) {
                            showAnim = true;
                        }
                    }

                    if (showAnim) {
                        binding.animView.visibility = View.VISIBLE
                        binding.animView.playAnimation()
                    } else {
                        binding.animView.visibility = View.GONE
                        binding.animView.cancelAnimation()
                    }

                    // The lambda captures this bind's position and data, so a row that moves
                    // without being rebound reports its old position.
                    setOnClick(binding.itemLayout) {
                        listener.invoke(data.newFeature, position)
                    }

                } catch (e: Exception) {
                    // Both Exception and Error are caught and logged, so a failing row stays
                    // partly filled instead of crashing the list.
                    Logger.e(e)
                } catch (e: Error) {
                    Logger.e(e)
                }
            }

            is ToolFireViewHolder -> {
                val binding = holder
                val function = adapterOnClick
                try {
                    // The fire marker is shown only for the entry whose name equals the topic
                    // string resource, resolved through the row's context.
                    val isTopic = data.toolsName == binding.nameView.context.getString(R.string.topic)
                    if (isTopic) {
                        binding.fireView.show()
                    } else {
                        // Non-topic rows must hide the marker, since a recycled holder may have
                        // shown it for the topic entry.
                        ViewUtils.postGone(binding.fireView)
                    }

                    binding.nameView.text = data.toolsName
                    binding.iconView.setImageResource(data.toolsIcon)
                    if (data.enable) {
                        binding.itemLayout.alpha = 1.0F
                    } else {
                        binding.itemLayout.alpha = 0.5F
                    }
                    setOnClick(binding.itemLayout) {
                        function.invoke(data.newFeature, position)
                    }
                } catch (e: Exception) {
                    Logger.e(e)
                } catch (e: Error) {
                    Logger.e(e)
                }
            }
        }
    }
}
