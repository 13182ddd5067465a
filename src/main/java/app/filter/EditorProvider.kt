/*
 * Supplies one of two objects by kind: 0 yields Koin parameters wrapping the activity's viewModel,
 * and any other value builds a new EditorSessionStore from the application context.
 */
package app.filter

import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import org.koin.core.parameter.parametersOf

class EditorProvider(
    private val activity: EditorActivity,
    private val kind: Int
) : Function0<Any> {

    override fun invoke(): Any = when (kind) {
        0 -> {
            parametersOf(activity.viewModel)
        }
        else -> {
            EditorSessionStore(activity.applicationContext)
        }
    }
}
