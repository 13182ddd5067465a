/*
 * Runs one of three finish actions when invoked as a no-argument function, chosen by type: 0 tears
 * down ads and launches through the application, 1 completes a folder move in FolderActivity, and
 * any other value continues the splash purchase flow. Each branch casts the untyped target and
 * payload to the objects it needs, so a caller must pass matching objects or invoke throws a
 * ClassCastException.
 */
package app.core

import app.ads2.MathUtils
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.splashiap.IntentSplashFlow
import com.syneza.cam.scanner.free.splashiap.SplashIapConfig
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import android.content.ContextWrapper
import app.documents3.FoldersState
import app.documents3.MoveCurrentFolder
import app.ui.AppUtils
import kotlin.jvm.functions.Function0

/**
 * Shared finish callback; [type] selects the app ad (0), folder move (1)
 * or splash purchase (any other value) branch.
 */
class SplashTask private constructor(
    val type: Int,
    val flag: Boolean,
    val target: Any,
    val payload: Any?,
) : () -> Unit {

    /**
     * Always builds the purchase branch by fixing type at 2.
     */
    constructor(splash: IntentSplashFlow, flag: Boolean, config: SplashIapConfig) : this(2, flag, splash, config)

    constructor(flag: Boolean, wrapper: ContextWrapper, payload: Any?, type: Int) : this(type, flag, wrapper, payload)

    override fun invoke() {
        when (type) {
            0 -> {
                // App ad callback
                val flag = flag
                if (flag) {
                    AdsManagerX.destroyAllAds()
                }
                // Runs after any ad teardown; the payload callback is invoked last.
                MathUtils.prepareExternalLaunch(target as MyApplication, false)
                (payload as Function0<*>).invoke()
            }
            1 -> {
                // Folder move callback
                val activity = target as FolderActivity
                if (flag) {
                    val params = activity.analyticsParams()
                    EventsTree.logEvent("a_home_folder_created_3dot_move_to", params)
                    activity.viewModel.handleAction(MoveCurrentFolder(activity))
                } else {
                    // On the failure path the save-fail toast appears only when the state holds
                    // folders, so an empty list shows no toast.
                    if ((payload as FoldersState).folders.isNotEmpty()) {
                        AppUtils.showCustomToast(activity, activity.getString(R.string.save_fail), true)
                    }
                }
                // Reached on both paths, and skipped when no popup exists.
                activity.morePopup?.dismiss()
            }
            else -> {
                // Splash purchase flow callback
                val act = target as IntentSplashFlow
                val flag = flag
                val holder = payload as SplashIapConfig
                // Set before branching, so it is true whether the paywall opens or onProceed runs.
                act.proceeded = true
                if (flag) act.showPaywall(holder) else act.onProceed.invoke()
            }
        }
    }
}
