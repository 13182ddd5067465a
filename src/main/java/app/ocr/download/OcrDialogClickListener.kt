/*
 * Handles clicks in the OCR screen's dialogs and language bottom sheet, branching on the actionId
 * fixed at construction. Most branches log an EventsTree event, dismiss a dialog held by the
 * activity, and then finish the activity, open the paywall or start OCR. Id 5 loads a rewarded ad
 * behind a full screen loading dialog and routes its outcomes to OcrAdActionCallback ids 6–8. The
 * default branch uses a remote-config limit and a stored counter to decide whether to load an
 * interstitial, and routes its outcomes to OcrAdActionCallback ids 0–5. Shared state lives on the
 * activity and in default shared preferences.
 */
package app.ocr.download


import android.os.SystemClock
import ads.AdLoaderHelper
import ads.AdShowGate
import ads.SimpleActionInvoker as AdShowGateAction
import ads.DismissOnceTask
import ads.RewardedFlowAction as DispatchingAction
import ads.InterAdFallbackAction
import ads.TripleActionChain
import ads.TripleActionRunner
import android.os.Handler
import android.os.Looper
import app.pdf3.ActionCallback
import D5.LongPressRunnable
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.TimeoutDismissAction
import com.hm.admanagerx.createFullscreenDialog
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isNetworkAvailable
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.jvm.internal.Ref
import com.obmeren.ocr.R
import com.syneza.cam.scanner.free.utils.EventsTree
import timber.log.Timber
import android.preference.PreferenceManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.AppUtils
import com.akexorcist.localizationactivity.utils.CroppingCallbackManager
import com.hm.admanagerx.isPremium
import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OcrDialogClickListener(private val activity: OcrActivity, private val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> { // Dismiss dialog
                activity.deleteDialog?.dismiss()
            }
            2 -> { // Cancel discard
                EventsTree.trackEvent(
                    "a_ocr_discard_result_popup_cancel_tap",
                    mapOf("entry_point_name" to activity.entryPointName))
                activity.discardDialog?.dismiss()
            }
            3 -> { // Confirm discard
                EventsTree.trackEvent(
                    "a_ocr_discard_result_popup_done_tap",
                    mapOf("entry_point_name" to activity.entryPointName))
                activity.discardDialog?.dismiss()
                activity.finish()
                // CroppingCallbackManager is notified only on confirm, after finish(); cancel (id
                // 2) only dismisses the dialog.
                CroppingCallbackManager.notifyCallback()
            }
            4 -> { // Close Rewarded Gate
                activity.rewardDialog?.dismiss()
                activity.finish()
            }
            6 -> { // Go Premium
                EventsTree.trackEvent(
                    "a_ocr_rewarded_gate_go_premium_tap",
                    mapOf("variant_name" to activity.popupVariant))
                // paywallIntent may be null; when it is absent, or when launching it throws (the
                // exception is logged), openPaywall() is used instead.
                val intent = activity.paywallIntent

                if (intent != null) {
                    val throwable = runCatching { activity.resultLauncher.launch(intent) }.exceptionOrNull()
                    if (throwable != null) {
                        Timber.e(throwable)
                        activity.openPaywall()
                    }
                } else {
                    activity.openPaywall()
                }
            }
            7 -> { // Close Language Sheet
                EventsTree.trackEvent(
                    "a_ocr_select_lang_closed",
                    mapOf("entry_point_name" to activity.entryPointName))
                AppUtils.hide(activity.mBinding.progressBar)
                // The search box is emptied and unfocused only when it holds text, before the
                // sheet is dismissed.
                if (activity.languageBottomSheetBinding.etSearch.text.length > 0) {
                    activity.languageBottomSheetBinding.etSearch.setText("")
                    activity.languageBottomSheetBinding.etSearch.clearFocus()
                }
                activity.languageDialog?.dismiss()
            }
            8 -> { // Extract text with the selected language
                EventsTree.trackEvent(
                    "a_ocr_select_lang_extract_text_tap",
                    mapOf("entry_point_name" to activity.entryPointName))

                // The first displayed language flagged isSelected names the event; with no
                // adapter, no list or no selection the name falls back to "auto_detection".
                val selectedLanguageName = activity.languageAdapter?.displayedLanguages?.find { it.isSelected }?.name ?: "auto_detection"


                EventsTree.trackEvent(
                    "a_ocr_select_lang_any_lang_selected",
                    mapOf("selected_lang_name" to selectedLanguageName))

                if (activity.languageBottomSheetBinding.etSearch.text.length > 0) {
                    activity.languageBottomSheetBinding.etSearch.setText("")
                    activity.languageBottomSheetBinding.etSearch.clearFocus()
                }
                // OCR starts with fromLanguageSheet = true; this branch does not dismiss the
                // language sheet itself.
                activity.performOCR(fromLanguageSheet = true) }
            9 -> { // Auto detect: clear the language selection
                // Without a network only a toast is shown, and neither credits nor the selection
                // are touched.
                if (!AppUtils.isNetworkAvailable(activity)) {
                    AppUtils.showCustomToast(activity, activity.getString(2131953395), true)
                } else {
                    val sharedPref = android.preference.PreferenceManager.getDefaultSharedPreferences(activity)
                    // A missing auto_ocr_credits_count reads as 0, so a non-premium user with no
                    // stored credits goes to the paywall; premium users pass whatever the count.
                    if (sharedPref.getInt("auto_ocr_credits_count", 0) == 0 && !activity.isUserPremium) {
                        activity.openPaywall()
                    } else {

                        // A null adapter makes this comparison false; the loop below is then
                        // skipped and only selectAutoOption(true) runs.
                        if (activity.languageAdapter?.displayedLanguages?.size == 0) {
                            // No languages listed: only clear the selected language
                            activity.languageAdapter?.selectedLanguage?.isSelected=false
                            activity.selectAutoOption(true)
                            return
                        }
                        // Each selected displayed item is cleared and redrawn by position with
                        // notifyItemChanged, and the adapter's selectedLanguage is cleared as
                        // well, before the auto option is chosen.
                        activity.languageAdapter?.displayedLanguages?.forEachIndexed { index, item ->
                            if (item.isSelected) {
                                item.isSelected = false
                                activity.languageAdapter?.notifyItemChanged(index)
                                activity.languageAdapter?.selectedLanguage?.isSelected=false
                            }
                        }
                        activity.selectAutoOption(true)
                    }
                }
            }
            10 -> { // Clear Edit Text
                if (activity.languageBottomSheetBinding.etSearch.text.length > 0) {
                    activity.languageBottomSheetBinding.etSearch.setText("")
                }
            }
            11 -> { // Close monthly premium dialog
                // Timber.tag applies only to the Timber.e call that follows it.
                Timber.tag("a_ocr_mon_premium_cancel")
                Timber.e("will be logged upon when user clicked on close on monthly Premium dialog in ocr")
                EventsTree.trackEvent(
                    "a_ocr_monthly_premium_popup_closed",
                    mapOf("entry_point_name" to activity.entryPointName))
                activity.purchaseDialog?.dismiss()
                activity.finish()
            }
            // The processing dialog is reset to 0% and shown only if it exists and is not already
            // showing. loadOcrLanguage then runs on Dispatchers.IO inside lifecycleScope, so it is
            // cancelled when the activity's lifecycle is destroyed.
            1 -> { // Confirm: show progress and start the job
                activity.deleteDialog?.dismiss()
                val processingDialog = activity.processingDialog
                if (processingDialog != null && !processingDialog.isShowing) {
                    processingDialog.show()
                    activity.processingDialogBinding.tvTitle.text = activity.resources.getString(2131952037)
                    activity.processingDialogBinding.tvMessage.text = activity.resources.getString(2131951985)
                    activity.processingDialogBinding.progressIndicator.progress = 0
                    activity.processingDialogBinding.tvProgress.text = "0%"
                }
                activity.lifecycleScope.launch(Dispatchers.IO) { loadOcrLanguage(activity) }
            }
            12 -> { // Start today on monthly premium dialog
                Timber.tag("a_ocr_mon_premium_start_today")
                Timber.e("will be logged upon when click on start today on monthly Premium dialog in ocr")
                // pFlag is set on the main thread before the purchase routing task starts on
                // Dispatchers.IO, so it is already true when that task begins.
                activity.pFlag = true
                activity.lifecycleScope.launch(Dispatchers.IO) { OcrPurchaseRouterTask(activity)() }
            }
            5 -> { // Watch Ad Rewarded Gate
                EventsTree.trackEvent(
                    "a_ocr_rewarded_gate_watch_ad_tap",
                    mapOf("variant_name" to activity.popupVariant))
                // The gate dialog is dismissed before the network check, so with no connection the
                // user is left with only the toast.
                activity.rewardDialog?.dismiss()
                // Outcomes: 6 shows credit_granted and finishes, 7 shows credit_not_granted and
                // finishes, and 8 adds one auto OCR credit and runs OCR.
                val onAdRewarded = OcrAdActionCallback(activity,6)
                val onAdFailed = OcrAdActionCallback(activity,7)
                val onAdSkipped = OcrAdActionCallback(activity,8)
                if (!activity.isNetworkAvailable()) {
                    AppUtils.showCustomToast(activity, activity.getString(R.string.no_internet), true)
                    return
                }

                // Ignore repeated taps within one second
                val now = SystemClock.elapsedRealtime()
                // The last tap time is kept on app.scanner.reminder.AppUtils, not on this
                // activity. For example, a tap at 5400 ms after one at 4800 ms gives 600 < 1000
                // and returns; a tap at 5900 ms passes and becomes the new reference.
                if (now - app.scanner.reminder.AppUtils.lastSyncTime < 1000L) return
                app.scanner.reminder.AppUtils.lastSyncTime = now

                val adShowGate = AdShowGate(activity)
                val gateAction = AdShowGateAction(adShowGate, 2)

                // Full screen dialog shown while the ad loads
                val adDialog = if (!activity.isFinishing && !activity.isDestroyed) {
                    runCatching {
                        activity.createFullscreenDialog(R.layout.dialog_show_ad_with_uc).apply {
                            show()
                        }
                    }.getOrNull()
                } else null

                // This single mutable flag is shared by reference through DismissOnceTask, which
                // is passed into each of the three completion actions below.
                val adDismissed = Ref.BooleanRef()

                val dismissAdDialogSafely = DismissOnceTask(adDismissed, adDialog, 2)

                // Each completion action pairs the dismissal task with onAdRewarded, onAdSkipped
                // or all three outcomes; which one fires is decided inside AdLoaderHelper.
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
                Timber.tag("a_ocr_mon_premium_detect_manu")
                Timber.e("will be logged upon when click on detect manually on monthly Premium dialog in ocr")

                EventsTree.trackEvent(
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

                // Premium or ads-removed users skip the counter and the ad and go straight to the
                // language sheet through callback 5.
                if (activity.isPremium() || activity.isAdsRemoved()) {
                    onPremium()
                    return
                }

                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val maxLimit = remoteConfig.getDouble("ocr_manual_ad_count").toInt()
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
                // A missing ocr_manual_count reads as -1 here, while callback 4 reads a missing
                // one as 5 before adding one.
                val count = sharedPref.getInt("ocr_manual_count", -1)

                // Below the limit, or a limit of -1: continue without an ad
                if (maxLimit != 0 && count < maxLimit || maxLimit == -1) {
                    // && binds before ||. With maxLimit 3 and count 1, the ad is skipped and
                    // callback 4 raises the count to 2; with count 3 the ad path runs. With
                    // maxLimit 0 both parts are false, so the ad path always runs.
                    onInterFailed()
                    return
                }

                val adProgressDialog = if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.createFullscreenDialog(R.layout.dialog_show_ad_with_uc)
                } else null
                adProgressDialog?.show()

                val handler = Handler(Looper.getMainLooper())
                val adDismissed = Ref.BooleanRef()


                // The runnable is posted 10 s ahead with onInterFailed, the shared adDismissed
                // flag, the handler and the dialog; the three load callbacks below get the same
                // handler and flag.
                handler.postDelayed(LongPressRunnable(8, onInterFailed, adDismissed, handler, adProgressDialog), 10000L)

                // onInterFailed reaches the delayed runnable and all three callbacks here.
                // Callback 4 adds one to ocr_manual_count and opens the language sheet, while
                // callback 3, on ad close, resets the count to 0.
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
