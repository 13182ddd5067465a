/*
 * Runs the signature count collector only while the fragment is at least STARTED.
 * repeatOnLifecycle cancels the collector when the fragment drops below that state and starts it
 * again on the next start.
 */
package app.filter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager
import kotlinx.coroutines.CoroutineScope

class ObserveSignatureCountCoroutine(
    val fragment: FilterFragment,
    val overlay: SignatureManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED, CountSignaturesCoroutine(fragment, overlay))
    }
}
