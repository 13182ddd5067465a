/*
 * Implements one ViewPager2 page callback whose behavior is switched by kind. Kind 0 serves the
 * cropping fragment, kind 1 the filter fragment and kind 2 the settings pro-card carousel. Kind 3
 * applies a page transformer to the layout manager's children while scrolling. owner and param are
 * cast to the type that each kind expects, so a wrong pairing throws ClassCastException only when
 * the callback fires. Further onPageSelected steps for kinds 1 and 2 sit in
 * PageChangeListenerPending.kt.
 */
package app.filter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.editor.action.PageSelectedAction
import app.editor.action.PageSelectedEvent
import app.logging.Logger3
import app.ui.binding.CroppingPagerBinding
import app.ui.binding.FragmentCroppingBinding
import app.ui.binding.VariantLayoutBinding
import com.syneza.cam.scanner.free.activity.setting.SettingActivity

class PageChangeListener(
    private val kind: Int,
    private val owner: Any,
    private var param: Any? = null,
) : ViewPager2.OnPageChangeCallback() {

    /**
     * Builds a kind 3 listener with param left null. onPageScrolled returns at once while param is
     * null.
     */
    constructor(lm: androidx.recyclerview.widget.RecyclerView.LayoutManager) : this(3, lm)

    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            // While the user drags, the pending auto-advance runnable is removed. When the pager
            // goes idle, it is posted again 3000 ms later. Removing it first keeps two posts from
            // stacking.
            2 -> {
                val a = owner as SettingActivity
                val h = a.proCardsRunnable
                val handler = a.handler
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        val idx = SettingActivity.DEFAULT_INDEX
                        handler.removeCallbacks(h)
                    }
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        val idx = SettingActivity.DEFAULT_INDEX
                        handler.removeCallbacks(h)
                        handler.postDelayed(h, 3000)
                    }
                }
            }
            // Kind 3 ignores scroll state changes and does not even call super.
            3 -> {}
            else -> super.onPageScrollStateChanged(state)
        }
    }

    override fun onPageScrolled(
        pos: Int,
        off: Float,
        offPx: Int,
    ) {
        when (kind) {
            3 -> {
                val tr = param as ViewPager2.PageTransformer? ?: return
                // Each child gets its position relative to the scrolled page. For example, with
                // pos 2 and off 0.25, the child at adapter position 3 gets 3 - 2 - 0.25 = 0.75,
                // and the child at position 2 gets -0.25.
                val offset = -off
                val lm = owner as RecyclerView.LayoutManager
                for (i in 0 until lm.childCount) {
                    // A null child inside childCount is treated as a broken invariant: error
                    // throws IllegalStateException instead of skipping it.
                    val view = lm.getChildAt(i)
                        ?: error("LayoutManager returned a null child at pos $i/${lm.childCount} while transforming pages")
                    val viewPos = lm.getPosition(view)
                    val viewOffset = viewPos - pos + offset
                    tr.transformPage(view, viewOffset)
                }
            }
            else -> super.onPageScrolled(pos, off, offPx)
        }
    }

    override fun onPageSelected(r: Int) {
        val pos = r
        when (kind) {
            0 -> {
                val ctx = owner as CroppingFragment
                super.onPageSelected(r)
                ctx.logDebug("onPageSelected position=$pos")
                // The selection event is sent before the adapter is told its position.
                ctx.eventDispatcher.onIntent(PageSelectedEvent(pos))
                val adapter = ctx.croppingAdapter
                // The adapter position and the deferred runnable run only when there is an
                // adapter. The counter and the navigation buttons are refreshed either way.
                if (adapter != null) {
                    adapter.setCurrentPosition(pos)
                    val bind = param as FragmentCroppingBinding
                    // Posting defers DelayedRunnable until after the current pager work. param
                    // must be a FragmentCroppingBinding for kind 0.
                    bind.viewPager.post(DelayedRunnable(ctx, pos, 1))
                }
                ctx.updateImageCounter()
                ctx.updateNavigationButtons()
            }
            1 -> {
                val ctx = owner as FilterFragment
                // Every exception is caught and logged here, so a failure while syncing a page
                // never reaches ViewPager2. SecurityException is matched first and logged with its
                // own message.
                try {
                    super.onPageSelected(pos)
                    // This guard covers callbacks that arrive after the fragment is detached or
                    // its view binding is gone.
                    if (ctx.isAdded && ctx.binding != null) {
                        // Out-of-range positions are only logged. For example, with 3 models,
                        // position 3 is rejected.
                        if (pos >= 0 && pos < ctx.models.size) {
                            // The adjust tool and value and the filter strip's thumbnails follow the
                            // page shown (the selection, the page indicator and the strip's selection
                            // wait in PageChangeListenerPending.kt).
                            val dispatcher = ctx.getState()
                            val model = ctx.models[pos]
                            model.rotationCode
                            // Adjustment state is synced from the page's model before its
                            // thumbnails are rebuilt for that model's selected filter index.
                            dispatcher.syncAdjustmentState(model)
                            ctx.generateThumbnails(model.selectedFilterIndex)
                        } else {
                            Logger3.logger.e("FilterFragment: Invalid position $pos, size=${ctx.models.size}")
                        }
                    } else {
                        Logger3.logger.w("FilterFragment: onPageSelected called but fragment not attached")
                    }
                } catch (e: SecurityException) {
                    Logger3.logger.e(e, "FilterFragment: SecurityException in onPageSelected - GMS issue")
                } catch (e: Exception) {
                    Logger3.logger.e(e, "FilterFragment: Error in onPageSelected at position $pos")
                }
            }
            // Kind 2's page dots, which the settings layout does not hold, wait in
            // PageChangeListenerPending.kt.
            else -> Unit
        }
    }
}
