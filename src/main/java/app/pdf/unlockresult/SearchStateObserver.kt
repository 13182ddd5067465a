/*
 * Feeds search state into the unlock search screen. Kind 0 switches between the result list and
 * the no-result group, kind 1 tints the search icon, and any other kind takes a new result list.
 * The result kind stores a copy of the list in the activity's searchResults, which kind 0 checks,
 * so kind 0 does nothing until a non-empty list has arrived. The private properties at the end
 * give names to the generic binding slots this code reads.
 */
package app.pdf.unlockresult

import app.pdf3.showKeyboardDelayed
import android.view.View
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity
import app.model.ImageItem
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.util8.ViewUtils
import app.util8.ViewUtils.Companion.tintSearchIcon
import watermark.ui.AppBindings

class SearchStateObserver(
    val activity: UnlockPdfSearchActivity,
    val kind: Int,
) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val value = p1 as Boolean
                // With no stored results the flag is ignored. True hides the list and shows the
                // no-result group, and false does the reverse. Each switch runs only when the view
                // it would show is currently gone, so repeated equal values post nothing.
                if (activity.searchResults.isNotEmpty()) {
                    val available = value
                    if (available) {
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

            1 -> {
                val isClearClicked = p1 as Boolean
                activity.tintSearchIcon(
                    isClearClicked,
                    activity.mBinding.searchBoxInclude.searchToolbarIv
                )
            }

            else -> {
                // This is an unchecked cast. searchResults gets its own copy of the list, and the
                // adapter receives the original.
                val list = p1 as java.util.ArrayList<ImageItem>
                if (list.isNotEmpty()) {
                    activity.searchResults = ArrayList<Any>(list)
                    activity.pdfUnlockSearchAdapter.submitList(list)
                    val etSearch = activity.mBinding.searchBoxInclude.searchEt
                    // Only the non-empty branch brings up the keyboard on the search field.
                    showKeyboardDelayed(etSearch)
                } else {
                    // No results found
                    activity. searchResults = ArrayList<Any>(list)
                    activity.pdfUnlockSearchAdapter.submitList(list)
                    // The empty branch hides the list and shows the empty-text group, and it
                    // leaves noResultFoundGroup as it was.
                    ViewUtils.postGone(activity.mBinding.recyclerSearch)
                    ViewUtils.postVisible(activity.mBinding.emptyTvSearchGroup)
                }
            }
        }
    }
}

// The screen's slot binding (kind 16) under the names read here; its search bar is bindSearchToolbar's.
private val AppBindings.emptyTvSearchGroup get() = secondary as Group
private val AppBindings.noResultFoundGroup get() = tertiary as Group
private val AppBindings.recyclerSearch get() = quaternary as RecyclerView
private val AppBindings.searchBoxInclude get() = quinary as AppBindings
/**
 * searchEt and searchToolbarIv are read on the nested binding returned by searchBoxInclude.
 * Quaternary and quinary here are that inner binding's slots, not the slots holding the list.
 */
private val AppBindings.searchEt get() = quaternary as EditText
private val AppBindings.searchToolbarIv get() = quinary as ImageView
