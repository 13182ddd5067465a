package app.ads2

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import feedback.FeedbackFailureTask
import feedback.FeedbackResponseTask
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Holds two values whose meaning depends on [kind]. In the build: kind 6, the feedback report's HTTP callback
 * (the feedback screen and the message); the other kinds and members wait in ToolbarBindingPending.kt.
 */
open class ToolbarBinding(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?
) : Callback {

    override fun onResponse(call: Call, response: Response) {

        Log.d("TAG", "--->onResponse: ${response.code} \n ${response.message}")
        val activity = primary as FeedbackActivity
        activity.lifecycleScope.launch(Dispatchers.Main, block = FeedbackResponseTask(
                activity, response,
                secondary as String?
            ))
        response.close()
    }

    override fun onFailure(call: Call, e: IOException) {
        Log.d("TAG", "--->failure: ${e.message} ")
        val activity = primary as FeedbackActivity
        activity.lifecycleScope.launch(Dispatchers.Main, block = FeedbackFailureTask(
                activity,
                secondary as String?
            ))
    }
}
