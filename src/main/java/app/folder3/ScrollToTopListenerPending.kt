/*
 * Scroll listener shared by three Home pages and picked by type: 1 casts the fragment to
 * DocumentFragment, 2 to FavoritesFragment and any other value to HomeFragment, so a mismatched
 * fragment throws ClassCastException on the first event. When the list goes idle it posts a page
 * runnable two seconds later, at most once while that page's flag stays set. While scrolling it
 * fades the page's scroll-to-top button in on a downward move and out at the top, and calls
 * HomeActivity.animateFabs with false or true in step.
 */
package app.folder3

import android.app.Activity
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.document.DocumentFragment
import app.document.ScrollToTopRunnable
import app.favorites.FavoritesFragment
import app.favorites.FragmentTaskRunnable
import app.home2.HomeFragment
import app.home2.HomeFragmentRunnable
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

/**
 * [ScrollToTopListener]'s kinds for the other Home pages (1 documents, 2 favorites, anything else home), out of the
 * build until their runnables and members come in. Shows or hides the scroll-to-top button and the home buttons while a list scrolls.
 */
class ScrollToTopListenerPending(
    val fragment: Fragment,
    val recyclerView: RecyclerView,
    val type: Int
) : RecyclerView.OnScrollListener() {

    /**
     * newState 0 is RecyclerView.SCROLL_STATE_IDLE, so each kind acts only when scrolling stops.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (type) {
            1 -> {
                super.onScrollStateChanged(recyclerView, newState)
                val documentFragment = fragment as DocumentFragment
                // The flag is set before the post so later idle events skip scheduling another
                // runnable until something clears it; the runnable runs on the main looper 2000 ms
                // after the first stop.
                if (!documentFragment.isReady && newState == 0) {
                    documentFragment.isReady = true
                    Handler(Looper.getMainLooper()).postDelayed(ScrollToTopRunnable(documentFragment, 1), 2000L)
                }
                return
            }
            2 -> {
                super.onScrollStateChanged(recyclerView, newState)
                val favoritesFragment = fragment as FavoritesFragment
                // Same one-shot gate as kind 1, with selectionPending as the flag and
                // FragmentTaskRunnable given argument 0.
                if (!favoritesFragment.selectionPending && newState == 0) {
                    favoritesFragment.selectionPending = true
                    Handler(Looper.getMainLooper()).postDelayed(FragmentTaskRunnable(favoritesFragment, 0), 2000L)
                }
                return
            }
            else -> {
                super.onScrollStateChanged(recyclerView, newState)
                val homeFragment = fragment as HomeFragment
                // Same one-shot gate with isFolderEmpty as the flag and HomeFragmentRunnable given
                // argument 1.
                if (!homeFragment.isFolderEmpty && newState == 0) {
                    homeFragment.isFolderEmpty = true
                    Handler(Looper.getMainLooper()).postDelayed(HomeFragmentRunnable(homeFragment, 1), 2000L)
                }
                return
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (type) {
            1 -> {
                val documentFragment = fragment as DocumentFragment
                try {
                    // The layout manager comes from the list given to the constructor, while the
                    // top check below uses the list that sent the event; they are the same object
                    // only when the listener was added to that list.
                    documentFragment.updatePageIndicator(this.recyclerView.layoutManager)
                    // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE. The button fades in
                    // only on a downward move (dy > 0) while it is INVISIBLE; every other case
                    // lands here. Example: dy = 15 with the button VISIBLE enters this branch, and
                    // if the list can still scroll up nothing changes. A GONE button never fades
                    // in through this path.
                    if (dy <= 0 || documentFragment.binding.scrollToTop.visibility != 4) {
                        // canScrollVertically(-1) is false only at the list's top, the one place
                        // the button fades out.
                        if (!recyclerView.canScrollVertically(-1)) {
                            if (documentFragment.binding.scrollToTop.visibility == 0) {
                                AppUtils.fadeOut(documentFragment.binding.scrollToTop)
                            }
                            // Only when the fragment is attached and its activity is a live
                            // HomeActivity are the activity's buttons animated; a failure there is
                            // printed and does not end the listener.
                            if (documentFragment.activity != null && documentFragment.isAdded && !documentFragment.isDetached) {
                                val activity: Activity? = documentFragment.activity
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
                    // Reached only for dy > 0 with an INVISIBLE button, for example dy = 20, so
                    // the button fades in and animateFabs(false) is sent under the same host
                    // checks.
                    AppUtils.fadeIn(documentFragment.binding.scrollToTop)
                    if (documentFragment.activity != null && documentFragment.isAdded && !documentFragment.isDetached) {
                        val activity: Activity? = documentFragment.activity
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
                } catch (e: Exception) {
                    // An exception from the page indicator, the binding or the fades is printed
                    // and the rest of this event is dropped.
                    e.printStackTrace()
                }
                return
            }
            2 -> {
                val layoutManager = this.recyclerView.layoutManager
                val favoritesFragment = fragment as FavoritesFragment
                // Kind 2 passes the layout manager to setDecorationEnabled and has no outer try,
                // so an exception from it or from the binding reaches RecyclerView's scroll
                // dispatch.
                favoritesFragment.setDecorationEnabled(layoutManager)
                if (dy <= 0 || favoritesFragment.binding.favoritesScrollToTop.visibility != 4) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (favoritesFragment.binding.favoritesScrollToTop.visibility == 0) {
                            AppUtils.fadeOut(favoritesFragment.binding.favoritesScrollToTop)
                        }
                        if (favoritesFragment.activity != null && favoritesFragment.isAdded && !favoritesFragment.isDetached) {
                            val activity: Activity? = favoritesFragment.activity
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
                // Same fade-in case as kind 1, for favoritesScrollToTop.
                AppUtils.fadeIn(favoritesFragment.binding.favoritesScrollToTop)
                if (favoritesFragment.activity != null && favoritesFragment.isAdded && !favoritesFragment.isDetached) {
                    val activity: Activity? = favoritesFragment.activity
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
                return
            }
            else -> {
                val homeFragment = fragment as HomeFragment
                try {
                    // Home passes the constructor's list's layout manager to saveScrollPosition
                    // before applying the same button rules as kind 1.
                    homeFragment.saveScrollPosition(this.recyclerView.layoutManager)
                    if (dy <= 0 || homeFragment.binding.scrollToTop.visibility != 4) {
                        if (!recyclerView.canScrollVertically(-1)) {
                            if (homeFragment.binding.scrollToTop.visibility == 0) {
                                AppUtils.fadeOut(homeFragment.binding.scrollToTop)
                            }
                            if (homeFragment.activity != null && homeFragment.isAdded && !homeFragment.isDetached) {
                                val activity: Activity? = homeFragment.activity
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
                    // Downward move with an INVISIBLE button: fade it in and send
                    // animateFabs(false).
                    AppUtils.fadeIn(homeFragment.binding.scrollToTop)
                    if (homeFragment.activity != null && homeFragment.isAdded && !homeFragment.isDetached) {
                        val activity: Activity? = homeFragment.activity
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
                } catch (e: Exception) {
                    // Printed and dropped, as in kind 1.
                    e.printStackTrace()
                }
                return
            }
        }
    }
}
