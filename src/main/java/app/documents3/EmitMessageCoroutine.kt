/*
 * Sends a fixed error message, read from resources, as a ShowError event.
 */
package app.documents3

import android.content.Context

internal suspend fun FolderViewModel.emitErrorMessage(context: Context) {
    events.send(ShowError(context.getString(2131952198)))
}
