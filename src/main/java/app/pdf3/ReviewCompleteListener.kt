package app.pdf3

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * Receives the review-flow request: on success it launches the review flow on [activity] and
 * runs [onSuccess] when that ends; when the request fails it runs [onFailure].
 */
class ReviewCompleteListener(
    private val reviewManager: ReviewManager,
    private val activity: Activity,
    private val onFailure: (() -> Unit)?,
    private val onSuccess: (() -> Unit)?
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            reviewManager.launchReviewFlow(activity, task.result)
                .addOnCompleteListener { onSuccess?.invoke() }
        } else {
            onFailure?.invoke()
        }
    }
}
