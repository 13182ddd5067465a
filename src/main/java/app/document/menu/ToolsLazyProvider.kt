package app.document.menu

import app.data.ToolsRepository
import app.di.ScopeProvider
import kotlin.jvm.internal.Lambda

/**
 * Supplies lazily resolved values for the tools screen: the scoped [ToolsRepository]
 * for `0`, otherwise the fragment itself.
 */
class ToolsLazyProvider(
    val fragment: PaywallPrefsHolder,
    val which: Int,
) : Lambda<Any>(0), () -> Any {
    /**
     * For 0 the ToolsRepository is looked up in the fragment's scope on each call; any other value
     * returns the fragment.
     */
    override fun invoke(): Any {
        return when (which) {
            0 -> ScopeProvider.scopeOf(fragment).get(null, null, ToolsRepository::class)
            1 -> fragment
            else -> fragment
        }
    }
}
