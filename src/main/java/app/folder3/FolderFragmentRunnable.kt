/*
 * Runs deferred UI steps for the folder fragment, chosen by id. Ids 0 and 2 scroll the list to the
 * top. id 1 shows a tooltip above the create-folder button while the preference flag is unset. Any
 * other id ends a loading phase by hiding the scroll-to-top button and expanding the activity's
 * fabs. The tooltip path measures its view at screen width, places the popup above the button, and
 * stores it in tooltipPopup, where FolderFragmentAction and FolderFragmentClickListener can
 * dismiss it.
 */
package app.folder3

import app.pdf3.dpToPx
import ads.DismissListener
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.ads2.ImageFilterHelper
import app.editor.ClickHandler
import app.tasks.ActionRunner
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity


class FolderFragmentRunnable(private val fragment: FolderFragment, private val id: Int) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                fragment.binding.recyclerView.scrollToPosition(0)
            }
            1 -> {
                val host = fragment
                // This runs after it was posted, so by then the fragment may be detached, its
                // binding unset or folder mode off; any of these cancels the tooltip.
                if (!host.isAdded || !host.isBindingInitialized || !host.isFolderModeActive()) return
                
                val createFolderHolder = host.binding.createFolderHolder as ImageFilterHelper
                val createFolder = createFolderHolder.extra as LinearLayout
                // A hidden create-folder button gets no tooltip.
                if (createFolder.visibility != View.VISIBLE) return
                
                // Show the create-folder tooltip above the button until it has been seen once
                val prefs = PreferenceManager.getDefaultSharedPreferences(host.requireContext())
                // A non-null tooltipPopup means a tooltip is already up, so a second popup is not
                // stacked on it.
                if (!prefs.getBoolean("KEY_is_folder_tooltip_shown", false) && host.tooltipPopup == null) {
                    try {
                        // A missing context ends this step quietly.
                        val ctx = host.context ?: return
                        val tooltipHolder = ImageFilterHelper.createInternal(LayoutInflater.from(ctx))
                        val tooltipView = tooltipHolder.owner as View
                        
                        val popupWindow = PopupWindow(tooltipView, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, true)
                        // PopupWindow needs a background drawable for outside-touch dismissal on
                        // older Android versions; together with focusable, a tap outside closes
                        // the popup.
                        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(ctx, android.R.color.transparent))
                        popupWindow.isOutsideTouchable = true
                        popupWindow.isFocusable = true
                        
                        host.toggleHighlight(createFolder, true)
                        
                        val dismissAction = ActionRunner(popupWindow, 10)
                        tooltipView.setOnClickListener(ClickHandler(dismissAction, 10))
                        
                        val dismissListener = DismissListener(1, ctx, host)
                        popupWindow.setOnDismissListener(dismissListener)
                        
                        // Stored before showing, so dismiss calls made elsewhere in the fragment
                        // reach this popup.
                        host.tooltipPopup = popupWindow
                        
                        // Measuring with an exact screen width and unspecified height gives the
                        // height the content needs at full width, which is needed to place the
                        // popup above the button.
                        val mW = View.MeasureSpec.makeMeasureSpec(host.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY)
                        val mH = View.MeasureSpec.UNSPECIFIED
                        tooltipView.measure(mW, mH)
                        
                        val heightPopup = tooltipView.measuredHeight
                        val rootView = host.requireActivity().window.decorView
                        val location = IntArray(2)
                        createFolder.getLocationOnScreen(location)
                        val bottomTarget = location[1]
                        val tooltipMargin = dpToPx(12)
                        
                        // Places the popup so its bottom sits tooltipMargin above bottomTarget,
                        // the button's top y on screen; e.g. 900 minus a 300 px tooltip minus 36
                        // px (if dpToPx(12) gives 36) is 564. A negative result is clamped to 0 so
                        // the popup does not start above the screen.
                        val yPos = bottomTarget - heightPopup - tooltipMargin
                        val targetY = if (yPos < 0) 0 else yPos
                        
                        // NO_GRAVITY with x 0 puts the full-width popup at the left edge and the
                        // computed y.
                        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, targetY)
                        
                        // Posted to the tooltip view, so it runs after the popup has been shown.
                        tooltipView.post(DeferredViewAction(host, tooltipHolder, createFolder, 0))
                    } catch (e: Exception) {
                        // Any failure while building or showing the tooltip is logged at debug
                        // level and not rethrown.
                        Log.d("FolderFragment", "showCreateFolderTooltip failed")
                    }
                }
            }
            2 -> {
                fragment.binding.recyclerView.scrollToPosition(0)
            }
            else -> {
                val host = fragment
                // Acts once per loading phase: isLoading is cleared at the end, so a repeated run
                // finds it false and does nothing.
                if (host.isLoading) {
                    // The fade-out only runs when the button is currently visible.
                    if ((host.binding.scrollToTopButton as ImageView).visibility == View.VISIBLE) {
                        AppUtils.fadeOut(host.binding.scrollToTopButton as ImageView)
                    }
                    // Uses the same attachment and activity-state guard as the app-bar step in
                    // FolderFragmentClickListener.
                    if (host.activity != null && host.isAdded && !host.isDetached) {
                        val activity = host.activity
                        if (activity != null) {
                            try {
                                if (!activity.isFinishing && !activity.isDestroyed) {
                                    if (activity is HomeActivity) {
                                        activity.animateFabs(expand = true)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    host.isLoading = false
                }
            }
        }
    }
}
