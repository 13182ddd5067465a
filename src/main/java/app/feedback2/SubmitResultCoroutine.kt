/*
 * Finishes a submission. It dismisses the loading dialog, then either shows the thank-you sheet or
 * falls back to emailing any compressed images. The submit button is re-enabled in both branches.
 */
package app.feedback2

import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity

suspend fun submitResultCoroutine(
   activity: FeedbackActivity, showThankYou: Boolean, feedbackMessage: String
) {
   try {
      activity.actionBarHelper?.dismiss()
   } catch (_: Exception) {
   }
   if (showThankYou) {
      // The sheet is shown only while the activity is still alive.
      if (!activity.isFinishing && !activity.isDestroyed) {
         activity.showThankYouSheet()
      }
      activity.mBinding.submitButton.isEnabled = true
   } else {
      val uris = activity.compressedImageUris
      val options = activity.selectedOptions
      if (uris.isNotEmpty()) {
         activity.sendFeedbackEmail(activity, uris, feedbackMessage, options.toList())
      }
      // Unlike prepareSubmitCoroutine, this clears the options even when there are no images to
      // send.
      options.clear()
      activity.mBinding.submitButton.isEnabled = true
   }
}
