/*
 * Reacts to list scrolling for the fragment chosen by type; only kind 0 has behaviour here, and it
 * casts the fragment to FolderFragment, so any other fragment class throws. For folders, reaching
 * idle schedules a delayed runnable guarded by the fragment's isLoading flag. Scrolling shows or
 * hides the scroll-to-top button and toggles the HomeActivity buttons, depending on direction and
 * whether the list is at its top.
 */
package app.folder3

import android.app.Activity
import android.os.Handler
import android.os.Looper

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

/**
 * Shows or hides the scroll-to-top button and the home buttons while a list scrolls.
 * [type] selects the fragment: 0 folders, 1 documents, 2 favorites, anything else home.
 * (The other pages' kinds wait in ScrollToTopListenerPending.kt.)
 */
class ScrollToTopListener(
    val fragment: Fragment,
    val recyclerView: RecyclerView,
    val type: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (type) {
            0 -> {
                super.onScrollStateChanged(recyclerView, newState)
                val folderFragment = fragment as FolderFragment
                // State 0 is RecyclerView's idle state, and isLoading keeps repeated idle events
                // from posting again while it stays true.
                if (folderFragment.isFolderModeActive() && !folderFragment.isLoading && newState == 0) {
                    folderFragment.isLoading = true
                    // The fragment runnable with code 3 runs on the main thread two seconds after
                    // scrolling settles.
                    Handler(Looper.getMainLooper()).postDelayed(FolderFragmentRunnable(folderFragment, 3), 2000L)
                }
                return
            }
            // Kinds 1, 2 and the home page's wait in ScrollToTopListenerPending.kt.
            else -> super.onScrollStateChanged(recyclerView, newState)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (type) {
            0 -> {
                val folderFragment = fragment as FolderFragment
                if (folderFragment.isFolderModeActive()) {
                    // Reads the layout manager from the listener's own recyclerView field, not
                    // from the callback parameter.
                    folderFragment.fetchDateOfFirstVisibleItem(this.recyclerView.layoutManager)
                    // Only a downward scroll (dy > 0) with the button exactly INVISIBLE falls
                    // through to fade it in. Upward scrolls, or a VISIBLE or GONE button, take
                    // this branch instead.
                    if (dy <= 0 || folderFragment.binding.scrollToTop.visibility != View.INVISIBLE) {
                        // Acts only once the list can no longer scroll up, that is, at its top;
                        // elsewhere this branch just returns.
                        if (!recyclerView.canScrollVertically(-1)) {
                            if (folderFragment.binding.scrollToTop.visibility == View.VISIBLE) {
                                AppUtils.fadeOut(folderFragment.binding.scrollToTop)
                            }
                            // The activity is checked only while the fragment is attached and the
                            // activity is neither finishing nor destroyed, and any exception from
                            // animateFabs is printed rather than thrown.
                            if (folderFragment.activity != null && folderFragment.isAdded && !folderFragment.isDetached) {
                                val activity: Activity? = folderFragment.activity
                                if (activity != null) {
                                    try {
                                        if (!activity.isFinishing && !activity.isDestroyed && activity is HomeActivity) {
                                            activity.animateFabs(true)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        return
                    }
                    // Reached on a downward scroll with the button INVISIBLE: the button appears
                    // and animateFabs(false) is sent to the home buttons.
                    AppUtils.fadeIn(folderFragment.binding.scrollToTop)
                    if (folderFragment.activity != null && folderFragment.isAdded && !folderFragment.isDetached) {
                        val activity: Activity? = folderFragment.activity
                        if (activity != null) {
                            try {
                                if (!activity.isFinishing && !activity.isDestroyed && activity is HomeActivity) {
                                    activity.animateFabs(false)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                return
            }
            // Kinds 1, 2 and the home page's wait in ScrollToTopListenerPending.kt.
            else -> {}
        }
    }
}
