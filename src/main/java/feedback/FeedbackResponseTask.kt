package feedback

import app.feedback2.submitResultCoroutine
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import kotlinx.coroutines.CoroutineScope
import okhttp3.Response

/**
 * The feedback report's answer, on the main thread: a successful answer shows the thank-you sheet; any other
 * answer sends the report's images by e-mail instead.
 */
class FeedbackResponseTask(
    private val activity: FeedbackActivity,
    private val response: Response,
    private val message: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        submitResultCoroutine(activity, response.isSuccessful, message.orEmpty())
    }
}
