/*
 * Routes one shared callback object to per-screen behaviour: each interface method casts target to
 * the type its case expects and, where several cases share a method, switches on kind. It handles
 * the onboarding paywalls' trial switch and ties a coroutine Deferred to a future completer. It
 * runs SQLite maintenance jobs on an event store inside transactions, reacts to activity results
 * by showing or hiding premium-only UI, and forwards success results. An instance serves one case,
 * so only the interface method of that case should be called on it. A target of the wrong type
 * fails with ClassCastException at the cast.
 */
package app.iap.onboarding

import analytics.AppUtils
import android.util.Base64
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.tasks.OnSuccessListener
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.isPurchased
import com.obmeren.ocr.activity.ui.OcrActivity
import com.yandex.div.core.view2.divs.widgets.DivPagerView
import com.yandex.div.internal.widget.indicator.PagerIndicatorView
import app.pdf3.PlanType
import listeners.SuccessHandler
import permissions.PermissionUtils
import app.premium.PermissionHelper
import app.premium.PremiumDecisionHandler
import app.ui.flow.CompleterRunnable
import app.ui.AppUtils as ToastUtils
import app.onboarding.OnboardingSharedState
import app.onboarding.TrialToggle
import app.util8.ViewUtils
import widgets.TrialSwitchListener

/**
 * Shared callback object; [kind] selects which screen or task the callback belongs to.
 */
/** The cases of [CallbackDispatcher] whose classes are still out of the build; each moves back there when they come in. */
class CallbackDispatcherPending(
    val target: Any?,
    val kind: Int,
) : TrialSwitchListener, r6.a_2<Any?>, CallbackToFutureAdapter.Resolver<Any?>, j.b<Any?>,
    DivPagerView.OnItemsUpdatedCallback, OnSuccessListener<Any?> {

    /**
     * Kind 2 refuses the switch when the selected plan has no trial of its own and otherwise
     * applies it. Every other kind is treated as the V3 paywall, which applies the toggle with no
     * plan check.
     */
    override fun onTrialSwitchChanged(checked: Boolean) {
        when (kind) {
            2 -> {
                val act = target as IapOnboardingV2Activity
                // Month plan without a monthly trial: the switch cannot stay on. For example, the
                // user taps it on while MONTH is selected and hasMonthlyTrial is false; a toast
                // appears only if trialToastPending is set, and the switch is forced back off.
                if ((act.viewModel.uiState.value as OnboardingSharedState).selectedPlan == PlanType.MONTH && !(act.viewModel.uiState.value as OnboardingSharedState).hasMonthlyTrial) {
                    if (checked && act.trialToastPending) {
                        ToastUtils.showToast(act, act.getString(2131953343), true)
                    }
                    // Forcing the switch off and clearing trialToastPending means a repeat call,
                    // such as one from this isChecked change if the switch reports it back here,
                    // arrives with checked false and shows no second toast.
                    act.binding.trialSwitch.isChecked = false
                    act.trialToastPending = false
                } else if ((act.viewModel.uiState.value as OnboardingSharedState).selectedPlan == PlanType.YEAR && !(act.viewModel.uiState.value as OnboardingSharedState).hasYearlyTrial) {
                    if (checked && act.trialToastPending) {
                        ToastUtils.showToast(act, act.getString(2131953344), true)
                    }
                    act.binding.trialSwitch.isChecked = false
                    act.trialToastPending = false
                } else {
                    if (checked) {
                        AppUtils.logAnalyticsEventName(act, "iap_onboarding_v2_switchTrial_ON")
                    } else {
                        AppUtils.logAnalyticsEventName(act, "iap_onboarding_v2_switchTrial_OFF")
                    }
                    // Only a plan that offers a trial reaches the view model, and the plan views
                    // and button text are refreshed after the event is sent.
                    act.viewModel.onEvent(
                        TrialToggle(checked)
                    )
                    act.updatePlanViews()
                    act.updateButtonText()
                    act.trialToastPending = false
                }
            }
            else -> {
                // variant 3 — IapOnboardingV3
                val act = target as IapOnboardingV3Activity
                // V3 sends the toggle before logging and refreshing, so the trial views, plan
                // views and button text are redrawn after every change, whichever plan is
                // selected.
                act.viewModel.onEvent(
                    TrialToggle(checked)
                )
                if (checked) {
                    AppUtils.logAnalyticsEventName(act, "iap_onboarding_v3_switchTrial_ON")
                } else {
                    AppUtils.logAnalyticsEventName(act, "iap_onboarding_v3_switchTrial_OFF")
                }
                act.updateTrialViews()
                act.updatePlanViews()
                act.updateButtonText()
            }
        }
    }

    /**
     * Completes the adapter's future when target, a Deferred, finishes; the completion work goes
     * to CompleterRunnable kind 21 with the completer and the deferred. The returned string only
     * labels the future for debugging, as CallbackToFutureAdapter uses it.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val deferred = target as kotlinx.coroutines.Deferred<*>
        deferred.invokeOnCompletion(
            CompleterRunnable(21, completer, deferred)
        )
        return "Deferred.asListenableFuture"
    }

    /**
     * Ignores kind and passes target straight to PagerIndicatorView.a.
     */
    override fun b() {
        PagerIndicatorView.a(target as PagerIndicatorView)
    }

    /**
     * Each case runs its statements in one SQLite transaction. setTransactionSuccessful must run
     * before endTransaction in finally, or endTransaction rolls every change back; an exception
     * skips the success mark and so rolls back as well.
     */
    override fun execute(): Any? = when (kind) {
        4 -> {
            val store = (target as p6.g_2).i as q6.h_2
            val database = store.a()
            database.beginTransaction()
            try {
                // Clears every dropped-event count and records the store clock's current time as
                // the last metrics upload, so both changes commit together or neither does.
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                database.compileStatement(
                    "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.c.getTime()
                ).execute()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            null
        }

        5 -> {
            val store = target as q6.h_2
            // The builder starts with empty fields and is handed, with the store and map, to the
            // row callback H3.c_2. The value q6.h_2.n returns from the cursor, cast to m6.a_2, is
            // what this case returns.
            val builder = n3.i_2(23, false)
            builder.c = null
            builder.d = ArrayList<Any?>()
            builder.e = null
            builder.f = ""
            val map = HashMap<Any?, Any?>()
            val database = store.a()
            database.beginTransaction()
            val metrics = try {
                val rawQuery = database.rawQuery(
                    "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                    arrayOfNulls<String>(0)
                )
                val loaded = q6.h_2.n(rawQuery, H3.c_2(store, map, builder, 14)) as m6.a_2
                database.setTransactionSuccessful()
                loaded
            } finally {
                database.endTransaction()
            }
            metrics
        }

        6 -> {
            val store = target as q6.h_2
            // Cutoff is the store clock's time minus store.e.d. For example, a time of 100000 and
            // an e.d of 30000 give 70000, so events stamped before 70000 are counted and removed.
            val cutoffMs = store.c.getTime() - store.e.d
            val database = store.a()
            database.beginTransaction()
            val deleted = try {
                val args = arrayOf(cutoffMs.toString())
                val rawQuery = database.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                    args
                )
                // Counting per transport must happen before the delete, since the rows are gone
                // afterwards. Each group's count goes to store.j with MESSAGE_TOO_OLD, and use
                // closes the cursor.
                rawQuery.use {
                    while (it.moveToNext()) {
                        val count = it.getInt(0)
                        val transportName = it.getString(1)
                        store.j(count, m6.c_2.MESSAGE_TOO_OLD, transportName)
                    }
                }
                // Returns the number of deleted rows. It uses the same args as the count query, so
                // both cover the same events.
                val result = database.delete("events", "timestamp_ms < ?", args)
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
            deleted
        }

        else -> {
            val initializer = target as p6.i_2
            val database = (initializer.b as q6.h_2).a()
            database.beginTransaction()
            val contexts = try {
                // Only contexts with at least one event row are loaded; distinct drops the repeats
                // the join yields for contexts with several events.
                val rawQuery = database.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOfNulls<String>(0)
                )
                val result = rawQuery.use {
                    val arrayList = ArrayList<Any?>()
                    while (it.moveToNext()) {
                        val builder = j6.j_2.a()
                        builder.w(it.getString(1))
                        builder.e = t6.a_2.b(it.getInt(2))
                        val string = it.getString(3)
                        // Extras are stored as Base64 text, and flag 0 is Base64.DEFAULT. A null
                        // column stays null instead of being decoded.
                        builder.d = if (string == null) null else Base64.decode(string, 0)
                        arrayList.add(builder.e())
                    }
                    arrayList
                }
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
            // The hand-off to initializer.c happens after endTransaction, so the transaction is
            // not held while each context is passed on with 1 and false.
            for (context in contexts) {
                initializer.c.a(context as j6.j_2, 1, false)
            }
            null
        }
    }

    /**
     * Kinds 9 and 15 redraw a result screen's header and banner, 11 and 12 finish a waiting
     * premium check, and any other kind restarts OCR after a purchase.
     */
    override fun onActivityResult(o: Any?) {
        val activityResult = o as j.a_2
        when (kind) {
            9 -> {
                Log.e("none", "in activity result")
                val activity = target as ImageToPdfResultActivity
                val binding = activity.mBinding
                // When e_2.h holds for the activity, the premium icon and ad banner are hidden and
                // the banner controller is released; otherwise both are shown again, so returning
                // here sets them either way.
                if (com.bumptech.glide.e_2.h(activity)) {
                    val ivPremium = binding.header.ivPremium as LottieAnimationView
                    ViewUtils.gone(ivPremium)
                    val flAdBanner = binding.flAdBanner
                    ViewUtils.gone(flAdBanner)
                    activity.bannerController.release()
                } else {
                    val ivPremium = binding.header.ivPremium as LottieAnimationView
                    ViewUtils.visible(ivPremium)
                    val flAdBanner = binding.flAdBanner
                    ViewUtils.visible(flAdBanner)
                }
            }

            11 -> {
                val holder = target as i4.f_2
                // Nothing happens when there is no current activity or the helper is not waiting.
                // Otherwise exactly one of onPremium or onNotPremium is called, chosen by e_2.h.
                val activity = (holder.d as PermissionHelper).currentActivity()
                if (activity != null) {
                    val helper = holder.d as PermissionHelper
                    if (helper.isWaitingForResult()) {
                        if (com.bumptech.glide.e_2.h(activity)) helper.onPremium() else helper.onNotPremium()
                    }
                }
            }

            12 -> {
                val handler = target as PremiumDecisionHandler
                // Same check as kind 11, made through the handler's controller.
                val activity = handler.controller.currentActivity()
                if (activity != null) {
                    val controller = handler.controller
                    if (controller.isWaitingForResult()) {
                        if (com.bumptech.glide.e_2.h(activity)) controller.onPremium() else controller.onNotPremium()
                    }
                }
            }

            15 -> {
                Log.e("none", "in activity result")
                val activity = target as PdfLockedResultedActivity
                val binding = activity.mBinding
                if (com.bumptech.glide.e_2.h(activity)) {
                    val ivPremium = binding.header.ivPremium as LottieAnimationView
                    ViewUtils.gone(ivPremium)
                    val flAdBanner = binding.flAdBanner
                    ViewUtils.gone(flAdBanner)
                    activity.bannerController.release()
                } else {
                    val ivPremium = binding.header.ivPremium as LottieAnimationView
                    ViewUtils.visible(ivPremium)
                    val flAdBanner = binding.flAdBanner
                    ViewUtils.visible(flAdBanner)
                }
            }

            else -> {
                val activity = target as OcrActivity
                // Only a purchase closes both dialogs, either of which may be null, and restarts
                // processing; without one the screen stays as it is.
                if (activity.isPurchased()) {
                    activity.featureDialog?.dismiss()
                    activity.premiumDialog?.dismiss()
                    OcrActivity.startProcessing(activity, true, 1)
                }
            }
        }
    }

    /**
     * Kind is ignored, and the result goes unchanged to the SuccessHandler held in target.
     */
    override fun onSuccess(p0: Any?) {
        (target as SuccessHandler).invoke(p0)
    }
}
