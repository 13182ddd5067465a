package app.ads

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.hm.admanagerx.adjust.trackPaidAdRevenue

/**
 * Written (no file held it): the paid-event listener that attachPaidEventListener sets on an ad; each
 * paid value of [ad] is reported through trackPaidAdRevenue with the ad's type, unit and placement.
 * [kind] (0 banner, 1 native, 2 app open, 3 rewarded, 4 interstitial) only tells apart the ad's
 * type, which trackPaidAdRevenue reads off the ad itself.
 */
class PaidEventAdapter(
    private val ad: Any,
    private val adType: String,
    private val adUnitId: String,
    private val placement: String,
    @Suppress("unused") private val kind: Int,
) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) = ad.trackPaidAdRevenue(adType, adUnitId, placement, value)
}
