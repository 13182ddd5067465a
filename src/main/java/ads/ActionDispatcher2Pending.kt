/*
 * Runs one of several small deferred actions, chosen by kind, against the three untyped values it
 * was built with. Each kind casts receiver, argument and extra to the types it expects, so a
 * creator that pairs a kind with other types gets a ClassCastException when the action runs. The
 * actions cover closing a dialog with a result callback, closing the discount dialogs of the
 * subscription screens, cleanup after an ad closes, a discounted purchase on the onboarding
 * screens, showing a Yandex ad or falling back, a work progress update and opening a database
 * connection. Most kinds return Unit; kind 22 returns null and the last branch returns the opened
 * connection.
 */
package ads

import app.pdf3.dismissDialog
import app.filter.ActionDispatcher
import adstate.AdScreenState
import analytics.AnalyticsUtils
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.T_2
import androidx.work.impl.WorkDatabase_Impl
import callbacks.ResultCallback
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity
import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdLifecycleObserver
import com.hm.admanagerx.AdmobAppOpenAdManager
import com.hm.admanagerx.AdmobInterstitialAdManager
import com.hm.admanagerx.logAdMessage
import com.hm.admanagerx.utility.InAppUpdateEnum
import common.AdHelper
import common.IapProduct
import databinding.PasswordDialogBinding
import discount.DiscountDialogState
import discount.HomeDiscountDismissAction
import discount.SplashDiscountDismissAction
import documents.DocumentAction
import extensions.ViewExtensions
import app.cropping.FolderAdapter
import app.cropping.FolderDefaultViewHolder
import app.cropping.FolderSelectViewHolder
import app.cropping.MoreActionViewHolder
import homesubscription.HomeSubscriptionEvents
import iap.OnboardingEvents
import iap.PurchaseFlowState
import app.logging.Logger3 as AppLogger
import model.FolderItem
import reader.ReaderAction
import reader.ReaderActionCallback
import splashsubscription.SplashSubscriptionEvents
import timber.log.Timber
import tools.ToolAction
import app.ui.AppUtils as ToastUtils
import update.AppUpdateHolder
import yandex.YandexAppOpenAdManager
import yandex.YandexInterstitialAdManager
import yandex.YandexRewardedAdManager
import java.util.UUID
import kotlin.jvm.internal.Ref

/** The cases of [ActionDispatcher2] whose classes are still out of the build; each moves back there when they come in. */
class ActionDispatcher2Pending(
    val receiver: Any?,
    val argument: Any?,
    val extra: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * Copies the fields into locals once and then branches; each branch returns or throws from
     * inside itself, so nothing runs after the when.
     */
    override fun invoke(): Any? {
        // The same discount-popup event object is sent by kinds 15 to 18 before their purchase
        // starts.
        val showDiscountEvent = OnboardingEvents.ShowDiscountDialog
        val unit: Unit = Unit
        val extraArg = extra
        val arg = argument
        val target = receiver
        when (kind) {
            // Kind 4 sets the shared BooleanRef to true before dismissing the dialog held in
            // argument, then passes true to the callback in extra when there is one; a null
            // callback just returns.
            4 ->  {
                (target as Ref.BooleanRef).element = true
                (arg as D6.o).dismiss()
                val callback = extraArg as ResultCallback?
                if (callback != null) {
                    callback.invoke(true)
                    return unit
                }
                return unit
            }
            // Kind 5, home subscription screen: logs the dismissal, clears the dialog state's
            // showing flag before the view model hears of it, then runs the dismiss action passed
            // in extra.
            5 ->  {
                val activity = target as HomeSubscriptionActivity
                AnalyticsUtils.logEvent(activity, "HomeSubscriptionActivity_disc_dialog_dismiss")
                (arg as DiscountDialogState).isShowing = false
                activity.viewModel.onEvent(HomeSubscriptionEvents.DiscountDialogDismissed)
                with(extraArg as HomeDiscountDismissAction) { invoke() }
                return unit
            }
            // Kind 6 is the splash screen's version of kind 5; only the variant-2 popup config
            // adds the extra cancel event, which is logged before the common dismiss event.
            6 ->  {
                val activity = target as SplashSubscriptionActivity
                if (activity.popupConfig.isVariant2) {
                    AnalyticsUtils.logEvent(activity, "splash_premiuim_popup_var2_cancel")
                }
                AnalyticsUtils.logEvent(activity, "SplashSubscriptionActivity_disc_dialog_dismiss")
                (arg as DiscountDialogState).isShowing = false
                activity.viewModel.onEvent(SplashSubscriptionEvents.DiscountDialogDismissed)
                with(extraArg as SplashDiscountDismissAction) { invoke() }
                return unit
            }
            // Kind 8 runs the callback held in receiver first, then marks the ad as no longer
            // showing for the activity in argument and removes the lifecycle observer in extra, so
            // it gets no later lifecycle events.
            8 ->  {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Any?).invoke()
                AdScreenState.markAdShowing(arg as m.j_2, false)
                (arg as m.j_2).lifecycle.removeObserver(extraArg as AdLifecycleObserver)
                return unit
            }
            // Kinds 15 to 18 differ only in the onboarding activity type: each tells its view
            // model to show the discount popup, then starts the purchase of the product in extra
            // with true as the first argument; kind 15 also writes an error-level log line.
            15 ->  {
                // Fails fast when the purchase state is missing.
                target as PurchaseFlowState
                with(arg as IapOnboardingActivity) {
                    viewModel.onEvent(showDiscountEvent)
                    Log.e("OnPurchaseClicked", "OnPurchaseClicked:showDiscountPopup")
                    startPurchase(true, extraArg as IapProduct)
                }
                return unit
            }
            16 ->  {
                // Fails fast when the purchase state is missing.
                target as PurchaseFlowState
                with(arg as IapOnboardingV1Activity) {
                    viewModel.onEvent(showDiscountEvent)
                    startPurchase(true, extraArg as IapProduct)
                }
                return unit
            }
            17 ->  {
                // Fails fast when the purchase state is missing.
                target as PurchaseFlowState
                with(arg as IapOnboardingV2Activity) {
                    viewModel.onEvent(showDiscountEvent)
                    startPurchase(true, extraArg as IapProduct)
                }
                return unit
            }
            18 ->  {
                // Fails fast when the purchase state is missing.
                target as PurchaseFlowState
                with(arg as IapOnboardingV3Activity) {
                    viewModel.onEvent(showDiscountEvent)
                    startPurchase(true, extraArg as IapProduct)
                }
                return unit
            }
            // Kind 19: the fallback inside run executes only when the safe call yields null, as
            // when no app-open ad is held; the callback in extra may itself be null and is then
            // skipped.
            19 ->  {
                (target as YandexAppOpenAdManager).appOpenAd?.show(arg as Activity) ?: run {
                    (extraArg as T_2?)?.k(Unit)
                }
                return unit
            }
            // Kind 20 is the interstitial form of kind 19, except that here the fallback callback
            // must be non-null or the cast throws.
            20 ->  {
                (target as YandexInterstitialAdManager).interstitialAd?.show(arg as m.j_2) ?: run {
                    (extraArg as T_2).k(Unit)
                }
                return unit
            }
            // Kind 21: with no rewarded ad held it first starts a new load and then runs the
            // fallback callback in extra right away.
            21 ->  {
                with(target as YandexRewardedAdManager) {
                    rewardedAd?.show(arg as m.j_2) ?: run {
                        loadAd()
                        (extraArg as T_2).k(Unit)
                    }
                }
                return unit
            }
            // Kind 22 records progress for the work whose UUID is in argument, with the data in
            // extra. The record is looked up by the UUID's string form; a missing record throws,
            // and progress is stored only when the record's state is RUNNING, otherwise the
            // request is logged and dropped. Any error is logged and rethrown.
            22 ->  {
                val updater = target as o3.n
                val uuid = arg as UUID
                val id = uuid.toString()
                val data = extraArg as e3.j_2
                e3.x_2.d().a(o3.n.c, "Updating progress for $uuid ($data)")
                // c() is called before the try, u() only after the block completes without error,
                // and g() in finally on every exit, including the throw for a missing record.
                updater.a.c()
                try {
                    val workSpec = updater.a.B().j(id)
                    if (workSpec == null) {
                        throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    }
                    if (workSpec.b === app.utils.H_2.RUNNING) {
                        val progress = n3.m_2(id, data)
                        val progressDao = updater.a.A()
                        val roomDatabase: y2.F_2 = progressDao.c as WorkDatabase_Impl
                        // The progress write repeats that pattern on the WorkDatabase_Impl taken
                        // from the progress object: b() and c() first, u() only after the write
                        // succeeds and g() in finally.
                        with(roomDatabase) {
                            b()
                            c()
                            try {
                                (progressDao.d as n3.b).o(progress)
                                u()
                            } finally {
                                g()
                            }
                        }
                    } else {
                        e3.x_2.d().g(o3.n.c, "Ignoring setProgressAsync(...). WorkSpec ($id) is not in a RUNNING state.")
                    }
                    updater.a.u()
                    // This kind returns null rather than Unit.
                    return null
                } catch (th: Throwable) {
                    e3.x_2.d().c(o3.n.c, "Error updating Worker progress", th)
                    throw th
                } finally {
                    updater.a.g()
                }
            }
            else -> {
                // Every kind not matched above lands here: it opens a connection named by the
                // string in extra through the object in argument and returns it. Flag c guards
                // re-entry; if it is already set when this runs, the call fails with
                // IllegalStateException before opening anything.
                val connectionManager = target as cc.d_2
                if (connectionManager.c) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                val connection = ((arg as n3.t_2).c as F2.b).g(extraArg as String)
                // When flag b is set, the connection gets synchronous = NORMAL if the journal mode
                // is write-ahead logging and FULL for any other mode, and is then passed to two
                // further calls.
                if (connectionManager.b) {
                    val journalMode = (connectionManager.d as y2.a_2).g
                    if (journalMode === y2.E_2.WRITE_AHEAD_LOGGING) {
                        y5.i_2.s(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        y5.i_2.s(connection, "PRAGMA synchronous = FULL")
                    }
                    cc.d_2.g(connection)
                    (connectionManager.e as a2.g_2).d(connection)
                } else {
                    // Otherwise c is held true only around cc.d_2.a, and the finally clears it
                    // even when that call throws, so a failed attempt does not make later calls
                    // fail the re-entry check.
                    try {
                        connectionManager.c = true
                        cc.d_2.a(connectionManager, connection)
                    } finally {
                        connectionManager.c = false
                    }
                }
                return connection
            }
        }
    }
}
