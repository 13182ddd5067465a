package app.sytafen.result

import android.view.View
import app.pdf3.showKeyboardDelayed
import app.util.postGone
import app.util.postVisible
import app.util.tintSearchIcon
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.PdfModel

/**
 * Callback whose payload type depends on kind: 0 and 1 expect a Boolean, any other kind expects an
 * ArrayList<PdfModel>. A payload of the wrong type throws ClassCastException.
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
                    // The no-result toggle only acts once results is non-empty. With empty
                    // results, the empty-state group shown by the list branch stays in charge.
                    if (activity.results.isNotEmpty()) {
                        if (value) {
                            // These visibility checks skip re-posting when the views are already
                            // in the target state.
                            if (activity.mBinding.noResultFoundGroup.visibility == View.GONE) {
                                postGone(activity.mBinding.recyclerSearch)
                                postVisible(activity.mBinding.noResultFoundGroup)
                            }
                        } else {
                            if (activity.mBinding.recyclerSearch.visibility == View.GONE) {
                                postVisible(activity.mBinding.recyclerSearch)
                                postGone(activity.mBinding.noResultFoundGroup)
                            }
                        }
                    }
                }
                1->{
                    val value = value as Boolean
                    tintSearchIcon(activity,value,activity.mBinding.extraBinding.searchToolbarIv)

                }
                else->{
                    // This is an unchecked cast, so the element type is not verified at runtime.
                    val value = value as ArrayList<PdfModel>
                    if (value.isNotEmpty()) {
                        // ✅ Show results
                        if (activity.mBinding.recyclerSearch.visibility == View.GONE) {
                            postVisible(activity.mBinding.recyclerSearch)
                        }

                        if (activity.mBinding.emptyTvSearchGroup.visibility == View.VISIBLE) {
                            postGone(activity.mBinding.emptyTvSearchGroup)
                        }

                        // ✅ Update lists
                        activity.results = value
                        activity.pdfLockSearchAdapter.apply {
                            fullList = value        // source
                            filteredList = value    // filtered view
                            notifyDataSetChanged()
                        }
                        // The keyboard is only raised when there are results. The empty branch
                        // leaves it alone.
                        activity.mBinding.extraBinding.searchEt.let {
                            showKeyboardDelayed(it)
                        }

                    } else {
                        // ❌ No results
                        activity.results = value
                        activity.pdfLockSearchAdapter.apply {
                            fullList = value
                            filteredList = value
                            notifyDataSetChanged()
                        }
                        // In the empty case the views are posted without checking their current
                        // visibility.
                        postGone(activity.mBinding.recyclerSearch)
                        postVisible(activity.mBinding.emptyTvSearchGroup)
                    }
                }
            }
        }
    }
}
