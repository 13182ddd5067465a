package loader

import android.content.Context
import app.home.checkPdfPassword
import app.pdf3.ViewerAction
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block that AppUtils.loadFileAsync launches: checks the PDF at path and hands what it found
 * to callback, a suspending (ViewerAction) block, on the main thread.
 */
class FileLoadCoroutine(
    private val context: Context,
    private val path: String,
    private val callback: Function2<Any?, Any?, Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        checkPdfPassword(context, path, callback as suspend (ViewerAction) -> Unit)
    }
}
