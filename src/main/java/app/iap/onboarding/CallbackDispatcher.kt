package app.iap.onboarding

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity

/**
 * Shared callback object; [kind] selects which screen or task the callback belongs to.
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(o: ActivityResult) {
        val activityResult = o
        when (kind) {
            14 -> {
                // Only a RESULT_OK (-1) forwards the returned intent as the next activity and
                // finishes this one. Any other value leaves the screen open.
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data
                    val activity = target as PdfLockMainActivity
                    activity.startActivity(data)
                    activity.finish()
                }
            }
            else -> {} // the other kinds and interfaces wait in CallbackDispatcherPending.kt
        }
    }
}
