/*
 * Suspend body that starts one ad SDK for the application: Yandex Mobile Ads when $useYandex is
 * set, otherwise Google Mobile Ads. In the Yandex path, the SDK's completion callback launches a
 * main-dispatcher coroutine that runs runAppLevelInit with onInitialized. In the Google path,
 * AdMobInitListener mutes ads and then runs runAppLevelInitRetry instead. The body never suspends,
 * so it returns Unit as soon as initialization has been requested, not when it completes.
 */
package com.hm.admanagerx;

import android.app.Application;

import com.yandex.mobile.ads.common.MobileAds;

public final class AdSdkInitCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Application $application;
    public final kotlin.jvm.functions.Function0 $onInitialized;
    public final boolean $useYandex;

    public AdSdkInitCoroutine(boolean useYandex, Application application, kotlin.jvm.functions.Function0 onInitialized, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.$useYandex = useYandex;
        this.$application = application;
        this.$onInitialized = onInitialized;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation $completion) {
        return new AdSdkInitCoroutine(this.$useYandex, this.$application, this.$onInitialized, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object $completion) {
        // Builds a fresh copy bound to the given completion and runs it at once, with Unit as the
        // resumed value.
        return ((AdSdkInitCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) $completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        if (this.$useYandex) {
            MobileAds.initialize(this.$application, () -> kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> AppLevelInitCoroutineKt.runAppLevelInit(this.$onInitialized, (kotlin.coroutines.Continuation) continuation)));
        } else {
            com.google.android.gms.ads.MobileAds.initialize(this.$application, new AdMobInitListener(this.$onInitialized));
        }
        return kotlin.Unit.INSTANCE;
    }
}
