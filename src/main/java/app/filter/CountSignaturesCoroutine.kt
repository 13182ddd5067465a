/*
 * Collects the overlay's signature count flow and hands each value to a
 * RefreshSignaturesCoroutine. collectLatest cancels an unfinished refresh when a newer count
 * arrives.
 */
package app.filter

import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class CountSignaturesCoroutine(
    val fragment: FilterFragment,
    val overlay: SignatureManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        overlay.signatureCount.collectLatest(RefreshSignaturesCoroutine(fragment, null))
    }
}
