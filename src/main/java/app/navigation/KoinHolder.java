/*
 * Gives access to the global Koin container and builds a lazily created value, requesting
 * synchronized initialization. getKoin throws IllegalStateException while KoinPlatform.koin is
 * unset, so Koin must be started before any call to it.
 */
package app.navigation;

import kotlin.LazyThreadSafetyMode;

import app.ads2.MathUtils;

import app.ui.flow.SwitchLambda;

import dicore.Koin;

import dicomponent.KoinComponent;

import diplatform.KoinPlatform;

/**
 * Exposes the global Koin instance and a lazily created value built from it.
 */
public final class KoinHolder implements KoinComponent {

    public static final Object koinLazy;

    static {
        KoinHolder holder = new KoinHolder();
        koinLazy = MathUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SwitchLambda(holder, 20));
    }

    @Override
    public Koin getKoin() {
        Koin koin = KoinPlatform.koin;
        if (koin == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        return koin;
    }
}
