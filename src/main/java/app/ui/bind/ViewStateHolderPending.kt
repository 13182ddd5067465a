/*
 * Holds nine fields whose meaning depends on the constructor that built the object, recorded in
 * kind. Kind 0 keeps PDF resource objects that toPdfDictionary writes under resource keys. Kind 10
 * keeps the views of a screen, and kind 12 keeps work-run collaborators. Kind 11 keeps
 * remember-observer bookkeeping. addForgotten either puts a value in the forgotten list at once or
 * parks it in the pending lists with its group index and anchor. removeFromIndex moves parked
 * values whose anchor is at least the given index into the forgotten list. dispatchLifecycle
 * flushes every parked value and then calls the forgotten and remembered callbacks. The
 * companion's bind functions look up required child views and throw with the name of the first one
 * not found.
 */
package app.ui.bind

import android.content.Context
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.work.impl.WorkDatabase
import app.ads2.WorkSpec
import app.binding.ForgetFilter
import app.binding.ForgetFilterImpl
import app.binding.IntList
import app.binding.ObserverSet
import app.binding.ObserverSetIterator
import app.collection.Checks
import app.common.ArrayUtilsKt
import app.runtime.RuntimeExtras
import app.ui.binding.ViewBinding
import app.utils.WorkConfiguration
import app.util3.ForegroundProcessor
import androidx.viewbinding.ViewBindings
import app.watermark.RememberObserver
import app.watermark.ScopeObserver
import app.work.WorkTaskExecutor2
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn
import com.syneza.cam.scanner.free.views.widget.ShadowTextViewV2
import com.willy.ratingbar.ScaleRatingBar

/**
 * Shared holder whose fields take a different role depending on [kind].
 */
class ViewStateHolderPending : ViewBinding {
    /**
     * Set once by the constructor, to 0, 10, 11 or 12 here. Each method casts the fields to the
     * types of one kind, so a method fits only the kind it was written for, and getRoot also reads
     * kinds 1 to 9.
     */
    @JvmField
    val kind: Int

    /**
     * Kind 0 stores the font resource object here, kind 10 the root scroll view, kind 11 the
     * observer set that both dispatch methods read, and kind 12 the work configuration.
     */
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

    /**
     * In kind 11, a parked value sits at the same position as its group index in groupIndexes and
     * its anchor in groupAnchors. addForgotten appends to all three lists, and removeFromIndex
     * removes from all three at one position, which keeps the three lists the same length.
     */
    @JvmField
    val pendingNodes: Any?

    @JvmField
    val groupIndexes: Any?

    @JvmField
    var groupAnchors: Any? = null

    /**
     * Kind 0 gives every resource slot a new PdfBaseObject, so toPdfDictionary has an object for
     * each key it writes.
     */
    constructor() {
        this.kind = 0
        this.observers = PdfBaseObject()
        this.remembered = PdfBaseObject()
        this.forgotten = PdfBaseObject()
        this.sideEffects = PdfBaseObject()
        this.forgottenFilter = PdfBaseObject()
        this.pendingNodes = PdfBaseObject()
        this.groupIndexes = PdfBaseObject()
        this.groupAnchors = intArrayOf(0)
    }

    /**
     * Kind 10 stores the passed views in the fields in a fixed order. The root goes to observers,
     * which the else branch of getRoot reads back as a NestedScrollView.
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
     * Kind 12 stores the application context rather than the passed context. That way the holder
     * does not keep a shorter-lived context, such as an activity, reachable.
     */
    constructor(
        context: Context,
        configuration: WorkConfiguration,
        workTaskExecutor: WorkTaskExecutor2,
        foregroundProcessor: ForegroundProcessor,
        workDatabase: WorkDatabase,
        workSpec: WorkSpec,
        tags: ArrayList<*>,
    ) {
        this.kind = 12
        this.observers = configuration
        this.remembered = workTaskExecutor
        this.forgotten = foregroundProcessor
        this.sideEffects = workDatabase
        this.forgottenFilter = workSpec
        this.pendingNodes = tags
        val applicationContext: Context = context.applicationContext
        this.groupIndexes = applicationContext
        this.groupAnchors = RuntimeExtras(26)
    }

    /**
     * Kind 11 starts with empty value lists and empty index lists. forgottenFilter stays null
     * until a caller sets it; while it is null, dispatchLifecycle releases every forgotten scope
     * observer instead of deactivating it.
     */
    constructor(observers: ObserverSet) {
        this.kind = 11
        this.observers = observers
        this.remembered = ArrayList<Any?>()
        this.forgotten = ArrayList<Any?>()
        this.sideEffects = ArrayList<Any?>()
        this.pendingNodes = ArrayList<Any?>()
        this.groupIndexes = IntList()
        this.groupAnchors = IntList()
    }

    /**
     * Only a kind whose observers field holds a view of the type named for it may call this. For
     * kinds 0, 11 and 12 the cast in the else branch throws ClassCastException.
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

    /**
     * Calls onAbandoned on every observer still in the set. When it runs after dispatchLifecycle,
     * it reaches only observers that appeared in neither the forgotten list nor the remembered
     * list, since that method removes those from the set.
     */
    fun dispatchAbandons() {
        val observerSet = this.observers as ObserverSet
        if (!observerSet.isEmpty()) {
            Trace.beginSection("Compose:abandons")
            // The trace section is closed in finally, so a throwing callback does not leave it
            // open.
            try {
                val iterator = ObserverSetIterator(observerSet)
                while (iterator.hasNext()) {
                    val observer = iterator.next() as RememberObserver
                    // Each observer leaves the set before its callback runs, so a loop that
                    // completes leaves the set empty.
                    iterator.remove()
                    observer.onAbandoned()
                }
            } finally {
                Trace.endSection()
            }
        }
    }

    fun dispatchLifecycle() {
        // Every int is at least Int.MIN_VALUE, so this flushes all parked values into the
        // forgotten list, sorted, before any callback runs.
        this.removeFromIndex(Int.MIN_VALUE)
        val forgottenList = this.forgotten as ArrayList<*>
        val empty = forgottenList.isEmpty()
        val observerSet = this.observers as ObserverSet
        if (!empty) {
            Trace.beginSection("Compose:onForgotten")
            try {
                val filter: ForgetFilter? = this.forgottenFilter as ForgetFilterImpl?
                val positions = (forgottenList.size - 1 downTo 0).iterator()
                while (positions.hasNext()) {
                    val position = positions.next()
                    val obj = forgottenList[position]
                    if (obj is RememberObserver) {
                        observerSet.remove(obj)
                        obj.onForgotten()
                    }
                    // A value that is both a RememberObserver and a ScopeObserver gets both calls:
                    // onForgotten first, then onDeactivate or onRelease.
                    if (obj is ScopeObserver) {
                        // A value the filter retains is only deactivated; a value it rejects, or
                        // any value when there is no filter, is released.
                        if (filter != null && filter.shouldRetain(obj)) {
                            obj.onDeactivate()
                        } else {
                            obj.onRelease()
                        }
                    }
                }
            } finally {
                Trace.endSection()
            }
        }
        val rememberedList = this.remembered as ArrayList<*>
        if (rememberedList.isNotEmpty()) {
            Trace.beginSection("Compose:onRemembered")
            try {
                val size = rememberedList.size
                // Remembered observers are called in the order they were added, after all
                // forgotten ones. Each is removed from the observer set first.
                for (position in 0..<size) {
                    val observer = rememberedList[position] as RememberObserver
                    observerSet.remove(observer)
                    observer.onRemembered()
                }
            } finally {
                Trace.endSection()
            }
        }
    }

    /**
     * Only kind 0 fills all seven slots with PdfBaseObject values. Other kinds hold other types
     * there, and the casts throw. The casts allow null, so a null slot reaches putObject as null.
     */
    fun toPdfDictionary(): PdfDictionary {
        val dictionary = PdfDictionary()
        // The procedure-set entry is the fixed PDF array of the PDF, Text and image procedure-set
        // names.
        dictionary.put(PdfKey.PROCSET, PdfValue(0, "[/PDF /Text /ImageB /ImageC /ImageI]"))
        dictionary.putObject(
            PdfKey.FONT,
            this.observers as PdfBaseObject?,
        )
        dictionary.putObject(
            PdfKey.XOBJECT,
            this.remembered as PdfBaseObject?,
        )
        dictionary.putObject(
            PdfKey.COLORSPACE,
            this.forgotten as PdfBaseObject?,
        )
        dictionary.putObject(
            PdfKey.PATTERN,
            this.sideEffects as PdfBaseObject?,
        )
        dictionary.putObject(
            PdfKey.SHADING,
            this.forgottenFilter as PdfBaseObject?,
        )
        dictionary.putObject(
            PdfKey.EXTGSTATE,
            this.pendingNodes as PdfBaseObject?,
        )
        dictionary.putObject(
            PdfKey.PROPERTIES,
            this.groupIndexes as PdfBaseObject?,
        )
        return dictionary
    }

    /**
     * Moves every pending node whose anchor is at least [index] to the forgotten list,
     * ordered by anchor and then group index, both descending.
     */
    fun removeFromIndex(index: Int) {
        val pending = this.pendingNodes as ArrayList<*>
        if (pending.isNotEmpty()) {
            var removed: MutableList<Any?>? = null
            var removedIndexes: IntList? = null
            var removedAnchors: IntList? = null
            var position = 0
            // position does not move after a removal because removeAt shifts the next entry into
            // that slot. For example, with anchors [5, 2, 7] and index 5, the 5 is taken, the 2 is
            // skipped, and the 7 is taken.
            while (true) {
                val anchors = this.groupAnchors as IntList
                if (position >= anchors.size) {
                    break
                }
                if (index <= anchors.get(position)) {
                    val obj = pending.removeAt(position)
                    val anchor = anchors.removeAt(position)
                    val groupIndex = (this.groupIndexes as IntList).removeAt(position)
                    // The result lists are created only on the first match, so a call that moves
                    // nothing allocates nothing.
                    if (removed == null) {
                        removed = ArrayUtilsKt.mutableListOf(obj)
                        removedAnchors = IntList()
                        removedAnchors.add(anchor)
                        removedIndexes = IntList()
                        removedIndexes.add(groupIndex)
                        continue
                    }
                    removed.add(obj)
                    removedAnchors!!.add(anchor)
                    removedIndexes!!.add(groupIndex)
                    continue
                }
                position++
            }
            if (removed != null) {
                val anchorList = removedAnchors!!
                val indexList = removedIndexes!!
                val count = removed.size
                // This exchange sort orders the moved values by anchor, then by group index, both
                // descending. With one moved value the range is empty and nothing is compared.
                for (first in 0..<count - 1) {
                    val size: Int = removed.size
                    for (second in first + 1..<size) {
                        val firstAnchor = anchorList.get(first)
                        val secondAnchor = anchorList.get(second)
                        // For example, anchors [5, 7] with group indexes [1, 3] become [7, 5] and
                        // [3, 1]. Equal anchors [4, 4] with indexes [2, 6] swap so the indexes
                        // read [6, 2].
                        if (firstAnchor < secondAnchor ||
                            (secondAnchor == firstAnchor && indexList.get(first) < indexList.get(second))
                        ) {
                            // The value, its group index and its anchor are swapped together, so
                            // the three lists stay aligned position by position.
                            val obj2: Any? = removed[first]
                            removed[first] = removed[second]
                            removed[second] = obj2

                            val firstIndexValue = indexList.get(first)
                            val secondIndexValue = indexList.get(second)
                            val indexSize = indexList.size
                            if (first < 0 || first >= indexSize) {
                                Checks.throwIndexOutOfBounds("Index must be between 0 and size")
                                throw NullPointerException()
                            }
                            val indexContent = indexList.content
                            indexContent[first] = secondIndexValue
                            if (second < 0 || second >= indexSize) {
                                Checks.throwIndexOutOfBounds("Index must be between 0 and size")
                                throw NullPointerException()
                            }
                            indexContent[second] = firstIndexValue

                            val firstAnchorValue = anchorList.get(first)
                            val secondAnchorValue = anchorList.get(second)
                            val anchorSize = anchorList.size
                            if (first < 0 || first >= anchorSize) {
                                Checks.throwIndexOutOfBounds("Index must be between 0 and size")
                                throw NullPointerException()
                            }
                            val anchorContent = anchorList.content
                            anchorContent[first] = secondAnchorValue
                            if (second < 0 || second >= anchorSize) {
                                Checks.throwIndexOutOfBounds("Index must be between 0 and size")
                                throw NullPointerException()
                            }
                            anchorContent[second] = firstAnchorValue
                        }
                    }
                }
                (this.forgotten as ArrayList<Any?>).addAll(removed)
            }
        }
    }

    /**
     * Flushes parked values at or past index first, so they reach the forgotten list before this
     * value. Then it either adds this value to the forgotten list or parks it in the pending
     * lists.
     */
    fun addForgotten(
        index: Int,
        groupIndex: Int,
        anchor: Int,
        value: Any?,
    ) {
        this.removeFromIndex(index)
        // A value is parked only when 0 <= anchor < index. For example, with index 10, anchor 4 is
        // parked, while anchor 10, 12 or -1 goes straight to the forgotten list. A value parked at
        // anchor 4 moves on a later removeFromIndex call with an index of 4 or lower.
        if (anchor < 0 || anchor >= index) {
            (this.forgotten as ArrayList<Any?>).add(value)
            return
        }
        (this.pendingNodes as ArrayList<Any?>).add(value)
        (this.groupIndexes as IntList).add(groupIndex)
        (this.groupAnchors as IntList).add(anchor)
    }

    /**
     * Returns the key unchanged, including null.
     */
    fun mapKey(key: PdfKey?): PdfKey? {
        return key
    }

    companion object {
        @JvmStatic
        fun bind(view: View): ViewStateHolder {
            // id always holds the ID of the lookup in progress, so the exception below names the
            // first required child that was not found.
            var id = 2131362543
            // This child must exist for the bind to go on, but it is not passed to the holder.
            if (ViewBindings.findChildViewById(view, 2131362543) as ConstraintLayout? != null) {
                id = 2131362544
                val frameLayout = ViewBindings.findChildViewById(view, 2131362544) as FrameLayout?
                if (frameLayout != null) {
                    id = 2131362909
                    val imageView = ViewBindings.findChildViewById(view, 2131362909) as ImageView?
                    if (imageView != null) {
                        id = 2131362911
                        val imageView2 = ViewBindings.findChildViewById(view, 2131362911) as ImageView?
                        if (imageView2 != null) {
                            id = 2131362922
                            val imageView3 = ViewBindings.findChildViewById(view, 2131362922) as ImageView?
                            if (imageView3 != null) {
                                id = 2131363994
                                val textView = ViewBindings.findChildViewById(view, 2131363994) as TextView?
                                if (textView != null) {
                                    id = 2131363996
                                    val textView2 = ViewBindings.findChildViewById(view, 2131363996) as TextView?
                                    if (textView2 != null) {
                                        id = 2131364044
                                        val imageView4 = ViewBindings.findChildViewById(view, 2131364044) as ImageView?
                                        if (imageView4 != null) {
                                            // The root must be a LinearLayout; any other root
                                            // throws ClassCastException once every child has been
                                            // found.
                                            return ViewStateHolder(
                                                view as LinearLayout,
                                                frameLayout,
                                                imageView,
                                                imageView2,
                                                imageView3,
                                                textView,
                                                textView2,
                                                imageView4,
                                                4,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null. The resource name of that ID goes into the
            // message of the NullPointerException.
            val resourceName = view.getResources().getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        fun bindDigits(view: View): ViewStateHolder {
            // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException even when every child is present.
            val rootView = view as ConstraintLayout
            var id = 2131363024
            val imageView = ViewBindings.findChildViewById(view, 2131363024) as ImageView?
            if (imageView != null) {
                id = 2131363158
                // This child and the two TextViews checked below must exist for the bind to
                // succeed, but they are not passed to the holder.
                if (ViewBindings.findChildViewById(view, 2131363158) as LinearLayout? != null) {
                    id = 2131363528
                    val rollingDigitColumn = ViewBindings.findChildViewById(view, 2131363528) as RollingDigitColumn?
                    if (rollingDigitColumn != null) {
                        id = 2131363529
                        val rollingDigitColumn2 = ViewBindings.findChildViewById(view, 2131363529) as RollingDigitColumn?
                        if (rollingDigitColumn2 != null) {
                            id = 2131363530
                            val rollingDigitColumn3 = ViewBindings.findChildViewById(view, 2131363530) as RollingDigitColumn?
                            if (rollingDigitColumn3 != null) {
                                id = 2131363531
                                val rollingDigitColumn4 = ViewBindings.findChildViewById(view, 2131363531) as RollingDigitColumn?
                                if (rollingDigitColumn4 != null) {
                                    id = 2131364279
                                    val textView = ViewBindings.findChildViewById(view, 2131364279) as TextView?
                                    if (textView != null) {
                                        id = 2131364280
                                        if (ViewBindings.findChildViewById(view, 2131364280) as TextView? != null) {
                                            id = 2131364281
                                            if (ViewBindings.findChildViewById(view, 2131364281) as TextView? != null) {
                                                id = 2131364282
                                                val shadowTextViewV2 =
                                                    ViewBindings.findChildViewById(view, 2131364282) as ShadowTextViewV2?
                                                if (shadowTextViewV2 != null) {
                                                    // The four rolling digit columns are passed in
                                                    // lookup order, right after the image, followed by
                                                    // the text view and the shadow text view.
                                                    return ViewStateHolder(
                                                        rootView,
                                                        imageView,
                                                        rollingDigitColumn,
                                                        rollingDigitColumn2,
                                                        rollingDigitColumn3,
                                                        rollingDigitColumn4,
                                                        textView,
                                                        shadowTextViewV2,
                                                        8,
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // As in bind, id names the first child that was not found, and its resource name goes
            // into the thrown message.
            val resourceName = view.getResources().getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    }
}
