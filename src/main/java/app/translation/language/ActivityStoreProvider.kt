/*
 * Returns, on each call, either the activity's view-model store or its default view-model creation
 * extras, depending on mode.
 */
package app.translation.language

import com.obmeren.translation.ui.TranslationActivity
import kotlin.jvm.internal.Lambda

internal class ActivityStoreProvider(private val activity: TranslationActivity, private val mode: Int) : Lambda<Any>(0), kotlin.jvm.functions.Function0<Any> {
    override fun invoke(): Any {
        // Mode 0 picks the store; any other value picks the extras.
        return when (mode) {
            0 -> {
                activity.viewModelStore
            }
            else -> {
                activity.defaultViewModelCreationExtras
            }
        }
    }
}
