/*
 * Starts the background save of a file in the lifecycle scope, then opens the file's path.
 */
package app.pdf3

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import app.documents5.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

internal class SaveFileHandler (
    private val lifecycleScope: LifecycleCoroutineScope,
    private val activity: Activity,
    private val openAfterSave: Boolean,
    private val context: Context,
    private val dataSource: HomeViewModel,
) : Function2<String, File?, Unit> {
    override fun invoke(savePath: String, file: File?) {
        // launch returns at once, so openPdfPath runs while the IO save may still be in progress.
        lifecycleScope.launch(Dispatchers.IO, block = SaveFileSuspend(file, activity, context, dataSource, null) as suspend CoroutineScope.() -> Unit)
        // A null file gives the path string "null".
        openPdfPath(activity, file?.absolutePath.toString(), openAfterSave)
    }
}
