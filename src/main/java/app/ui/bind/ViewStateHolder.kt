package app.ui.bind

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.willy.ratingbar.ScaleRatingBar

/**
 * Shared holder whose fields take a different role depending on [kind]. Only the rating sheet's
 * kind 10 and the page thumbnails' kind 5 are in the build; the other kinds and members wait in ViewStateHolderPending.kt.
 */
class ViewStateHolder : ViewBinding {
    @JvmField
    val kind: Int

    /** Holds the root view for view kinds, which is what getRoot casts. */
    @JvmField
    val observers: Any?

    @JvmField
    val remembered: Any?

    @JvmField
    val forgotten: Any?

    @JvmField
    val sideEffects: Any?

    @JvmField
    var forgottenFilter: Any? = null

    @JvmField
    val pendingNodes: Any?

    @JvmField
    val groupIndexes: Any?

    @JvmField
    var groupAnchors: Any? = null

    /**
     * Only the eight views assigned below are kept. textView and scrollView are accepted but not
     * stored.
     */
    constructor(
        root: NestedScrollView?,
        textView: TextView?,
        imageView: ImageView?,
        view: View?,
        scrollView: NestedScrollView?,
        linearLayout: LinearLayout?,
        textView2: TextView?,
        ratingBar: ScaleRatingBar?,
        textView3: TextView?,
        textView4: TextView?,
    ) {
        this.kind = 10
        this.observers = root
        this.remembered = imageView
        this.forgotten = view
        this.sideEffects = linearLayout
        this.forgottenFilter = textView2
        this.pendingNodes = ratingBar
        this.groupIndexes = textView3
        this.groupAnchors = textView4
    }

    /**
     * Stores the arguments in order: group becomes the root, and o goes into groupAnchors.
     */
    constructor(
        group: ViewGroup?,
        view: View?,
        view1: View?,
        view2: View?,
        view3: View?,
        view4: View?,
        view5: View?,
        o: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.observers = group
        this.remembered = view
        this.forgotten = view1
        this.sideEffects = view2
        this.forgottenFilter = view3
        this.pendingNodes = view4
        this.groupIndexes = view5
        this.groupAnchors = o
    }

    override fun getRoot(): View {
        return observers as View
    }
}
