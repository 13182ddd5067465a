/*
 * Handles completion of Google Mobile Ads initialization by muting ads and setting their volume to
 * zero. It then launches a coroutine on the main dispatcher that runs runAppLevelInitRetry with
 * the onReady callback. The launch happens whatever the reported initialization status.
 */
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
        MobileAds.setAppMuted(true);
        MobileAds.setAppVolume(0.0f);
        kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> AppLevelInitRetryCoroutineKt.runAppLevelInitRetry(this.$onReady, (kotlin.coroutines.Continuation) continuation));
    }
}
