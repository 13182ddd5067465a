/*
 * Builds one InterAdLoader after AdsManagerX.init and walks it through three states in a single
 * test: no network, a premium user, then a real request that the network answers with no fill. The
 * shadowed ConnectivityManager and the application's premium flag are the shared state;
 * checkLoadState's answer follows them. Results from the network arrive only when the main looper
 * is idled.
 */
package com.hm.admanagerx

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The in-tree interstitial loader: offline or premium users get no request; a request without fill frees the loader. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterAdLoaderTest {
    @Test
    fun deniedWithoutNetworkOrForPremiumAndFreedAfterNoFill() {
        val app = RuntimeEnvironment.getApplication()
        AdsManagerX.init(app, true, false)
        shadowOf(Looper.getMainLooper()).idle()
        val loader = InterAdLoader(app)
        val denied = MutableLiveData<Unit>()
        val failed = MutableLiveData<Unit>()

        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null capabilities leave the active network without NET_CAPABILITY_INTERNET, which the
        // loader reports as offline.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        loader.loadAd(AdConfigManager.SPLASH_INTER_AD, null, failed, denied)
        assertEquals(AdRequestDeniedReason.offline, loader.checkLoadState())
        // The offline loadAd never starts a request, so isLoading stays false.
        assertFalse(loader.isLoading)

        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        app.setPremium(true)
        assertEquals(AdRequestDeniedReason.premium, loader.checkLoadState())
        // Premium is cleared again so the last request runs as a free user instead of being
        // denied.
        app.setPremium(false)

        loader.loadAd(AdConfigManager.SPLASH_INTER_AD, null, failed, denied)
        // The request is still pending here because the no-fill answer is only delivered by the
        // looper idle below.
        assertTrue("a request is on its way", loader.isLoading)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(loader.isLoading)
        assertNull(loader.interstitialAd)
        assertEquals(Unit, failed.value)
        assertEquals(1, loader.analyticsTracker.loadFailed)
    }
}
