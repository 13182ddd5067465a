package app.home2

import app.event.FlagsEvent
import permissions.PermissionUtils
import java.io.File

/**
 * One class serves two callback shapes: kind 0 takes (String, File?), every other kind takes two
 * Booleans; other argument types throw ClassCastException.
 */
class ActivityResultLambda(public val host: HomeFragment, public val kind: Int) : Function2<Any?, Any?, Any> {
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
            else -> {
                val first = p1 as Boolean
                val second = p2 as Boolean
                host.getViewModel().sendEvent(FlagsEvent(first, second))
                return Unit
            }
        }
    }
}
