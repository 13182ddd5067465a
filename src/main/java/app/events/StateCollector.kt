package app.events

import android.widget.Toast
import app.iap4.Common
import app.iap4.OverallEvent
import app.premium.DismissEvent
import app.premium.LogFirebaseEvent
import app.premium.ShowToastEvent
import com.syneza.cam.scanner.free.splashiap.SplashIapDialogFragment
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector shared by several screens; [kind] selects which handler applies to [target].
 * The kinds whose screens are still out of the build wait in StateCollectorPending.kt.
 */
class StateCollector(
    val target: Any,
    val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            15 -> {
                val event = value as OverallEvent
                val dialog = target as SplashIapDialogFragment
                when {
                    // A purchase, or the view model's dismiss, closes the dialog and goes on with
                    // the splash flow. The dismiss is allowed after state loss, so it also works
                    // once the host has saved its state.
                    event == OverallEvent.Purchased || event == OverallEvent.PurchasedLaunchPdf ||
                        (event is Common && event.effect == DismissEvent) -> dialog.dismissAndTrack()
                    event is Common && event.effect is ShowToastEvent -> Toast.makeText(
                        dialog.requireContext(),
                        (event.effect as ShowToastEvent).messageRes,
                        Toast.LENGTH_SHORT
                    ).show()
                    event is Common && event.effect is LogFirebaseEvent -> {
                        val log = event.effect as LogFirebaseEvent
                        @Suppress("UNCHECKED_CAST")
                        EventsTree.trackEvent(log.name, log.params as Map<String, Any?>)
                    }
                }
            }
        }
    }
}
