/*
 * Handles the feedback screen's two buttons: action 0 goes back and any other action validates and
 * sends the report. Sending needs a network. It reads the input field and the activity's
 * selectedOptions and logs one analytics event per selected option through the activity's lazyLock
 * logger. It then clears the field, disables the send button and hands the untrimmed text to
 * encodeImagesCoroutine on the IO dispatcher.
 */
package app.feedback2

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.isNetworkAvailable
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listener for the feedback screen: action 0 goes back, any other action sends the feedback.
 */
class FeedbackClickListener(
    private val activity : FeedbackActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> activity.onBackPressed()
            else -> {
                // Without a network nothing is validated or logged; only the no-internet toast at
                // the end is shown.
                if (isNetworkAvailable(activity)) {
                    val editText = activity.mBinding.etUserInputField

                    val editTextContent = editText.getText().toString().trim()
                    Log.d("devlog","edit Text "+editTextContent)
                    val checkboxText = editTextContent.length > 0
                    val checkedOptions =  activity.selectedOptions

                    // Typed text with no option ticked is counted as the others option, added
                    // straight into the activity's selectedOptions.
                    if (checkboxText && checkedOptions.isEmpty()) {
                        checkedOptions.add(activity.othersOption)
                    }

                    // After the previous step, options can only be empty when the text is empty
                    // too, so the report is rejected only when it has no text, no option and no
                    // compressed image.
                    if (checkedOptions.isEmpty() && editTextContent.isEmpty() && activity.compressedImageUris.isEmpty()) {
                        Toast.makeText(activity.mContext, R.string.please_enter_bug_des_alert, Toast.LENGTH_SHORT).show()
                        return
                    }

                    // The raw, untrimmed text is read again for the upload, and the event payload
                    // keeps only its first 100 characters.
                    val reportText = editText.getText().toString()
                    val truncatedText = reportText.take(100)

                    for (option in checkedOptions) {
                        // Each option is compared with the localized option labels, so it must
                        // equal a label exactly; any unmatched string falls back to the others
                        // event.
                        val eventName = when (option) {
                            activity.getString(R.string.feedback_option_7) -> "a_feedback_screen_improve_scan_quality"
                            activity.getString(R.string.feedback_option_2) -> "a_feedback_screen_app_crashes"
                            activity.getString(R.string.feedback_option_4) -> "a_feedback_screen_filter_ineffective"
                            activity.getString(R.string.feedback_option_5) -> "a_feedback_screen_large_file_size"
                            activity.getString(R.string.feedback_option_9) -> "a_feedback_screen_slow_processing"
                            activity.getString(R.string.feedback_option_6) -> "a_feedback_screen_low_text_clarity"
                            activity.getString(R.string.feedback_option_others) -> "a_feedback_screen_others"
                            activity.getString(R.string.feedback_option_8) -> "a_feedback_screen_smooth_performance"
                            activity.getString(R.string.feedback_option_1) -> "a_feedback_screen_easy_to_use"
                            activity.getString(R.string.feedback_option_3) -> "a_feedback_screen_helpful_features"
                            else -> "a_feedback_screen_others"
                        }
                        val bundle = Bundle().apply {
                            putString("feedback_description",truncatedText.toString())
                        }
                        RemoteConfigHelper.cache

                        // Every event carries the same bundle with the truncated description.
                        activity.lazyLock.value.logEvent(eventName, bundle)
                        Log.d("devlog", "Event: $eventName | Bundle: $truncatedText")
                    }

                    // isSending is true only for the moment the field is being cleared.
                    activity.isSending = true
                    editText.setText("")
                    activity.isSending = false

                    // Starts empty and goes to encodeImagesCoroutine together with reportText,
                    // which was read before the field was cleared.
                    val compressedBitmaps = JSONArray()
                    // The button is disabled before encoding starts, and nothing in this listener
                    // enables it again.
                    activity.mBinding.sendButton.isEnabled = false

                    // Runs encodeImagesCoroutine on the activity's lifecycle scope
                    activity.lifecycleScope.launch(Dispatchers.IO) { encodeImagesCoroutine(activity, compressedBitmaps, reportText) }
                } else {
                    Toast.makeText(activity.mContext, R.string.no_internet_alert, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
