/*
 * Sends a ShowError event carrying the localized document-rename error string.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R

internal suspend fun showErrorMessageSuspend(vm: FolderViewModel,context: Context)= vm.events.send(ShowError(context.getString(
        R.string.error_renaming_document)))
