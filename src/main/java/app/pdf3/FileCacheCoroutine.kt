/*
 * Passes the file to runOnIo, keyed by its path string, with an ActionDispatcher built from 28,
 * the file and the view model.
 */
package app.pdf3

import android.content.Context
import app.docs.util.runOnIo
import app.documents5.HomeViewModel
import app.reader.ActionDispatcher
import java.io.File

suspend fun fileCacheCoroutine(
    appContext: Context,
    file      : File,
    sourceHolder: HomeViewModel
) {
    runOnIo(appContext, file.toString(), ActionDispatcher(28, file, sourceHolder))
}
