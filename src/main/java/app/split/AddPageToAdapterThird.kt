package app.split

import app.model.EditablePage
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity

/**
 * Writes the title into the adapter entry for pageNumber; called from splitPagesLoop on
 * Dispatchers.Main.
 */
fun addPageToAdapterThird(splitPagesActivity: SplitPagesActivity, editablePage: EditablePage) {
    splitPagesActivity.adapter.updateThumbPath(editablePage.pageNumber, editablePage.title)
}
