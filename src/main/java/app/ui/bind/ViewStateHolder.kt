package app.ui.bind

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.willy.ratingbar.ScaleRatingBar

/**
 * Shared holder whose fields take a different role depending on [kind]. Only the rating sheet's
 * kind 10 and the view kinds' constructor (the overall paywall's feature rows, the page thumbnails' kind 5) are in the build; the
 * other kinds and members wait in ViewStateHolderPending.kt.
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
     * View kinds other than 1 to 9 fall to the last branch and must have a NestedScrollView root.
     */
    override fun getRoot(): View {
        return when (kind) {
            1 -> observers as ConstraintLayout
            2 -> observers as NestedScrollView
            3 -> observers as CardView
            4 -> observers as LinearLayout
            5 -> observers as ConstraintLayout
            6 -> observers as ConstraintLayout
            7 -> observers as CardView
            8 -> observers as ConstraintLayout
            9 -> observers as ConstraintLayout
            else -> observers as NestedScrollView
        }
    }
}
