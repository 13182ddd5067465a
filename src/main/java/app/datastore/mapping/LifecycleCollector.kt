/*
 * Runs AdPaidListener for the controller each time the owner reaches STARTED. repeatOnLifecycle
 * cancels it below STARTED and restarts it on return.
 */
package app.datastore.mapping

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class LifecycleCollector(
    private val owner: LifecycleOwner,
    private val controller: CompressController,
) {
    suspend fun run() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            AdPaidListener(controller).run()
        }
    }
}
