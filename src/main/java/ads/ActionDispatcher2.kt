/*
 * Runs one of several stored actions picked by an integer kind, using three untyped slots whose
 * meaning depends on that kind. The actions are chained no-argument callbacks, confirming a PDF
 * lock password, showing an app-open or interstitial ad, refreshing home lists, handling
 * folder-row clicks and starting an in-app update flow. Each branch casts the slots to the types
 * it needs and returns Unit, so the object can be passed wherever a () -> Any? is expected. The
 * caller must fill the slots to match the kind, because a slot of the wrong type throws
 * ClassCastException when the action is invoked.
 */
package ads

import app.pdf3.dismissDialog
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.work.impl.WorkDatabase_Impl
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.utility.InAppUpdateEnum
import com.hm.admanagerx.AoaActivityState as AdmobAppOpenAdManager
import com.hm.admanagerx.InterAdLoader as AdmobInterstitialAdManager
import com.hm.admanagerx.d as logAdMessage
import com.hm.admanagerx.k
import androidx.lifecycle.MutableLiveData
import app.logging.Logger3 as AppLogger
import timber.log.Timber
import app.ui.AppUtils as ToastUtils
import app.cropping.FolderAdapter
import app.cropping.FolderDefaultViewHolder
import app.cropping.FolderSelectViewHolder
import app.cropping.MoreActionViewHolder
import java.util.UUID
import app.compress.HomeSource as PdfOperation
import app.pdf3.showLockUnlockAd
import app.task.AppDialog
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import kotlin.jvm.internal.Ref
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.update.DelayedAction as AppUpdateHolder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions

class ActionDispatcher2(
    val receiver: Any?,
    val argument: Any?,
    val extra: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val unit: Unit = Unit
        val extraArg = extra
        val arg = argument
        val target = receiver
        // Kinds 0, 1 and 2 run identical code. Any kind without its own branch falls through to a
        // branch that returns Unit and has no side effects.
        when (kind) {
            // Calls receiver, argument and extra in that order. An exception thrown by one of them
            // stops the later ones from running.
            0 ->  {
                (target as Function0<*>).invoke()
                (arg as Function0<*>).invoke()
                (extraArg as Function0<*>).invoke()
                return unit
            }
            1 ->  {
                (target as Function0<*>).invoke()
                (arg as Function0<*>).invoke()
                (extraArg as Function0<*>).invoke()
                return unit
            }
            2 ->  {
                (target as Function0<*>).invoke()
                (arg as Function0<*>).invoke()
                (extraArg as Function0<*>).invoke()
                return unit
            }
            3 ->  {
                // Timber.tag applies only to the next log call, so it must stay directly before
                // Timber.e.
                Timber.tag("a_top_list_lock_done")
                Timber.e("will be logged upon when user clicked on lock button after selecting a file to lock")
                val activity = target as UriReaderActivity
                EventsTree.logEvent("a_set_password_popup_ok_tap", mapOf("entry_point_name" to activity.screenName))
                activity.currentFocus?.clearFocus()
                val s = (arg as TextFieldBinding).passwordEt.text.toString()
                // An empty password shows a toast and returns while the dialog stays open, so the
                // user can try again. The activity's password and operation are left unchanged.
                if (s.isEmpty()) {
                    val string = activity.getString(R.string.please_enter_password)
                    ToastUtils.showToast(activity, string, true)
                    return unit
                }
                // The password and the LOCK operation are stored before the ad is requested, so
                // they are already set when the onClose callback runs openResultScreen.
                activity.password = s
                (extraArg as AppDialog).dismissDialog()
                activity.operation = PdfOperation.LOCK
                activity.showLockUnlockAd("reader_screen", "lock_pdf_dialog_ok_press", activity.screenName, onClose = { activity.openResultScreen(it) })
                return unit
            }
            9 ->  {
                val manager = target as AdmobAppOpenAdManager
                // VANILLA_ICE_CREAM is API level 35, so immersive mode is requested only on that
                // level and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    manager.appOpenAd?.setImmersiveMode(true)
                }
                // show returns Unit, so the fallback block runs only when appOpenAd is null, not
                // when showing fails. Here extra is cast as nullable and may be omitted.
                manager.appOpenAd?.show(arg as Activity) ?: run {
                    // Reading the config fails if it was never initialised.
                    manager.adConfigManager.name
                    manager.adConfigManager.adConfig.adType
                    (extraArg as MutableLiveData<Unit>?)?.k(Unit)
                }
                return unit
            }
            10 ->  {
                val manager = target as AdmobInterstitialAdManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    manager.interstitialAd?.setImmersiveMode(true)
                }
                // As in kind 9, the fallback runs only for a null interstitialAd. Unlike kind 9,
                // extra is cast as non-null, so it must be supplied.
                manager.interstitialAd?.show(arg as Activity) ?: run {
                    val builder = StringBuilder()
                    builder.append(manager.adConfigManager.name).append('_')
                    // With a name of home and an adType of inter, the message reads "home_inter Ad
                    // show denied: Ad is null".
                    logAdMessage(builder.append(manager.adConfigManager.adConfig.adType).append(" Ad show denied: Ad is null").toString())
                    (extraArg as MutableLiveData<Unit>).k(Unit)
                }
                return unit
            }
            11 ->  {
                // The activity itself is passed as the first argument, and argument and extra are
                // the two lists, in that order.
                with(target as HomeActivity) {
                    homeViewModel.updateLists(this, arg as List<*>, extraArg as List<*>)
                }
                return unit
            }
            12 ->  {
                // -1 means the holder currently has no adapter position, for example while it is
                // being removed, and in that case the click is ignored.
                val adapterPosition = (target as MoreActionViewHolder).adapterPosition
                if (adapterPosition != -1) {
                    (arg as FolderAdapter).let { adapter ->
                        if (adapter.readOnly) {
                            // In read-only mode a folder cannot be opened. A toast is shown and
                            // the optional add-folder callback runs instead.
                            val context = extraArg as Context
                            val string = context.getString(R.string.only_add_supported)
                            ToastUtils.showToast(context, string, true)
                            val onLockedClick = adapter.onAddFolderClick
                            onLockedClick?.invoke()
                        } else {
                            // Otherwise the item at the clicked position is passed to
                            // onFolderClick.
                            adapter.onFolderClick.invoke(adapter.getItem(adapterPosition))
                        }
                    }
                }
                return unit
            }
            13 ->  {
                // Same click handling as kind 12, applied to the default folder row holder.
                val adapterPosition = (target as FolderDefaultViewHolder).adapterPosition
                if (adapterPosition != -1) {
                    (arg as FolderAdapter).let { adapter ->
                        if (adapter.readOnly) {
                            val context = extraArg as Context
                            val string = context.getString(R.string.only_add_supported)
                            ToastUtils.showToast(context, string, true)
                            val onLockedClick = adapter.onAddFolderClick
                            onLockedClick?.invoke()
                        } else {
                            adapter.onFolderClick.invoke(adapter.getItem(adapterPosition))
                        }
                    }
                }
                return unit
            }
            7 ->  {
                val launcher = extraArg as ActivityResultLauncher<IntentSenderRequest?>
                // Each type string is paired with a Play Core AppUpdateType value, where 1 is
                // IMMEDIATE and 0 is FLEXIBLE. FORCE and IMMEDIATE both map to 1, and NORMAL maps
                // to null.
                val immediateUpdateTypes = InAppUpdateEnum.FORCE.type to 1
                val immediateType = InAppUpdateEnum.IMMEDIATE.type to 1
                val flexibleUpdateTypes = InAppUpdateEnum.FLEXIBLE.type to 0
                val normalUpdateTypes = InAppUpdateEnum.NORMAL.type to null
                // The branches are checked in order, so the first enum type equal to target wins.
                // An unrecognised string falls back to 0, a flexible update.
                val updateType: Int? = when (target as String) {
                    immediateUpdateTypes.first -> immediateUpdateTypes.second
                    immediateType.first -> immediateType.second
                    flexibleUpdateTypes.first -> flexibleUpdateTypes.second
                    normalUpdateTypes.first -> normalUpdateTypes.second
                    else -> 0
                }
                val appUpdateInfo = arg as AppUpdateInfo
                // A null type, which comes from NORMAL, skips the update flow entirely.
                if (updateType != null) {
                    try {
                        // If no update manager is set, nothing starts and nothing is logged.
                        if (AppUpdateHolder.appUpdateManager != null) {
                            val optionsBuilder = AppUpdateOptions.newBuilder(updateType)
                            // Allows Play to delete asset packs if the device lacks storage for
                            // the update.
                            optionsBuilder.setAllowAssetPackDeletion(true)
                            AppUpdateHolder.appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, launcher, optionsBuilder.build())
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        AppLogger.error("Error starting update flow: ${e2.message}")
                    }
                }
                return unit
            }
            14 ->  {
                // Same click handling as kind 12, applied to the selectable folder row holder.
                val adapterPosition = (target as FolderSelectViewHolder).adapterPosition
                if (adapterPosition != -1) {
                    (arg as FolderAdapter).let { adapter ->
                        if (adapter.readOnly) {
                            val context = extraArg as Context
                            val string = context.getString(R.string.only_add_supported)
                            ToastUtils.showToast(context, string, true)
                            val onLockedClick = adapter.onAddFolderClick
                            onLockedClick?.invoke()
                        } else {
                            adapter.onFolderClick.invoke(adapter.getItem(adapterPosition))
                        }
                    }
                }
                return unit
            }
            4, 5, 6, 8, 15, 16, 17, 18, 19, 20, 21, 22 -> return Unit // these kinds wait in ActionDispatcher2Pending.kt
            else -> return Unit // this case waits in ActionDispatcher2Pending.kt
        }
    }
}
