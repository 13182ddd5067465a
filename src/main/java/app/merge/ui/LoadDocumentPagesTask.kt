/*
 * Forwards the given ImageItem to the view model's loadFileItem and returns the result untyped,
 * and OpenMergeResultTask reads that result as a numeric id.
 */
package app.merge.ui

import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity

class LoadDocumentPagesTask(
    private val activity: MergePdfActivity,
    private val document: ImageItem
) {
    suspend operator fun invoke(): Any {
        return activity.getViewModel().loadFileItem(document)
    }
}
