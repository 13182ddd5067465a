package com.syneza.cam.scanner.free.activity.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ads2.MathUtils
import app.feedback2.FeedbackClickListener
import app.logging.Logger3
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.syneza.cam.scanner.free.R
import org.koin.android.ext.android.get

/**
 * The feedback screen: the user describes a problem and sends it; the report is posted to the remote-config
 * feedback URL (FeedbackSubmitCoroutine), its images go by e-mail when the post does not thank the user.
 * Written from its app/feedback2 helpers' calls.
 */
class FeedbackActivity : LocalizationActivity() {

    /** The views the helpers read. */
    class Binding(root: View) {
        val icBack: ImageView = root.findViewById(R.id.icBack)
        val etUserInputField: EditText = root.findViewById(R.id.etUserInputField)
        val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
        val sendButton: View = root.findViewById(R.id.sendButton)
        val progressContainer: View = root.findViewById(R.id.progressContainer)

        /** The send button, as the result steps name it. */
        val submitButton: View get() = sendButton
    }

    lateinit var mBinding: Binding
    val mContext: Context get() = this

    /** The ticked options, in tick order; sent as the report's issues. */
    val selectedOptions = LinkedHashSet<String>()
    val othersOption: String get() = getString(R.string.feedback_option_others)
    /** The attached pictures, compressed. */
    val compressedImageUris = ArrayList<Uri>()
    val lazyLock = lazy { get<FirebaseAnalytics>() }
    /** True while the field is being cleared after a send. */
    var isSending = false
    /** The loading dialog shown while the report is posted. */
    var actionBarHelper: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_feedback, null, false)
        mBinding = Binding(root)
        setContentView(root)
        mBinding.icBack.setOnClickListener(FeedbackClickListener(this, 0))
        mBinding.sendButton.setOnClickListener(FeedbackClickListener(this, 1))
    }

    /** Thanks the user for the report and closes the screen. */
    fun showThankYouSheet() {
        Toast.makeText(this, R.string.feedback_submit_toast, Toast.LENGTH_LONG).show()
        finish()
    }

    /** Hands the report with its [uris] to an e-mail app. */
    fun sendFeedbackEmail(activity: FeedbackActivity, uris: List<Uri>, message: String, options: List<String>) {
        try {
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "${activity.getString(R.string.app_name)} Feedback")
            intent.putExtra(Intent.EXTRA_TEXT, (options + message).joinToString("\n"))
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            MathUtils.prepareExternalLaunch(activity, false)
            activity.startActivity(Intent.createChooser(intent, "Send feedback using email..."))
        } catch (e: Exception) {
            Logger3.e(e)
        }
    }
}
