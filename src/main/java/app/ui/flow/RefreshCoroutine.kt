package app.ui.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Suspend block that runs R.l_2, built from repository, through coroutineScope.
 */
class RefreshCoroutine(val repository: R.m_2) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope(R.l_2(this.repository, null))
    }
}
