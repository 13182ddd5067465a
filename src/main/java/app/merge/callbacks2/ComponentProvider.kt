/*
 * Acts as a zero-argument function that returns one of three activity-scoped dependencies, chosen
 * by the kind given at construction and looked up through Koin on each call.
 */
package app.merge.callbacks2

import app.editor2.EditorViewModel2
import app.util4.CommonUtils
import app.norralix.FileScanViewModel
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

// Supplies the activity's injected dependencies, selected by kind
class ComponentProvider(
    private val activity: MergeWithoutAllFilesActivity,
    private val kind: Int
) : () -> Any {

    /**
     * Kind 0 yields CommonUtils, 1 yields EditorViewModel2, and any other value, negatives
     * included, falls through to FileScanViewModel.
     */
    override fun invoke(): Any = when (kind) {
        0 -> activity.get<CommonUtils>()
        1 -> activity.getViewModel<EditorViewModel2>()
        else -> activity.getViewModel<FileScanViewModel>()
    }
}
