package com.hm.admanagerx;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    public final kotlin.jvm.functions.Function0 $onReady;

    public AdMobInitListener(kotlin.jvm.functions.Function0 onReady) {
        this.$onReady = onReady;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // Ads are muted and set to zero volume once the SDK reports ready. The status is not
        // inspected, and the app-level init coroutine is launched afterward.
        MobileAds.setAppMuted(true);
        MobileAds.setAppVolume(0.0f);
        kotlinx.coroutines.scheduling.DefaultScheduler defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        kotlinx.coroutines.BuildersKt.launch$default(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), null, null, new AppLevelInitRetryCoroutine(this.$onReady, null), 3, null);
    }
}
