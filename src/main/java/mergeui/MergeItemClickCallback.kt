package mergeui

import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity

/**
 * The merge list's row callback (item, position, action). The row's cross ("Cross") takes the file
 * off the selection; the list, the title and the merge button follow the new count.
 */
class MergeItemClickCallback(private val activity: MergeWithoutAllFilesActivity, private val kind: Int) :
    (Any?, Any?, Any?) -> Unit {
    override fun invoke(item: Any?, position: Any?, action: Any?) {
        if (action == "Cross") {
            activity.selectedFiles.remove(item as ImageItem)
            activity.adapter?.updateList(activity.selectedFiles)
            activity.updateListVisibility(activity.selectedFiles.size)
            activity.updateTitle()
        }
    }
}
