/*
 * Sends a row or swatch tap to one of several handlers chosen by viewId. The callback, item and
 * position are fixed when the listener is built, and each branch casts them to the types it needs
 * only when the tap arrives. Branches 2, 3, 7 and the fallback share the static
 * ClickGuard.clickEnabled flag: a tap clears it, posts a ResetClickRunnable to the main looper 300
 * ms later and dispatches, and taps in between are dropped. Branches 4 and 5 toggle a string key
 * in a MultiViewAdapter set, and branch 6 moves a checked position held in an IntRef.
 */
package app.pdf.list

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.PopupWindow
import D5.ResetClickRunnable
import app.callbacks.FeatureFlags as ClickGuard
import app.merge.callbacks.DocListAdapter
import app.merge.ui.DispatchLambda
import app.model.ImageItem
import app.split.PdfModelActionHandler
import app.split.SplitPagesActionHandler
import app.split.SplitResultBinaryCallback
import app.split.model.EditablePage
import app.watermark2.ColorSelected
import viewer.FlagSetterRunnable
import kotlin.jvm.internal.Ref
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import app.pdf3.updateColorSelection

class ItemClickListener : View.OnClickListener {
    // selects which click behaviour onClick runs
    val viewId: Int
    /**
     * Its type depends on the branch: DispatchLambda, a two-argument function, MultiViewAdapter,
     * DocListAdapter, PdfModelActionHandler, AddWatermarkActivity or Ref.IntRef. A mismatch throws
     * ClassCastException on click, not at construction.
     */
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
     * Sets the same fields as the first constructor with item and position swapped, and Kotlin
     * picks between the two by argument types.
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


    override fun onClick(v: View?) {
        when (viewId) {
            // There is no guard here, so every tap dispatches, even several in quick succession.
            0, 1 -> {
                (callback as DispatchLambda).invoke(item as ImageItem, position)
            }
            2 -> {
                // ignore further clicks until the flag is reset
                if (ClickGuard.clickEnabled) {
                    ClickGuard.clickEnabled = false
                    // The flag is global, so a tap here also blocks every other guarded listener,
                    // of any kind, until the posted runnable runs.
                    Handler(Looper.getMainLooper()).postDelayed(
                        ResetClickRunnable(24),
                        300L
                    )
                    (callback as DispatchLambda).invoke(item as ImageItem, position)
                }
            }
            3 -> {
                if (ClickGuard.clickEnabled) {
                    ClickGuard.clickEnabled = false
                    Handler(Looper.getMainLooper()).postDelayed(
                        ResetClickRunnable(25),
                        300L
                    )
                    // The search lists' row callback (PdfListAdapter2 viewType 1): any two-argument function.
                    (callback as Function2<Any?, Any?, Any?>).invoke(item as ImageItem, position)
                }
            }
            4 -> {
                val adapter = callback as MultiViewAdapter
                // selectedOptions!! throws if the adapter has no set. Example: with {"a"}, tapping
                // "a" leaves {} and tapping "b" gives {"a", "b"}.
                val selectedItems = adapter.selectedOptions!!
                val key = item as String
                if (selectedItems.contains(key)) {
                    selectedItems.remove(key)
                } else {
                    selectedItems.add(key)
                }
                // Rebinds only this row so its state redraws, then the non-null-asserted
                // onOptionsChanged lets the owner react to the new set.
                adapter.notifyItemChanged(position)
                adapter.onOptionsChanged!!.invoke()
            }
            5 -> {
                val adapter = callback as MultiViewAdapter
                // Same toggle as branch 4, but on the type 2 set, and no selection callback
                // follows.
                val selectedItems = adapter.selected!!
                val key = item as String
                if (selectedItems.contains(key)) {
                    selectedItems.remove(key)
                } else {
                    selectedItems.add(key)
                }
                adapter.notifyItemChanged(position)
                FeedbackActivity.NO_REQUEST
            }
            11 -> {
                val addWatermarkActivity = callback as com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
                addWatermarkActivity.hasSelectedImage = true
                // colors[position] is read as a Number and narrowed to Int, and the popup passed
                // as item is dismissed only after the action is handled.
                addWatermarkActivity.viewModel.handleAction(app.watermark2.ColorSelected((addWatermarkActivity.colors[position] as Number).toInt()))
                (item as android.widget.PopupWindow).dismiss()
            }
            8 -> {
                val adapter = callback as DocListAdapter
                (adapter.data2 as SplitPagesActionHandler).invoke(item as EditablePage, position)
            }
            9 -> {
                val adapter = callback as DocListAdapter
                (adapter.data2 as SplitResultBinaryCallback).invoke(item as ImageItem, position)
            }
            6 -> {
                val checkPosition = callback as Ref.IntRef
                // Re-tapping the checked position does nothing. Example: with element 2, tapping
                // position 5 sets it to 5, then updateColorSelection redraws the views list.
                if (checkPosition.element != position) {
                    checkPosition.element = position
                    updateColorSelection(item as ArrayList<View>, checkPosition)
                }
            }
            7 -> {
                if (ClickGuard.clickEnabled) {
                    ClickGuard.clickEnabled = false
                    // Lets taps through again, as kind 2 (FlagSetterRunnable 3 opened another flag,
                    // so every row stayed shut after one split-list tap).
                    Handler(Looper.getMainLooper()).postDelayed(
                        ResetClickRunnable(24),
                        300L
                    )
                    (callback as PdfModelActionHandler).invoke(item as ImageItem, position)
                }
            }
            10 -> {} // this kind waits in ItemClickListenerPending.kt
            else -> {
                if (ClickGuard.clickEnabled) {
                    ClickGuard.clickEnabled = false
                    // Lets taps through again, as kind 3 (DeferredInitTask 7 named the same reset).
                    Handler(Looper.getMainLooper()).postDelayed(
                        ResetClickRunnable(25),
                        300L
                    )
                    (callback as DispatchLambda).invoke(item as ImageItem, position)
                }
            }
        }

    }
}
