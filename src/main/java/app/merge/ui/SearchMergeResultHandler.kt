package app.merge.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.pdf.InputUtils
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.merge.activity.SearchForMergeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.PdfModel

// kind picks which observer this instance serves: 0 = search results, 1 = no-result state, else = search icon tint
class SearchMergeResultHandler(val activity: SearchForMergeActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 expects an ArrayList of PdfModel; any other payload fails this cast.
                val results = p1 as ArrayList<PdfModel>
                if (results.isNotEmpty()) {
                    // Visibility is checked first so a posted change is queued only when the state
                    // actually flips.
                    if (activity.mBinding.recyclerSearch.visibility == View.GONE) {
                        ViewUtils.postVisible(activity.mBinding.recyclerSearch)
                    }
                    if (activity.mBinding.emptyTvSearchGroup.visibility == View.VISIBLE) {
                        ViewUtils.postGone(activity.mBinding.emptyTvSearchGroup)
                    }
                    // The activity list and both adapter lists share this same instance; kind 1
                    // reads mPdfList to decide whether to act.
                    activity.mPdfList = results
                    val adapter = activity.searchPdfAdapter
                    adapter.pdfList = results
                    adapter.filteredPdfList = results
                    adapter.notifyDataSetChanged()
                    InputUtils.showKeyboardDelayed(activity.mBinding.extraBinding.searchEt as EditText)
                } else {
                    // On an empty result, mPdfList and the adapter keep their previous contents.
                    ViewUtils.postGone(activity.mBinding.recyclerSearch)
                    activity.mBinding.emptyTvSearchGroup.visibility = View.VISIBLE
                }
            }
            1 -> {
                val visible = p1 as Boolean
                // Until a non-empty result has been stored, the no-result toggle does nothing.
                if (activity.mPdfList.isNotEmpty()) {
                    if (visible) {
                        // The recycler and the no-result group are swapped together, only when the
                        // target is not already shown.
                        if (activity.mBinding.noResultFoundGroup.visibility == View.GONE) {
                            ViewUtils.postGone(activity.mBinding.recyclerSearch)
                            ViewUtils.postVisible(activity.mBinding.noResultFoundGroup)
                        }
                    } else {
                        if (activity.mBinding.recyclerSearch.visibility == View.GONE) {
                            ViewUtils.postVisible(activity.mBinding.recyclerSearch)
                            ViewUtils.postGone(activity.mBinding.noResultFoundGroup)
                        }
                    }
                }
            }
            else -> {
                val searching = p1 as Boolean
                ViewUtils.tintSearchIcon(activity, searching, activity.mBinding.extraBinding.searchToolbarIv as ImageView)
            }
        }
    }
}
