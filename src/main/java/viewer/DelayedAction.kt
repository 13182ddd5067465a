package viewer

import app.pdf3.printPdfFile
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * The print of a password-protected PDF ([viewerFileOpenLambda], on IO): the unlocked copy that
 * [InternalViewerActivity.copyEncryptedFile] makes with the viewer's [password] is kept in [copy]
 * and printed.
 */
class DelayedAction(
    private val activity: InternalViewerActivity,
    private val path: String,
    private val copy: Ref.ObjectRef<Any?>,
    private val password: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        copy.element = activity.copyEncryptedFile(path)
        printPdfFile(activity, copy.element as File)
    }
}
