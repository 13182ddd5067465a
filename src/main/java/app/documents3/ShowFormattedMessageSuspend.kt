/*
 * Sends a DocumentRenameValidationError whose text is the towrongname string formatted with the
 * given name.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R

internal suspend fun showFormattedMessageSuspend(
    vm: FolderViewModel,
    context: Context,
    name: String
)= vm.events.send(DocumentRenameValidationError( context.getString(R.string.towrongname, name)))
