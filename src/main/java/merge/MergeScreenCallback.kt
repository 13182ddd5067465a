package merge

import androidx.recyclerview.widget.RecyclerView
import app.model.ImageItem
import app.pdf3.createPaywallIntent
import app.pdf3.dismissDialogIfAttached
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity

/**
 * The merge screen's callbacks, picked by [kind]: 1 starts dragging a row by its handle, 2 opens the
 * save paywall, 3 shows the picked PDFs, 4 hands the picked rows of the PDF table to the view model,
 * 5 follows the end of the merge's save: the progress dialog closes and the result is opened.
 */
class MergeScreenCallback(private val activity: MergePdfActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            1 -> activity.itemTouchHelper?.startDrag(value as RecyclerView.ViewHolder)
            2 -> activity.resultLauncher.launch(createPaywallIntent(activity, activity.getViewModel().screenSource()))
            3 -> {
                val list = ArrayList(value as List<ImageItem>)
                activity.items = list
                activity.finalMergePdfAdapter.updateList(list)
                activity.updateMergeButton(list)
            }
            4 -> activity.getViewModel().selectedPdfList.value = ArrayList(value as List<ImageItem>)
            else -> {
                activity.progressDialog.dismissDialogIfAttached()
                activity.onMergeProcessComplete("save_pdf")
            }
        }
    }
}
