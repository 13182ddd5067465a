/*
 * Wraps an already inflated adjustment tool row so callers reach its label without their own
 * lookups; bind is the only way to build it and checks the row first.
 */
package com.syneza.cam.scanner.free.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R

/** Binding of an adjustment tool row (layout apply_filter_item): the tool's name with its icon. */
class ApplyFilterItemBinding(private val rootView: LinearLayout, val tvAdjustOption: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): ApplyFilterItemBinding {
            // A missing label stops binding at once, with the id's resource name in the message.
            val text = ViewBindings.findChildViewById<TextView>(root, R.id.tvAdjustOption)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvAdjustOption))
            return ApplyFilterItemBinding(root as LinearLayout, text)
        }
    }
}
