/*
 * Keeps one shared AppUpdateManager and starts an in-app update check with it. launchUpdate gets
 * or creates that manager, then asks Play for update info: success goes to UpdateInfoCallback with
 * the listener, update type and launcher, and failure goes to CallbackDispatcher(23).
 * clearStatusListener unregisters the stored listener.
 */
package app.update

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.integration.CallbackDispatcher
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

object DelayedAction {
    var appUpdateManager: AppUpdateManager? = null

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
            // appUpdateInfo is an asynchronous Task, so launchUpdate returns before either
            // callback runs.
            val task = manager.appUpdateInfo
            if (task != null) {
                val successCallback = UpdateInfoCallback(listener, updateType, activityResultLauncher)
                val task1 = task.addOnSuccessListener(successCallback)
                if (task1 != null) {
                    task1.addOnFailureListener(CallbackDispatcher(23))
                }
            }
        }
    }

    /**
     * Creates the manager on the first call and returns that cached instance on later calls,
     * whatever context is passed.
     */
    fun obtainManager(context: Context): AppUpdateManager {
        if (appUpdateManager == null) {
            // Play's own factory; it keeps the application context, so the cached manager doesn't
            // hold on to an activity.
            appUpdateManager = AppUpdateManagerFactory.create(context)
        }
        return appUpdateManager!!
    }

    fun clearStatusListener() {
        // When no listener is stored, nothing is unregistered; unregistering locks on the manager
        // object.
        statusListener?.let { listener ->
            appUpdateManager?.let { manager ->
                synchronized(manager) {
                    // statusListener is cleared even when no manager exists.
                    manager.unregisterListener(listener)
                }
            }
        }
        statusListener = null
    }
}
