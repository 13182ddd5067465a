package com.hm.admanagerx;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    public final mh.a_2 $onReady;

    public AdMobInitListener(mh.a_2 onReady) {
        this.$onReady = onReady;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // Ads are muted and set to zero volume once the SDK reports ready. The status is not
        // inspected, and the app-level init coroutine is launched afterward.
        MobileAds.setAppMuted(true);
        MobileAds.setAppVolume(0.0f);
        Dh.e_2 defaultDispatcher = wh.P_2.a;
        wh.F_2.B(wh.F_2.b(Bh.p_2.a), null, null, new AppLevelInitRetryCoroutine(this.$onReady, null), 3);
    }
}
