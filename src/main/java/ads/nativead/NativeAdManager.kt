package ads.nativead

import ads.nativeloader.NativeAdLoaderListener
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.T_2
import com.hm.admanagerx.AdConfig
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdRequestDeniedReason
import com.hm.admanagerx.R
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.logError
import com.hm.admanagerx.logEvent2
import com.hm.admanagerx.resolveAdId
import com.hm.admanagerx.utility.YandexRatingView
import com.yandex.mobile.ads.nativeads.MediaView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder

/**
 * Holds at most one Yandex native ad at a time, with the callbacks and config from the most recent
 * loadAd call.
 */
class NativeAdManager(val context: Application) {

    private val TAG = "NativeAdLoaderX"

    var nativeAd: NativeAd? = null
    lateinit var mAdConfigManager: AdConfigManager
    lateinit var adConfig: AdConfig
    var requestInFlight = false
    var isStale = false
    private val analyticsTracker by lazy { AdAnalyticsTracker(context) }
    var loadCallback: T_2? = null
    var fallbackCallback: T_2? = null
    var retryCallback: T_2? = null
    var impressionCallback: T_2? = null
    var errorCallback: T_2? = null

    fun loadAd(adConfigManager: AdConfigManager, loadCallback: T_2?, fallbackCallback: T_2?, retryCallback: T_2?, impressionCallback: T_2?, errorCallback: T_2?, forceReload: Boolean) {
        this.mAdConfigManager = adConfigManager
        // The config is fetched again on every call, so a remote change takes effect on the next
        // load.
        this.adConfig = adConfigManager.adConfigManager.fetchAdConfigFromRemote(adConfigManager.name())
        this.loadCallback = loadCallback
        this.fallbackCallback = fallbackCallback
        this.retryCallback = retryCallback
        this.impressionCallback = impressionCallback
        this.errorCallback = errorCallback
        // The denial is checked before the cache, so offline or premium users get errorCallback
        // even when an ad is cached.
        val reason = gate()
        val prefix = "${adConfigManager.name()}_${adConfigManager.adConfigManager.adType}"
        if (reason != AdRequestDeniedReason.READY_TO_GO) {
            errorCallback?.k(Unit)
            logError("$prefix $reason", TAG)
            return
        }
        val cached = nativeAd
        // With forceReload a cached ad is not delivered, and a new request always follows.
        if (cached != null && !forceReload) {
            // A fresh cached ad is handed back with no request. A stale one is still delivered,
            // then replaced by a new load.
            if (!isStale) return loadCallback?.k(cached) ?: Unit
            loadCallback?.k(cached)
        }
        // Cleared before the request so a later call does not fetch again.
        isStale = false
        if (requestInFlight) return
        // Set before the loader starts, so a second call in the meantime is denied with LOADING in
        // gate.
        requestInFlight = true
        logError("$prefix Ad loaded request", TAG)
        logEvent2(context, "${prefix}_request")
        analyticsTracker.trackAdRequest()
        val adId = resolveAdId(context, adConfig.adIdYandex)
        NativeAdLoader(context).apply {
            setNativeAdLoadListener(NativeAdLoaderListener(this@NativeAdManager, adConfigManager, forceReload))
            loadAd(NativeAdRequestConfiguration.Builder(adId).build())
        }
    }

    /**
     * The order decides which reason is reported. Offline wins over premium, and both win over the
     * remote switch.
     */
    private fun gate(): AdRequestDeniedReason {
        if (!isNetworkAvailable(context)) return AdRequestDeniedReason.OFFLINE
        if (isPremium(context) || isAdsRemoved(context)) return AdRequestDeniedReason.PREMIUM
        if (!adConfig.isAdShow) return AdRequestDeniedReason.ADS_DISABLED
        if (requestInFlight) return AdRequestDeniedReason.LOADING
        return AdRequestDeniedReason.READY_TO_GO
    }

    fun renderAd(containerLayout: FrameLayout?) {
        if (nativeAd == null) return
        // Throws if loadAd has never set the config manager
        mAdConfigManager
        // Returns without binding, so the ad stays available for a later render.
        if (containerLayout == null) return
        val inflate = LayoutInflater.from(containerLayout.context).inflate(adConfig.yandexNativeLayout, null, false)

        val nativeAdView = NativeAdView(containerLayout.context)
        nativeAdView.addView(inflate)

        val viewBinder = NativeAdViewBinder.Builder(inflate)
            .setFaviconView(inflate.findViewById<ImageView>(R.id.native_ad_view_favicon))
            .setDomainView(inflate.findViewById<TextView>(R.id.native_ad_view_domain))
            .setSponsoredView(inflate.findViewById<TextView>(R.id.native_ad_view_sponsored))
            .setAgeView(inflate.findViewById<TextView>(R.id.native_ad_view_age))
            .setFeedbackView(inflate.findViewById<AppCompatImageView>(R.id.native_ad_view_feedback))
            .setMediaView(inflate.findViewById<MediaView>(R.id.native_ad_view_media))
            .setIconView(inflate.findViewById<ImageView>(R.id.native_ad_view_icon))
            .setTitleView(inflate.findViewById<TextView>(R.id.native_ad_view_title))
            .setReviewCountView(inflate.findViewById<TextView>(R.id.native_ad_view_reviewcount))
            .setRatingView(inflate.findViewById<YandexRatingView>(R.id.native_ad_view_rating))
            .setPriceView(inflate.findViewById<TextView>(R.id.native_ad_view_price))
            .setBodyView(inflate.findViewById<TextView>(R.id.native_ad_view_text))
            .setCallToActionView(inflate.findViewById<Button>(R.id.native_ad_view_cta))
            .setWarningView(inflate.findViewById<TextView>(R.id.native_ad_view_warning)).build()

        nativeAd?.bindNativeAd(viewBinder)
        // Clears any earlier ad so repeated renders do not stack views.
        containerLayout.removeAllViews()
        containerLayout.addView(nativeAdView)
        containerLayout.visibility = View.VISIBLE
    }

}
