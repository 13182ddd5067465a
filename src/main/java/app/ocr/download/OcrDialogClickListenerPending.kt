package app.ocr.download

import com.hm.admanagerx.AdConfigManager

import ads.AdLoaderHelper
import ads.AdShowGate
import ads.AdShowGateAction
import ads.DismissOnceTask
import ads.DispatchingAction
import ads.InterAdFallbackAction
import ads.TripleActionChain
import ads.TripleActionRunner
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.pdf3.ActionCallback
import app.scanner.reminder.isNetworkConnected
import app.ui.AppUtils
import D5.LongPressRunnable
import com.akexorcist.localizationactivity.utils.CroppingCallbackManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.TimeoutDismissAction
import com.hm.admanagerx.createFullscreenDialog
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.isPremium
import com.obmeren.ocr.R
import com.obmeren.ocr.activity.ui.OcrActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each instance handles one dialog button, chosen by actionId; any id above 12 falls to the
 * manual-detection flow at the end.
 */
/** The cases of [OcrDialogClickListener] whose classes are still out of the build; each moves back there when they come in. */
class OcrDialogClickListenerPending(private val activity: OcrActivity, private val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            5 -> { // Watch Ad Rewarded Gate
                com.facebook.appevents.g_2.w(
                    "a_ocr_rewarded_gate_watch_ad_tap",
                    mapOf("variant_name" to activity.popupVariant))
                activity.rewardDialog?.dismiss()
                val onAdRewarded = OcrAdActionCallback(activity,6)
                val onAdFailed = OcrAdActionCallback(activity,7)
                val onAdSkipped = OcrAdActionCallback(activity,8)
                // The network check comes before the debounce, so an offline tap does not record a
                // click time.
                if (!activity.isNetworkAvailable()) {
                    AppUtils.showCustomToast(activity, activity.getString(R.string.no_internet), true)
                    return
                }

                // Ignore repeated taps within one second
                val now = SystemClock.elapsedRealtime()
                // The timestamp lives on a shared object, so a tap anywhere else that sets it
                // within the last second also blocks this one.
                if (now - app.scanner.reminder.AppUtils.lastClickTime < 1000L) return
                app.scanner.reminder.AppUtils.lastClickTime = now

                val adShowGate = AdShowGate(activity)
                val gateAction = AdShowGateAction(adShowGate, 2)

                // Full screen dialog shown while the ad loads
                val adDialog = if (!activity.isFinishing && !activity.isDestroyed) {
                    // The dialog is null if the activity is finishing or destroyed, or if creating
                    // or showing it throws; the callbacks below receive it possibly null.
                    runCatching {
                        activity.createFullscreenDialog(R.layout.dialog_show_ad_with_uc).apply {
                            show()
                        }
                    }.getOrNull()
                } else null

                // One flag and one dialog are shared by every load callback below.
                val adDismissed = Ref.BooleanRef()

                val dismissAdDialogSafely = DismissOnceTask(adDismissed, adDialog, 2)

                AdLoaderHelper.loadRewarded(
                    activity,
                    AdConfigManager.REWARDED_VIDEO_AD_OCR_LIMIT,
                    adShowGate,
                    dismissAdDialogSafely,
                    TripleActionRunner(dismissAdDialogSafely, onAdRewarded, gateAction, 1),
                    TripleActionChain(dismissAdDialogSafely, onAdSkipped, gateAction, 2),
                    DispatchingAction(activity, adShowGate, dismissAdDialogSafely, onAdRewarded, gateAction, onAdSkipped, onAdFailed, 2)
                )


            }
            else -> { // Detect Manually
                activity.purchaseDialog?.dismiss()
                Ml.c_2.a.b("a_ocr_mon_premium_detect_manu")
                Ml.c_2.a.e("will be logged upon when click on detect manually on monthly Premium dialog in ocr")

                com.facebook.appevents.g_2.w(
                    "a_ocr_monthly_popup_detect_manually",
                    mapOf(
                        "entry_point_name" to activity.entryPointName
                    )
                )

                // Callbacks for the interstitial flow
                val onAdLoaded = OcrAdActionCallback(activity,0)
                val onInterAdClicked = OcrAdActionCallback(activity,1)
                val onInterAdShowed = OcrAdActionCallback(activity,2)
                val onInterClosed = OcrAdActionCallback(activity,3)
                val onInterFailed = OcrAdActionCallback(activity,4)
                val onPremium = OcrAdActionCallback(activity,5)

                // Premium or ad-free users go straight to the language sheet without touching the
                // manual counter.
                if (activity.isPremium() || activity.isAdsRemoved()) {
                    onPremium()
                    return
                }

                val remoteConfig = FirebaseRemoteConfig.getInstance()
                // The remote double is truncated to Int; a value of 0 shows the ad on every tap.
                val maxLimit = remoteConfig.getDouble("ocr_manual_ad_count").toInt()
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
                // -1 here marks an unset counter, so an unset counter is below any positive limit.
                val count = sharedPref.getInt("ocr_manual_count", -1)

                // Below the limit, or a limit of -1: continue without an ad
                if (maxLimit != 0 && count < maxLimit || maxLimit == -1) {
                    onInterFailed()
                    return
                }

                val adProgressDialog = if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.createFullscreenDialog(R.layout.dialog_show_ad_with_uc)
                } else null
                adProgressDialog?.show()

                val handler = Handler(Looper.getMainLooper())
                val adDismissed = Ref.BooleanRef()


                // Posted before the load starts, with the same flag, handler and dialog that the
                // load callbacks receive.
                handler.postDelayed(LongPressRunnable(8, onInterFailed, adDismissed, handler, adProgressDialog), 10000L)

                AdsManagerX.loadInterAd(
                    activity,
                    AdConfigManager.OCR_MANUAL_INTER_AD,
                    TimeoutDismissAction(
                        adDismissed,
                        activity,
                        onAdLoaded,
                        onInterAdClicked,
                        onInterAdShowed,
                        onInterClosed,
                        onInterFailed,
                        handler,
                        adProgressDialog
                    ),
                    ActionCallback(onInterFailed,adDismissed,handler, adProgressDialog),
                    InterAdFallbackAction(onInterFailed,adDismissed,handler,adProgressDialog),
                )
            }
        }
    }
}
