package app.merge.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.pdf3.showKeyboardDelayed
import app.util8.ViewUtils
import app.util8.ViewUtils.Companion.tintSearchIcon
import com.syneza.cam.scanner.free.activity.merge.activity.SearchForMergeActivity
import app.model.ImageItem

// kind picks which observer this instance serves: 0 = search results, 1 = no-result state, else = search icon tint
// The screen's binding is ListPanelBinding: listView is the results list, groupOne the no-PDF group, groupTwo the
// no-result group, extraBinding the search bar (quaternary the field, quinary the search icon); items is its list.
class SearchMergeResultHandler(val activity: SearchForMergeActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 expects an ArrayList of the stored PDFs (query 21); any other payload fails this cast.
                val results = p1 as ArrayList<ImageItem>
                if (results.isNotEmpty()) {
                    // Visibility is checked first so a posted change is queued only when the state
                    // actually flips.
                    if (activity.mBinding.listView.visibility == View.GONE) {
                        ViewUtils.postVisible(activity.mBinding.listView)
                    }
                    if (activity.mBinding.groupOne.visibility == View.VISIBLE) {
                        ViewUtils.postGone(activity.mBinding.groupOne)
                    }
                    // The activity list and both adapter lists share this same instance; kind 1
                    // reads items to decide whether to act.
                    activity.items = results as ArrayList<Any>
                    val adapter = activity.searchPdfAdapter
                    adapter.allItems = results
                    adapter.visibleItems = results
                    adapter.notifyDataSetChanged()
                    showKeyboardDelayed(activity.mBinding.extraBinding.quaternary as EditText)
                } else {
                    // On an empty result, items and the adapter keep their previous contents.
                    ViewUtils.postGone(activity.mBinding.listView)
                    activity.mBinding.groupOne.visibility = View.VISIBLE
                }
            }
            1 -> {
                val visible = p1 as Boolean
                // Until a non-empty result has been stored, the no-result toggle does nothing.
                if (activity.items?.isNotEmpty() == true) {
                    if (visible) {
                        // The recycler and the no-result group are swapped together, only when the
                        // target is not already shown.
                        if (activity.mBinding.groupTwo.visibility == View.GONE) {
                            ViewUtils.postGone(activity.mBinding.listView)
                            ViewUtils.postVisible(activity.mBinding.groupTwo)
                        }
                    } else {
                        if (activity.mBinding.listView.visibility == View.GONE) {
                            ViewUtils.postVisible(activity.mBinding.listView)
                            ViewUtils.postGone(activity.mBinding.groupTwo)
                        }
                    }
                }
            }
            else -> {
                val searching = p1 as Boolean
                activity.tintSearchIcon(searching, activity.mBinding.extraBinding.quinary as ImageView)
            }
        }
    }
}
