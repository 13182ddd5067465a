/*
 * Specializes the base ad flow for app open ads. The constructor hands the configuration, load
 * callback and helper straight to the base class, and both overrides add nothing of their own.
 */
package ads.mediation

import mediation.vungle.a_2
import c6.b
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration

class AppOpenAdAdapter(
    mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration,
    callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
    adapterHelper: a_2
) : b(mediationAppOpenAdConfiguration, callback, adapterHelper) {
    /**
     * Returns null for every configuration; the argument is never read.
     */
    override fun a(mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration): String? {
        return null
    }

    override fun b(adConfig: com.vungle.ads.b, mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration) {
        // The ad config is left unchanged
    }
}
