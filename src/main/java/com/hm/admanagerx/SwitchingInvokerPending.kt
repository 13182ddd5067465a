/*
 * Runs one deferred action on target, chosen by kind, and returns its result. Kinds 5 and 11 to 14
 * build an analytics tracker for the target's ad placement, kinds 6 and 7 run side effects and
 * return Unit, and any other kind hands off to the target's own f(). Each branch casts target to
 * the type it needs, so a target of the wrong type throws a ClassCastException.
 */
package com.hm.admanagerx

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.os.Build
import android.os.ParcelFileDescriptor
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker
import app.ui.binding.ActivityWatermarkBinding
import app.documents4.CameraLaunchParams
import ads.nativead.AdManagerHolderA
import ads.nativead.AdManagerHolderB
import ads.nativead.AdManagerHolderD
import ads.nativead.NativeAdManager
import app.util8.ViewUtils
import java.io.File
import java.util.concurrent.Callable

/** Runs one of several deferred actions on [target], selected by [kind]. */
/** The kinds of [SwitchingInvoker] whose classes are still out of the build; each moves back there when they come in. */
class SwitchingInvokerPending(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {

   override fun invoke(): Any? {
      when (kind) {
         // Kind 5 lets the rewarded-interstitial loader build its own tracker.
         5 -> return RewardedInterAdLoaderX.createAdAnalyticsTracker(target as RewardedInterAdLoaderX)
         6 -> {
            o3.c_2.a(target as f3.m_2)
            return Unit
         }
         7 -> {
            val workManager = target as f3.p_2
            val sdkInt = Build.VERSION.SDK_INT
            val tag = i3.c_2.g
            val context = workManager.b
            // On API 34 and above, an extra cancelAll runs before the scheduler's jobs are
            // cancelled one by one.
            if (sdkInt >= 34) {
               i3.a_2.b(context).cancelAll()
            }
            // Cancel every pending job still registered with the system scheduler
            val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
            val pendingJobs = i3.c_2.c(context, jobScheduler)
            // A null or empty job list skips the loop, so nothing is cancelled by id.
            if (pendingJobs != null && !pendingJobs.isEmpty()) {
               for (info in pendingJobs) {
                  i3.c_2.b(jobScheduler, (info as JobInfo).id)
               }
            }
            // Reset the scheduled state of all work specs inside a transaction
            val workDatabase = workManager.d
            val workSpecDao = workDatabase.B()
            val database: y2.F_2 = workSpecDao.c
            database.b()
            val resetStatement: U7.f_2 = workSpecDao.o
            val statement = resetStatement.a()
            // The nested finally blocks make g() run whether or not the statement succeeds, and
            // j(statement) runs even when the inner block throws, so the statement is always
            // handed back.
            try {
               database.c()
               try {
                  statement.a()
                  database.u()
               } finally {
                  database.g()
               }
            } finally {
               resetStatement.j(statement)
            }
            // This step runs only after the reset above has finished without throwing.
            f3.h_2.b(workManager.c, workDatabase, workManager.f)
            return Unit
         }
         // Kinds 11 to 14 differ only in the holder type and in how its config manager field is
         // named.
         11 -> return AdAnalyticsTracker((target as AdManagerHolderA).mAdConfigManager.name)
         12 -> return AdAnalyticsTracker((target as AdManagerHolderB).adConfigManager.name)
         13 -> return AdAnalyticsTracker((target as NativeAdManager).mAdConfigManager.name)
         14 -> return AdAnalyticsTracker((target as AdManagerHolderD).adConfigManager.name)
         else -> return (target as U7.f_2).f()
      }
   }
}
