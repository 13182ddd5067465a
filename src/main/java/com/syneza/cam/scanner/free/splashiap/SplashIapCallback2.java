/*
 * Callback pair reporting whether an ad became ready or failed.
 */
package com.syneza.cam.scanner.free.splashiap;

public interface SplashIapCallback2 {
    void onAdFailed();

    void onAdReady();
}
