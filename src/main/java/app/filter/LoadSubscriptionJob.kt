/*
 * Reads the subscription control config on the caller's coroutine context, then switches to the
 * main dispatcher to show the revenue dialog with this fragment and that config.
 */
package app.filter

import androidx.fragment.app.FragmentActivity
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FilterFragment.loadSubscriptionJob(activity: FragmentActivity) {
    val config: RevenueCatControlModel = getOptions().getRevenueCatControlModel()

    withContext(Dispatchers.Main) {
        activity.showRevenueDialogSuspend(this@loadSubscriptionJob, config)
    }
}
