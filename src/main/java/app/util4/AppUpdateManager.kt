/*
 * Requests update information through an update client's service holder and returns a Play
 * Services Task that is completed through a TaskCompletionSource. The request is wrapped twice in
 * UpdateInfoRunnable and posted to the holder's handler, so the caller gets the task before any
 * work runs. A static helper launches the update intent at most once per FolderSource, guarded by
 * its launchPending flag.
 */
package app.util4

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.logging.PlayLogger
import app.updateservice.UpdateServiceHolder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.install.InstallException

class AppUpdateManager(
    val updateClient: UpdateClient,
    val listener: UpdateListener,
    val context: Context
) {
    init {
        Handler(Looper.getMainLooper())
    }

    fun requestUpdateInfo2(): Task<Any> {
        val packageName = context.packageName
        val serviceHolder: UpdateServiceHolder? = updateClient.serviceHolder
        // Without a service holder the call returns an already failed task carrying
        // InstallException(-9). The error is logged only if the PlayCore tag is loggable at ERROR.
        if (serviceHolder == null) {
            val logger = UpdateClient.logger
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayLogger.format(logger.tag, "onError(%d)", -9))
            }
            return Tasks.forException(InstallException(-9))
        }
        UpdateClient.logger.debug("requestUpdateInfo(%s)", packageName)
        val taskCompletionSource = TaskCompletionSource<Any>()
        // The inner runnable is built from the client and then wrapped by an outer runnable built
        // from the service holder, and only the outer one is posted.
        val requestRunnable = UpdateInfoRunnable(
            updateClient,
            taskCompletionSource,
            packageName,
            taskCompletionSource
        )
        // The request is run on the service holder's handler.
        serviceHolder.handler()
            .post(
                UpdateInfoRunnable(
                    serviceHolder,
                    taskCompletionSource,
                    taskCompletionSource,
                    requestRunnable,
                    2
                )
            )
        // This task finishes only when the completion source handed to the runnables is set.
        return taskCompletionSource.task
    }

    companion object {
        @JvmStatic
        fun launchUpdateFlow(
            activityLifecycleCallbacks: FolderSource?,
            activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>?,
            windowFocusChangeListener: BackPressedCallback?
        ) {
            // The flow is launched at most once for the same update info.
            if (activityLifecycleCallbacks != null &&
                activityResultLauncher != null &&
                activityLifecycleCallbacks.lookup(windowFocusChangeListener) != null
            ) {
                // A second call for the same FolderSource returns here without launching again.
                // The flag is set before launch and is not cleared in this method.
                if (activityLifecycleCallbacks.launchPending) {
                    return
                }
                activityLifecycleCallbacks.launchPending = true
                // The non-null assertion relies on lookup returning the same non-null result as in
                // the check above.
                activityResultLauncher.launch(
                    IntentSenderRequest.Builder(
                        activityLifecycleCallbacks.lookup(windowFocusChangeListener)!!.intentSender
                    ).build()
                )
            }
        }
    }
}
