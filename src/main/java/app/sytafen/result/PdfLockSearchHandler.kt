/*
 * Turns one callback from the search screen of PdfLockSearchActivity into view changes, with the
 * constructor's kind choosing the branch and the payload type. Kind 0 switches between listView
 * and groupTwo from a Boolean. Kind 1 tints the search icon. Any other kind takes a new result
 * list, stores it in activity.results and in the adapter, then shows either the list or the
 * empty-state groupOne. Kind 0 reads activity.results, which only the list branch writes, so kind
 * 0 does nothing until a non-empty list has been delivered.
 */
package app.sytafen.result

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.model.ImageItem
import app.pdf3.showKeyboardDelayed
import app.util8.ViewUtils.Companion.postGone
import app.util8.ViewUtils.Companion.postVisible
import app.util8.ViewUtils.Companion.tintSearchIcon
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity

/**
 * Callback whose payload type depends on kind: 0 and 1 expect a Boolean, any other kind expects an
 * ArrayList<ImageItem>. A payload of the wrong type throws ClassCastException.
 */
class PdfLockSearchHandler(
    private val activity: PdfLockSearchActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        run {
            when(kind){
                0->{
                    val value = value as Boolean
                    // With no results, neither listView nor groupTwo is touched, so the
                    // empty-state groupOne stays as the list branch left it.
                    if (activity.results.isNotEmpty()) {
                        if (value) {
                            // The visibility check makes repeated true values harmless, because
                            // the views swap only when groupTwo is still hidden.
                            if (activity.mBinding.groupTwo.visibility == View.GONE) {
                                postGone(activity.mBinding.listView)
                                postVisible(activity.mBinding.groupTwo)
                            }
                        } else {
                            // False undoes the true branch, and only when the list is currently
                            // hidden.
                            if (activity.mBinding.listView.visibility == View.GONE) {
                                postVisible(activity.mBinding.listView)
                                postGone(activity.mBinding.groupTwo)
                            }
                        }
                    }
                }
                1->{
                    val value = value as Boolean
                    // The icon is extraBinding.quinary cast to ImageView, and the cast throws if
                    // that view is of another type.
                    activity.tintSearchIcon(value, activity.mBinding.extraBinding.quinary as ImageView)

                }
                else->{
                    // The element type is not checked at runtime, so a list of other items fails
                    // later, where its elements are read as ImageItem.
                    val value = value as ArrayList<ImageItem>
                    if (value.isNotEmpty()) {
                        // ✅ Show results
                        if (activity.mBinding.listView.visibility == View.GONE) {
                            postVisible(activity.mBinding.listView)
                        }

                        // This hides the empty state that an earlier empty result showed.
                        if (activity.mBinding.groupOne.visibility == View.VISIBLE) {
                            postGone(activity.mBinding.groupOne)
                        }

                        // ✅ Update lists
                        activity.results = value
                        activity.pdfLockSearchAdapter.apply {
                            // The same list reference goes to results, allItems and visibleItems.
                            allItems = value        // source
                            visibleItems = value    // filtered view
                            notifyDataSetChanged()
                        }
                        (activity.mBinding.extraBinding.quaternary as EditText).let {
                            // The keyboard is requested only when there are results to refine.
                            showKeyboardDelayed(it)
                        }

                    } else {
                        // ❌ No results
                        activity.results = value
                        // An empty result still clears the adapter, so rows from an earlier search
                        // do not stay on screen.
                        activity.pdfLockSearchAdapter.apply {
                            allItems = value
                            visibleItems = value
                            notifyDataSetChanged()
                        }
                        postGone(activity.mBinding.listView)
                        postVisible(activity.mBinding.groupOne)
                    }
                }
            }
        }
    }
}
