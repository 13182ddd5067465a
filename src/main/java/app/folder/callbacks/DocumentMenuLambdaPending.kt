package app.folder.callbacks

import app.options.DocumentOption
import app.documents3.HandleDocumentMoreOption2
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** [DocumentMenuLambda]'s kind 1 (a chosen more-options entry), out of the build until `HandleDocumentMoreOption2`
 * comes in. */
class DocumentMenuLambdaPending(
    private val activity: FolderActivity,
    private val document: MyDocument,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> {
                // p1 must be the DocumentOption picked from the more-options menu.
                val clickType = p1 as DocumentOption
                activity.viewModel.handleAction(
                    HandleDocumentMoreOption2(
                        context = activity,
                        document = document,
                        action = clickType
                    )
                )
            }
        }
    }
}
