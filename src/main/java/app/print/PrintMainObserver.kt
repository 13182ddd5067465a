/*
 * One callable keeps the print screen's list, empty text and progress bar in step, and its mode
 * decides which observed value it takes. Mode 0 takes the PDF list, mode 1 a count, mode 2 an
 * empty flag and any other mode a loading flag. The three views share visibility state across
 * calls, so most branches check the current visibility before they switch a view.
 */
package app.print

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity
import app.model.ImageItem as PdfModel

class PrintMainObserver(
    val activity: PrintMainActivity,
    val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (mode) {
            0 -> {
                // The cast is unchecked. An empty list changes nothing, so the views keep whatever
                // state mode 1 or 2 last set.
                val pdfList = it as ArrayList<PdfModel>
                if (pdfList.isNotEmpty()) {
                    // Each view is shown or hidden only when it is not already in that state. A
                    // non-empty list always ends with the list visible and the empty text and
                    // progress bar hidden.
                    if ((activity.mBinding.printPdfRecycler as RecyclerView).visibility == View.GONE) {
                        ViewUtils.show(activity.mBinding.printPdfRecycler as RecyclerView)
                    }
                    if ((activity.mBinding.printPdfEmptyTv as TextView).visibility == View.VISIBLE) {
                        ViewUtils.hide(activity.mBinding.printPdfEmptyTv as TextView)
                    }
                    if ((activity.mBinding.printPdfProgressBar as ProgressBar).visibility == View.VISIBLE) {
                        ViewUtils.hide(activity.mBinding.printPdfProgressBar as ProgressBar)
                    }
                    activity.printMainAdapter.submitList(pdfList)
                }
            }
            1 -> {
                // A null count is ignored, and so is any count other than zero.
                val count = it as Int?
                if (count != null && count == 0) {
                    // Switch to the empty state only when the list is showing and nothing is loading
                    if ((activity.mBinding.printPdfProgressBar as ProgressBar).visibility == View.GONE &&
                        (activity.mBinding.printPdfRecycler as RecyclerView).visibility == View.VISIBLE &&
                        (activity.mBinding.printPdfEmptyTv as TextView).visibility == View.GONE
                    ) {
                        ViewUtils.show(activity.mBinding.printPdfEmptyTv as TextView)
                        ViewUtils.hide(activity.mBinding.printPdfRecycler as RecyclerView)
                    }
                }
            }
            2 -> {
                // False leaves every view untouched. True swaps the list for the empty text
                // without looking at the progress bar.
                if (it as Boolean) {
                    ViewUtils.hide(activity.mBinding.printPdfRecycler as RecyclerView)
                    ViewUtils.show(activity.mBinding.printPdfEmptyTv as TextView)
                }
            }
            else -> {
                // False sets GONE, not INVISIBLE, and mode 1 needs GONE before it will switch to
                // the empty state.
                if (it as Boolean) {
                    (activity.mBinding.printPdfProgressBar as ProgressBar).visibility = View.VISIBLE
                } else {
                    (activity.mBinding.printPdfProgressBar as ProgressBar).visibility = View.GONE
                }
            }
        }
    }
}
