/*
 * Browser action asking to move the given Folder, carrying an Android Context with it.
 */
package app.documents3

import android.content.Context
import y5.DocumentBrowserAction
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

data class MoveFolder(
    val context: Context,
    val folder: Folder
) : DocumentBrowserAction()
