/*
 * Maps an integer kind to one small action on an untyped target and returns the result as Any?.
 * The actions are finishing an activity, dismissing a popup, calling a Boolean callback with
 * false, showing a dialog, reading an IntRef, handing out an iterator, completing an app update,
 * or building an ad analytics tracker. Most kinds return Unit.
 */
package app.tasks

import app.task.AppDialog
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.BannerAdManager
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import app.update.DelayedAction as UpdateManagerProvider
import kotlin.jvm.internal.Ref

/**
 * Runs the small action selected by [kind] against [target].
 */
class ActionRunner(val target: Any?, val kind: Int) : Function0<Any?> {
    /**
     * Each branch casts target to the type its kind needs, so a target of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(): Any? {
        when (kind) {
            0, 1, 2, 3, 4, 6, 7, 8, 9, 11, 13, 16, 17, 18, 19, 20, 21, 24, 26, 27, 28 -> return Unit // these kinds wait in ActionRunnerPending.kt
            5 -> { target as SignatureActivity
                    return (run {
                        (target as SignatureActivity).finish()
                        Unit
                    }) }
            10 -> { target as PopupWindow; target.dismiss(); return Unit }
            12 -> { (target as Function1<Boolean, Any?>).invoke(false); return Unit }
            // Returns the counter's value at call time, boxed, not a live view of it.
            14 -> { target as Ref.IntRef; return (target.element) }
            15 -> { (target as AppDialog).show(); return Unit }
            22 -> { target as Array<*>; return (target.iterator()) }
            23 -> { target as ArrayList<*>; return (target.iterator()) }
            25 -> { target as ConstraintLayout
                    return (run {
                        val context = (target as ConstraintLayout).context
                        val updateManager = UpdateManagerProvider.obtainManager(context)
                        // The downloaded flexible update is installed: Play restarts the app.
                        updateManager.completeUpdate()
                        Unit
                    }) }
            else -> { target as BannerAdManager
                    // Reached for any kind outside 0 to 28, for example -1 or 29. The tracker is
                    // keyed by the ad config manager's name.
                    val adConfigManager: AdConfigManager = target.mAdConfigManager
                    return AdAnalyticsTracker(adConfigManager.name) }
        }
    }
}
