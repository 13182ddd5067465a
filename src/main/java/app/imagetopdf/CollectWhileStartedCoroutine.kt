/*
 * Runs ImageToPdfLaunchSuspend each time the activity reaches STARTED, cancels that run when it
 * drops below STARTED, and starts a new run on return.
 */
package app.imagetopdf

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity

class CollectWhileStartedCoroutine(private val activity: SelectedImagesActivity) {
    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ImageToPdfLaunchSuspend(activity).run()
        }
    }
}
