/*
 * Binds an already inflated favourites page: bind looks up the list and the scroll button
 * directly, and builds small bindings for the included header, progress, empty and error sections
 * by searching inside each section's own root.
 */
package com.syneza.cam.scanner.free.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * The favourites page (layout documents_fragment): the list, its header row (sort, list/grid,
 * create folder), the loading, empty and error states, and the scroll-to-top button.
 */
class DocumentsFragmentBinding(
    private val rootView: View,
    val rvFavDocs: RecyclerView,
    val ivLayout: HeaderBinding,
    val progressLayout: ProgressBinding,
    val emptyLayout: StateBinding,
    val errorLayout: StateBinding,
    val scrollBtn: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    class HeaderBinding(val root: View, val tvHeader: TextView, val ivSort: ImageView, val ivChangeView: ImageView, val ivCreateFolder: ImageView)
    class ProgressBinding(val root: View, val tvProgress: TextView)

    /** An empty or error state: title, description and (error only) the retry button. */
    class StateBinding(val root: View, val tvTitle: TextView, val tvDescription: TextView, val btnRetry: View?)

    companion object {
        @JvmStatic
        fun bind(view: View): DocumentsFragmentBinding {
            // Shared by the empty and error sections; btnRetry is nullable because findViewById
            // gives null where a section has no retry button.
            fun state(root: View) = StateBinding(root, root.findViewById(R.id.tvTitle), root.findViewById(R.id.tvDescription), root.findViewById(R.id.btnRetry))
            // Each section's children are searched under that section's root, so tvTitle and
            // tvDescription, present in both the empty and the error layout, resolve to their own
            // copies.
            val header = view.findViewById<View>(R.id.ivLayout)
            val progress = view.findViewById<View>(R.id.progressLayout)
            // Arguments are positional, so they follow the constructor's property order: list,
            // header, progress, empty, error, scroll button.
            return DocumentsFragmentBinding(
                view,
                view.findViewById(R.id.rvFavDocs),
                HeaderBinding(header, header.findViewById(R.id.tvHeader), header.findViewById(R.id.ivSort), header.findViewById(R.id.ivChangeView), header.findViewById(R.id.ivCreateFolder)),
                ProgressBinding(progress, progress.findViewById(R.id.tvProgress)),
                state(view.findViewById(R.id.emptyLayout)),
                state(view.findViewById(R.id.errorLayout)),
                view.findViewById(R.id.scrollBtn),
            )
        }
    }
}
