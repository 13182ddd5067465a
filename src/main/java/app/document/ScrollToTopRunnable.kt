/*
 * Runnable for the document list. Type 0 jumps the list to its first item. Any other type acts
 * only while isReady is true: it fades out a visible scroll-to-top button, animates the home
 * activity's fabs when the fragment is attached and the activity is alive, and then clears
 * isReady, so repeated runs do nothing until the flag is set again.
 */
package app.document

import app.ui.AppUtils
import android.view.View
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class ScrollToTopRunnable(private val fragment: DocumentFragment,private val  type: Int) : Runnable {
    override fun run() {
        when(type){
            0->{
                fragment.binding.itemList.scrollToPosition(0)
            }
            else->{
                val doc = fragment
                if (doc.isReady) {
                    if (doc.binding.ivScrollToTop.visibility == View.VISIBLE) {
                        AppUtils.fadeOut(doc.binding.ivScrollToTop)
                    }

                    if (doc.activity != null && doc.isAdded && !doc.isDetached) {
                        doc.activity?.also { act ->
                            try {
                                // An exception from animateFabs is printed and swallowed, so
                                // isReady is still cleared below.
                                if (!act.isFinishing && !act.isDestroyed && act is HomeActivity) {
                                    act.animateFabs(true)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    doc.isReady = false // reset flag
                }
            }
        }
    }
}
