package app.core.lambda

import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import kotlin.jvm.internal.Lambda
import app.filter.EditorProvider
import app.editor2.EditorViewModel3
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder

/*
 * Merged lambda; [caseId] selects the body that [invoke] runs.
 */
@OptIn(KoinInternalApi::class)
class SwitchLambda2(
    @JvmField val caseId: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : Lambda<Any?>(0), () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {

        // Each branch casts receiver and argument to the types its case expects; a mismatched pair
        // fails with ClassCastException. The other cases wait in SwitchLambda2Pending.kt.
        return when (caseId) {
            4 -> {
                val activity = receiver as EditorActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                // This is the only view-model lookup that passes a non-null last argument, the
                // EditorProvider.
                val viewModelClass = EditorViewModel3::class
                resolveViewModel(
                    viewModelClass, viewModelStore, null, defaultViewModelCreationExtras, null, scope,
                    (argument as EditorProvider) as () -> ParametersHolder
                )
            }

            else -> throw IllegalStateException("SwitchLambda2 case $caseId waits in SwitchLambda2Pending.kt")
        }
    }

}
