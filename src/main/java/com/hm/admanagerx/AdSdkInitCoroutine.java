package com.hm.admanagerx;

import android.app.Application;

import com.yandex.mobile.ads.common.MobileAds;

/**
 * Starts exactly one ad SDK: Yandex when $useYandex is true, otherwise Google Mobile Ads.
 * $onInitialized goes to the chosen SDK's completion listener.
 */
public final class AdSdkInitCoroutine extends eh.j_2 implements mh.n {
    public final Application $application;
    public final mh.a_2 $onInitialized;
    public final boolean $useYandex;

    public AdSdkInitCoroutine(boolean useYandex, Application application, mh.a_2 onInitialized, ch.d_2 $completion) {
        super(2, $completion);
        this.$useYandex = useYandex;
        this.$application = application;
        this.$onInitialized = onInitialized;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 $completion) {
        return new AdSdkInitCoroutine(this.$useYandex, this.$application, this.$onInitialized, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object $completion) {
        return ((AdSdkInitCoroutine) create((wh.D_2) p1, (ch.d_2) $completion)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Never suspends. It returns right after handing off to the SDK, so $onInitialized runs
        // later from that SDK's callback.
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U($result);
        if (this.$useYandex) {
            MobileAds.initialize(this.$application, new com.facebook.login.u(this.$onInitialized, 14));
        } else {
            com.google.android.gms.ads.MobileAds.initialize(this.$application, new AdMobInitListener(this.$onInitialized));
        }
        return Yg.A_2.a;
    }
}
