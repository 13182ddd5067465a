/*
 * Loads remote control data from the activity's ocrViewModel, then runs
 * SplitResultPaywallCoroutine with that data on the main dispatcher.
 */
package app.split

import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPaywallCoroutine(
    activity: SplitResultActivity
) {
    // The cast throws if loadHomeData returns null or any other type.
    val remoteData: RevenueCatControlModel =
        activity.ocrViewModel.loadHomeData() as RevenueCatControlModel
    withContext(Dispatchers.Main, SplitResultPaywallCoroutine(activity, remoteData, null) as suspend CoroutineScope.() -> Any?)
}
