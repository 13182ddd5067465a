/*
 * Two-argument callback for the split result screen, with the action choosing the branch. Action 0
 * receives a tapped ImageItem and its list position. It swaps the Save & Open row and the
 * full-width Open button according to that part's stored order, then flips the part's favorite
 * flag, which serves as its selection mark, and refreshes the select-all state and the adapter.
 * Any other action receives a name and a path, and writes them into the single-item header and
 * into pdfModel. Both branches share PdfHelper.selectedFiles and the activity's bindings.
 */
package app.split

import app.ads2.MathUtils
import app.model.ImageItem
import app.pdf3.PdfHelper
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity

class SplitResultBinaryCallback(
    private val activity: SplitResultActivity,
    private val action: Int
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (action) {

            0 -> {
                val pdf = p1 as ImageItem
                val index = p2 as Int

                val position = index

                // The buttons are swapped only on Android R or newer, or when opened from
                // documents, and only for a valid position. An out-of-range position skips this,
                // but pdfModel is still set below.
                if ((PdfHelper.isAndroidROrNewer() || activity.isFromDocuments) &&
                    position in PdfHelper.selectedFiles.indices
                ) {

                    val currentOrder = PdfHelper.selectedFiles[position].order

                    // An order of 0 shows Save & Open and hides full-width Open. Any other order,
                    // for example 3, does the reverse.
                    if (currentOrder == 0) {
                        // Show Save & Open
                        val saveOpenLayout = activity.mMultipleItemBinding.secondaryView.llSaveAndOpen
                        ViewUtils.postVisible(saveOpenLayout)

                        val openButton = activity.mMultipleItemBinding.secondaryView.twOpenFullWidth
                        ViewUtils.postInvisible(openButton)
                    } else {
                        // Hide Save & Open
                        val saveOpenLayout = activity.mMultipleItemBinding.secondaryView.llSaveAndOpen
                        ViewUtils.postInvisible(saveOpenLayout)

                        val openButton = activity.mMultipleItemBinding.secondaryView.twOpenFullWidth
                        ViewUtils.postVisible(openButton)
                    }
                }

                activity.pdfModel = pdf

                val selectedFiles = PdfHelper.selectedFiles
                // This returns before toggling when the list is empty or the position is out of
                // range. pdfModel has already been replaced by then.
                if (selectedFiles.isEmpty() || position !in selectedFiles.indices) return

                // The new value is the inverse of the passed item's flag, not the stored entry's
                // flag. If pdf.favorite is false, the stored part becomes selected and the count
                // rises by one.
                selectedFiles[position].favorite = !pdf.favorite
                // For example, with 3 parts of which 2 are marked, updateSelectAllState receives
                // 2.
                val selectedCount = selectedFiles.count { it.favorite }
                activity.updateSelectAllState(selectedCount)
                activity.splitResultedAdapter.notifyDataSetChanged()
            }


            else -> {
                val name = p1 as String
                val path = p2 as String?
                activity.mSingleItemBinding.footerView.twSaveLocation.text = path?.let { MathUtils.formatLabel(it) }
                activity.mSingleItemBinding.badgeView.twFileName.text = name
                // pdfModel must be non-null here, or the !! throws a NullPointerException.
                activity.pdfModel!!.dataPath = path
                activity.pdfModel!!.fileName = name
            }
        }
    }
}
