package app.update

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.integration.CallbackDispatcher
import app.merge.ui.CallbackAdapter
import app.pdf3.ActionCallback
import com.akexorcist.localizationactivity.ui.LocalizationActivity

/**
 * Holds one shared update manager; obtainManager creates it once and later calls reuse it.
 */
object DelayedAction {
    var appUpdateManager: h7.e_2? = null

    var statusListener: UpdateStatusListener? = null


    fun launchUpdate(
        activity: LocalizationActivity,
        updateType: String,
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest?>,
        listener: AppUpdateListener? = null,
    ) {
        val manager = obtainManager(activity)
        this.appUpdateManager = manager
        if (manager != null) {
            val task = manager.a()
            if (task != null) {
                val successCallback = ActionCallback(activity, listener, updateType, activityResultLauncher)
                // If the request task is null, no listener is attached.
                val task1 = task.addOnSuccessListener(CallbackAdapter(successCallback, 27))
                if (task1 != null) {
                    task1.addOnFailureListener(CallbackDispatcher(23))
                }
            }
        }
    }

    fun obtainManager(context: Context): h7.e_2 {
        if (appUpdateManager == null) {
            // Built once under the class lock; the application context is preferred so the cached
            // component doesn't hold on to an activity.
            val component = synchronized(h7.b::class.java) {
                if (h7.b.a == null) {
                    var appContext = context.applicationContext
                    if (appContext == null) {
                        appContext = context
                    }
                    val timber = a2.m_2(appContext, false)
                    h7.b.a = Ye.b(timber)
                }
                h7.b.a
            }
            appUpdateManager = (component.c as i7.c_2).zza_4() as h7.e_2
        }
        return appUpdateManager!!
    }

    fun clearStatusListener() {
        statusListener?.let { listener ->
            appUpdateManager?.let { manager ->
                synchronized(manager) {
                    // Locks the manager, then its registry, in that order; statusListener is
                    // cleared even when no manager exists.
                    val registry = manager.b
                    synchronized(registry) {
                        registry.a.d("unregisterListener")
                        registry.d.remove(listener)
                        registry.a()
                    }
                }
            }
        }
        statusListener = null
    }
}
