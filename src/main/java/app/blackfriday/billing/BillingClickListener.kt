package app.blackfriday.billing

import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The offer screen's clicks: [kind] 0 the close icon (the screen closes), 1 the buy button (the store's purchase flow, off the main thread). */
class BillingClickListener(private val activity: BlackFridayIapActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.finish()
            else -> activity.lifecycleScope.launch(Dispatchers.IO) { startPurchaseFlow(activity) }
        }
    }
}
