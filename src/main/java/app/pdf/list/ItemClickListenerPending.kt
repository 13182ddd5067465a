package app.pdf.list

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.PopupWindow
import app.callbacks.SelectionCallback
import D5.ResetClickRunnable
import app.editor.EditablePage
import app.guard.ClickGuard
import app.merge.callbacks.DocListAdapter
import app.merge.ui.DispatchLambda
import app.model.ImageItem
import app.pdf3.updateColorSelection
import app.share.DeferredInitTask
import app.split.SplitPagesActionHandler
import app.split.SplitResultBinaryCallback
import app.tasks.ActionRunner
import app.watermark2.ColorSelected
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import viewer.FlagSetterRunnable
import kotlin.jvm.internal.Ref

/**
 * viewId picks the branch and also the types that callback and item are cast to. A mismatched
 * pairing throws ClassCastException on click, not at construction.
 */
/** The cases of [ItemClickListener] whose classes are still out of the build; each moves back there when they come in. */
class ItemClickListenerPending : View.OnClickListener {
    // selects which click behaviour onClick runs
    val viewId: Int
    val callback: Any?
    val position: Int
    val item: Any?

    constructor(
        callback: Any?,
        position: Int,
        item: Any?,
        viewId: Int
    ) {
        this.viewId = viewId
        this.callback = callback
        this.position = position
        this.item = item
    }

    /**
     * Holds the same fields as the other constructor, with item and position swapped in the
     * argument list.
     */
    constructor(
        callback: Any?,
        item: Any?,
        position: Int,
        viewId: Int
    ) {
        this.viewId = viewId
        this.callback = callback
        this.item = item
        this.position = position
    }


    /**
     * Branches 2, 3, 7, 10 and else share the global ClickGuard.clickEnabled flag. A click clears
     * it and posts a runnable on the main looper 300 ms later. While the flag stays false, clicks
     * on every listener using these branches are dropped.
     */
    override fun onClick(v: View?) {
        when (viewId) {
            // 3 is in ItemClickListener.kt.
            // 4 is in ItemClickListener.kt.
            // 5 is in ItemClickListener.kt.
            // 6 is in ItemClickListener.kt.
            // 7 is in ItemClickListener.kt.
            10 -> {
                if (ClickGuard.clickEnabled) {
                    ClickGuard.clickEnabled = false
                    Handler(Looper.getMainLooper()).postDelayed(
                        FlagSetterRunnable(16),
                        300L
                    )
                    (callback as DispatchLambda).invoke(item as ImageItem, position)
                }
            }
            else -> {} // moved back to ItemClickListener.kt
        }
    }
}
