package app.split

import app.split.model.EditablePage
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity

/**
 * Writes the thumbnail path into the adapter entry for the page; called from splitPagesLoop on
 * Dispatchers.Main.
 */
fun addPageToAdapterFirst(splitPagesActivity: SplitPagesActivity, editablePage: EditablePage) {
    splitPagesActivity.adapter.updateThumbPath(editablePage.page, editablePage.thumbPath)
}
