/*
 * Runs a zero-argument action chosen by mode, and each mode casts the four untyped slots to its
 * own types. Modes 0 to 2 pair a LoadingDialogFragment with a one-shot helper of AdLoaderHelper.
 * Modes 4 and 7 close a dialog through a finishOnce helper, and mode 5 posts a UiTask to the UI
 * thread. Modes 8 and 9 show a rewarded or rewarded-interstitial ad. Every mode number without its
 * own branch falls into the last one, which moves a running WorkManager job to the foreground and
 * sends its notification to SystemForegroundService.
 */
package ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.T_2
import androidx.work.impl.foreground.SystemForegroundService
import callbacks.ViewCountCallback
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.splashiap.OpenWithFlowRunner
import com.syneza.cam.scanner.free.splashiap.SplashAdSettings
import com.syneza.cam.scanner.free.splashiap.SplashIapController
import com.syneza.cam.scanner.free.splashiap.SplashStepAction
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdDialogHelper
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.RewardedAdLoader
import com.hm.admanagerx.RewardedInterAdLoaderX
import com.hm.admanagerx.adInitSetting
import common.Helpers
import compat.CompatActivity
import contexts.ContextHelper
import app.task.AppDialog
import flow.FlowErrorCallback
import helpers.DialogHelper
import helpers.InterAdHelper
import helpers.PdfPasswordHelper
import java.util.UUID
import kotlin.jvm.internal.Ref
import listeners.AdDialogListener
import logging.Logs
import model.ConvertScreenBinding
import model.MainViewModel
import reader.PdfOperation
import reader.ReaderAction
import startup.AdsInitCallback
import startup.FlowCallback
import app.ui.bind.ViewStateHolder
import tasks.UiTask
import timers.SplashCountdown
import ui.Toasts
import workcore.ForegroundInfo
import workcore.Logger
import workforeground.ForegroundDispatcher
import workimpl.Processor
import workimpl.WorkerWrapper
import workspec.WorkSpecIds
import workutils.ForegroundUpdater
import workutils.WakeLocks

/**
 * The modes of ads.DispatchingAction whose classes are still out (see README, merged dispatchers).
 * Zero-argument action picked by mode, with the four slots cast per branch. The secondary
 * constructors reorder their arguments. For example, mode 4 stores the dialog in receiver, the
 * callback in payload, the flag in state and the handler in auxiliary.
 */
class DispatchingActionPending(
    val mode: Int,
    val receiver: Any?,
    val payload: Any?,
    val state: Any?,
    val auxiliary: Any?
) : () -> Any? {

    /**
     * Builds mode 4; the argument order differs from the stored slot order.
     */
    constructor(doneFlag: Ref.BooleanRef, handler: Handler, dialog: Dialog, callback: Function1<*, *>) :
            this(4, dialog, callback, doneFlag, handler)

    /**
     * Builds mode 7. The listener goes to receiver and the dialog to payload, the reverse of mode
     * 4, while the flag and handler again go to state and auxiliary.
     */
    constructor(listener: AdDialogListener, doneFlag: Ref.BooleanRef, handler: Handler, dialog: Dialog) :
            this(7, listener, dialog, doneFlag, handler)

    /**
     * Modes 0 to 8 return Unit, mode 9 returns whatever RewardedInterAdLoaderX.show returns, and
     * the foreground branch returns null.
     */
    override fun invoke(): Any? = when (mode) {
        // In modes 0 to 2, state must hold the BooleanRef and auxiliary the Handler. The helper
        // receives both, together with a wrapper around the dialog and the loadable or listener.
        0 -> {
            val dialog = receiver as LoadingDialogFragment
            val loadable = payload as PdfLoadable
            val invoker = ItemActionInvoker(dialog, loadable, 2)
            AdLoaderHelper.runOnceRewarded(state as Ref.BooleanRef, auxiliary as Handler, invoker)
            Unit
        }

        1 -> {
            val dialog = receiver as LoadingDialogFragment
            val loadable = payload as PdfLoadable
            val task = FetchTask(dialog, loadable, 2)
            AdLoaderHelper.runOnceRewardedInterstitial(state as Ref.BooleanRef, auxiliary as Handler, task)
            Unit
        }

        2 -> {
            val dialog = receiver as LoadingDialogFragment
            val listener = payload as InterAdListener
            val invoker = DeferredParamInvoker(dialog, listener, 1)
            AdLoaderHelper.runOnceInterstitial(state as Ref.BooleanRef, auxiliary as Handler, invoker)
            Unit
        }

        // Mode 3 (the reader's remove-password OK) is in DispatchingAction.kt.
        4 -> {
            val doneFlag = state as Ref.BooleanRef
            val handler = auxiliary as Handler
            val callback = payload as Function1<*, *>
            InterAdHelper.finishOnce(doneFlag, handler, receiver as Dialog, callback)
            Unit
        }

        5 -> {
            val activity: Activity = receiver as FragmentActivity
            // Once the activity is finishing or destroyed, the UI work is skipped, so a closed
            // screen's views are never touched.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val binding = state as ConvertScreenBinding
                val holder = auxiliary as ViewStateHolder
                val viewCountCallback = payload as ViewCountCallback
                activity.runOnUiThread(UiTask(6, activity, viewCountCallback, binding, holder))
            }
            Unit
        }

        7 -> {
            val doneFlag = state as Ref.BooleanRef
            val handler = auxiliary as Handler
            val listener = receiver as AdDialogListener
            AdDialogHelper.finishOnce(doneFlag, handler, payload as Dialog, listener)
            Unit
        }

        8 -> { // show rewarded ad
            val loader = receiver as RewardedAdLoader
            // Immersive mode is requested only on API 35 and above, before the show call.
            if (Build.VERSION.SDK_INT >= 35) {
                loader.rewardedAd?.setImmersiveMode(true)
            }
            val rewardedAd = loader.rewardedAd
            // With a loaded ad, state goes into the listener passed to show. Without one, nothing
            // is shown and auxiliary receives Unit through k. Each call therefore uses exactly one
            // of state and auxiliary.
            if (rewardedAd != null) {
                val rewardListener = com.facebook.login.u(state as T_2<Unit>, 15)
                rewardedAd.show(payload as CompatActivity, rewardListener)
            } else {
                loader.adConfigManager.name
                loader.adConfigManager.adConfig.adType
                (auxiliary as T_2<Unit>).k(Unit)
            }
            Unit
        }

        9 -> RewardedInterAdLoaderX.show(
            receiver as RewardedInterAdLoaderX,
            payload as CompatActivity,
            state as T_2<Unit>,
            auxiliary as T_2<Unit>
        )

        else -> {
            // This branch needs receiver to be a ForegroundUpdater, payload the job's UUID, state
            // its ForegroundInfo and auxiliary a Context. Every mode number without a branch above
            // arrives here.
            val workManagerTelemetry = receiver as ForegroundUpdater
            val id = payload as UUID
            val foregroundInfo = state as ForegroundInfo
            val appContext = auxiliary as Context
            val workSpecId = id.toString()
            val targetWorkSpec = workManagerTelemetry.workSpecDao.getWorkSpec(workSpecId)
            // A job that is unknown, or already finished, cannot be moved to the foreground, so
            // the call throws instead of posting a notification for it.
            if (targetWorkSpec == null || targetWorkSpec.state.isFinished()) {
                throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
            }
            val processor = workManagerTelemetry.processor
            // The processor's maps and wake lock change only under the processor lock. Other
            // threads holding the same lock therefore see the move from enqueuedWrappers to
            // foregroundWrappers as one step.
            synchronized(processor.lock) {
                Logger.get().info(Processor.TAG, "Moving WorkSpec ($workSpecId) to the foreground")
                val wrapper = processor.enqueuedWrappers.remove(workSpecId) as WorkerWrapper?
                if (wrapper != null) {
                    // The wake lock is created and acquired only while none is held; later
                    // foreground jobs reuse the held lock.
                    if (processor.foregroundLock == null) {
                        val wakeLock = WakeLocks.newWakeLock(processor.appContext, "ProcessorForegroundLck")
                        processor.foregroundLock = wakeLock
                        wakeLock.acquire()
                    }
                    // When no enqueued wrapper matches the id, this block is skipped and no
                    // foreground service start is sent, but the notify intent below is still sent.
                    processor.foregroundWrappers.put(workSpecId, wrapper)
                    val startIntent = ForegroundDispatcher.createStartForegroundIntent(
                        processor.appContext,
                        WorkSpecIds.generationalId(wrapper.workSpec),
                        foregroundInfo
                    )
                    ContextHelper.startForegroundService(processor.appContext, startIntent)
                }
            }
            // The notify intent identifies the job by the generational id of the looked-up
            // WorkSpec, not by the wrapper's.
            val generationalId = WorkSpecIds.generationalId(targetWorkSpec)
            val intent = Intent(appContext, SystemForegroundService::class.java)
            intent.action = "ACTION_NOTIFY"
            intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.notificationId)
            intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.foregroundServiceType)
            intent.putExtra("KEY_NOTIFICATION", foregroundInfo.notification)
            intent.putExtra("KEY_WORKSPEC_ID", generationalId.workSpecId)
            intent.putExtra("KEY_GENERATION", generationalId.generation)
            appContext.startService(intent)
            null
        }
    }
}
