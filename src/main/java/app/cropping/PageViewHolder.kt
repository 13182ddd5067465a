/*
 * Keeps the seven views of one page tile, taken once from the ViewStateHolder that
 * PageThumbnailAdapter builds, so each bind reads fields instead of searching the view tree.
 */
package app.cropping

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.bind.ViewStateHolder

/**
 * The item view is the binding's observers property, which must be a ConstraintLayout or
 * construction fails.
 */
internal class PageViewHolder(pItemBinding: ViewStateHolder) : RecyclerView.ViewHolder(pItemBinding.observers as ConstraintLayout) {
    @JvmField
    val addMoreLabel: TextView
    @JvmField
    val addMoreView: View
    @JvmField
    val counter: View
    @JvmField
    val pageIndex: TextView
    @JvmField
    val pageItem: ConstraintLayout
    @JvmField
    val thumbnail: ImageView
    @JvmField
    val tick: ImageView

    /**
     * Constructor for initializing the list item, which is an inflated view.
     *
     * @param pItemBinding Binding created in [PageThumbnailAdapter.onCreateViewHolder].
     */
    init {
        // Each binding property is cast to the type its field expects, so a property holding
        // another kind of view throws ClassCastException here, when the holder is created, rather
        // than during a bind.
        var view: Any? = pItemBinding.sideEffects
        this.thumbnail = view as ImageView
        view = pItemBinding.forgottenFilter
        this.tick = view as ImageView
        var textView: Any? = pItemBinding.groupIndexes
        this.pageIndex = textView as TextView
        view = pItemBinding.groupAnchors
        this.counter = view as View
        val constraintLayout = pItemBinding.forgotten
        this.pageItem = constraintLayout as ConstraintLayout
        textView = pItemBinding.pendingNodes
        this.addMoreLabel = textView as TextView
        view = pItemBinding.remembered
        this.addMoreView = view as View
    }
}
