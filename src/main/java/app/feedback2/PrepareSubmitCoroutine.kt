/*
 * Dismisses the loading dialog and re-enables the submit button. When compressed images exist, it
 * passes them with the message and a copy of the selected options to sendFeedbackEmail, then
 * clears the options.
 */
package app.feedback2

import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity

suspend fun prepareSubmitCoroutine(
    activity: FeedbackActivity,
    feedbackMessage: String
) {
    // Dismiss loading progress
    try {
        // Errors from dismissing are ignored, so the button is still re-enabled.
        activity.actionBarHelper?.dismiss()
    } catch (_: Exception) {}

    // Re-enable submit button
    activity.mBinding.submitButton.isEnabled = true

    val uris = activity.compressedImageUris
    if (uris.isNotEmpty()) {
        val options = activity.selectedOptions
        activity.sendFeedbackEmail(
            activity,
            uris,
            feedbackMessage,
            options.toList()
        )
        options.clear()
    }
}
