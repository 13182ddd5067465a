package app.home2

import permissions.PermissionUtils
import java.io.File

/** The kind of [ActivityResultLambda] whose member is still in no file; it moves back there when it comes in. */
class ActivityResultLambdaPending(public val host: HomeFragment, public val kind: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (this.kind) {
            0 ->  {
                // The name argument is not used, only the resulting file
                p1 as String
                val file = p2 as File?
                if (file != null) {
                    val activity = host.requireActivity()
                    PermissionUtils.onFileReady(activity)
                }
                return Unit
            }
        }
        return Unit
    }
}
