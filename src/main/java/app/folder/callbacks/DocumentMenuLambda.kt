/*
 * Turns one dialog callback into a view-model action for a single document, with kind deciding how
 * the untyped argument is read: a new name becomes RenameDocument, and a DocumentOption becomes
 * HandleDocumentMoreOption2.
 */
package app.folder.callbacks

import app.documents3.RenameDocument
import app.documents3.HandleDocumentMoreOption2
import app.options.DocumentOption
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentMenuLambda(
    private val activity: FolderActivity,
    private val document: MyDocument,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Every kind other than 1 renames, so kind 0 and an unknown kind behave the same; an
        // argument of the wrong type throws ClassCastException at the cast.
        when (kind) {
            0 -> {
                val newName = p1 as String
                activity.viewModel.handleAction(
                    RenameDocument(
                        context = activity,
                        document = document,
                        newName = newName
                    )
                )
            }
            1 -> {
                val clickType = p1 as DocumentOption
                activity.viewModel.handleAction(
                    HandleDocumentMoreOption2(activity, document, clickType)
                )
            }
            else -> {
                val newName = p1 as String
                activity.viewModel.handleAction(
                    RenameDocument(
                        context = activity,
                        document = document,
                        newName = newName
                    )
                )
            }
        }
    }
}
