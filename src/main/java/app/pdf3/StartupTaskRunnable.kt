/*
 * Runs one startup or UI task chosen by an integer id: a toast, an SDK call, a one-time locale
 * handover on API 33 and above, or starting id 7 on a separate thread. Ids without a branch,
 * including 7, fall through to the final call.
 */
package app.pdf3

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.adjust.sdk.AdjustInstance
import com.syneza.cam.scanner.free.R
import com.tiktok.appevents.TTIdentifierFactory
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import utils.AppUtils

class StartupTaskRunnable(private val context: Context, private val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            // Ids 0 to 2 require context to be an Activity, or the cast throws; ids 1 and 2 show
            // the same message.
            0 -> AppUtils.showCustomToast(context, (context as Activity).getString(R.string.reading_failed_please_try_again), true)
            1 -> AppUtils.showCustomToast(context, (context as Activity).getString(R.string.annotation_added), true)
            2 -> AppUtils.showCustomToast(context, (context as Activity).getString(R.string.annotation_added), true)
            3 -> AdjustInstance.c(context)
            4 -> TTIdentifierFactory.a(context)
            5 -> {
                // On API 33+ hands the locales stored by the app over to the system locale service once
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 33) {
                    val component = ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    // 1 is COMPONENT_ENABLED_STATE_ENABLED; once the component is enabled below,
                    // later runs skip the whole handover.
                    if (context.getPackageManager().getComponentEnabledSetting(component) != 1) {
                        val locales: J1.f_2
                        if (sdkInt >= 33) {
                            val delegates = y.a_2(m.n.h)
                            var localeManager: Any? = null
                            // Takes the locale service from the first delegate whose weak
                            // reference is still live and whose l_3 is set; cleared or unset
                            // entries are skipped.
                            while (delegates.hasNext()) {
                                val delegate = (delegates.next() as WeakReference<*>).get() as m.n? ?: continue
                                val delegateContext = (delegate as m.x_2).l_3 ?: continue
                                localeManager = delegateContext.getSystemService("locale")
                                break
                            }
                            locales = if (localeManager != null) {
                                J1.f_2.e(m.m_2.a(localeManager))
                            } else {
                                J1.f_2.b
                            }
                        } else {
                            locales = m.n.d ?: J1.f_2.b
                        }
                        // Stored locales are pushed to the service only when it reports none, so
                        // locales already set on the system side are kept.
                        if (locales.a.a.isEmpty()) {
                            val storedLocales = B1.g_2.e(context)
                            val localeService = context.getSystemService("locale")
                            if (localeService != null) {
                                m.m_2.b(localeService, m.l_2.a(storedLocales))
                            }
                        }
                        // Enables the component with flag 1, PackageManager.DONT_KILL_APP, which
                        // marks the handover as done.
                        context.getPackageManager().setComponentEnabledSetting(component, 1, 1)
                    }
                }
                // Set on every run of id 5, whatever the API level.
                m.n.g = true
            }
            6 ->
                {
                    // Zero core threads, a maximum of one and zero keep-alive with an unbounded
                    // queue: a single worker starts for the task and ends once idle.
                    val fgTiktokThreadPool = ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                    // Id 7 has no branch, so the new thread runs the final else call.
                    fgTiktokThreadPool.execute(StartupTaskRunnable(context, 7))
                }
            else -> w2.c_2.t(context, T2.d_2(3), w2.c_2.a, false)
        }
    }
}
