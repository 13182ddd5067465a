package feedback

import app.feedback2.prepareSubmitCoroutine
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import kotlinx.coroutines.CoroutineScope

/** The feedback report could not be posted: on the main thread, its images go by e-mail instead. */
class FeedbackFailureTask(
    private val activity: FeedbackActivity,
    private val message: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        prepareSubmitCoroutine(activity, message.orEmpty())
    }
}
