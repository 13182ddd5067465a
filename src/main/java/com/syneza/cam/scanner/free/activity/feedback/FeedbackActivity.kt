package com.syneza.cam.scanner.free.activity.feedback

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.feedback.CharCountWatcher
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import ads.DeferredInitializer
import app.ads2.MathUtils
import app.pdf.list.MultiViewAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import app.filter.ClickActionListener
import app.feedback2.FeedbackActivityResultCallback
import app.feedback2.FeedbackClickListener
import app.feedback2.FeedbackPermissionAction
import app.feedback2.FeedbackTask
import app.feedback2.compressImagesCoroutine
import app.pdf3.showConfirmationCardDialog
import android.provider.OpenableColumns
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
    companion object {
        const val REQUEST_CODE = 6009
        const val CAMERA_REQUEST_CODE = 100
        const val NO_REQUEST = -1
    }

    /** The views the helpers read. */
    class Binding(root: View) {
        val icBack: ImageView = root.findViewById(R.id.icBack)
        val etUserInputField: EditText = root.findViewById(R.id.etUserInputField)
        /** The typed length, "n/100". */
        val charCount: TextView = root.findViewById(R.id.charCount)
        val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
        val sendButton: View = root.findViewById(R.id.sendButton)
        val progressContainer: View = root.findViewById(R.id.progressContainer)
        val scrollView: HorizontalScrollView = root.findViewById(R.id.scrollView)
        /** The picture tiles, after the add-picture control (its first child). */
        val imageContainer: LinearLayout = root.findViewById(R.id.imageContainer)
        val addImage: View = root.findViewById(R.id.addImage)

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
    /** The pictures shown in the tiles. */
    val selectedImageUris = ArrayList<Uri>()
    var maxImagesAlertShown = false
    /** Cleared when a picture's tile is removed (ClickActionListener 3). */
    var isImagePicked = false
    var isInitialized = false
    /** Where the camera writes the picture it takes. */
    var cameraUri: Uri? = null
    /** The compressed pictures' size so far, in MB. */
    var totalSizeMb = 0.0

    val pickMediaLauncher = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(), FeedbackActivityResultCallback(this, 1)::onActivityResult)
    val legacyPickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FeedbackActivityResultCallback(this, 0)::onActivityResult)
    val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), FeedbackActivityResultCallback(this, 2)::onActivityResult)
    /** Opened by the gallery-settings actions (FeedbackPermissionAction 2 and 5). */
    val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FeedbackActivityResultCallback(this, 3)::onActivityResult)
    /** Opened by the camera-settings actions (FeedbackPermissionAction 7 and others). */
    val galleryPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FeedbackActivityResultCallback(this, 4)::onActivityResult)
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
        mBinding.addImage.setOnClickListener { FeedbackPermissionAction(this, 0).invoke() }
        mBinding.etUserInputField.addTextChangedListener(CharCountWatcher(this, mBinding.etUserInputField, mBinding.charCount))
        // The issue chips (MultiViewAdapter type 2): a tap ticks or unticks its option in selectedOptions. A rating
        // hands its own options in (openFeedback's "feedback_options").
        mBinding.recyclerView.layoutManager = FlexboxLayoutManager(this)
        val options = intent.getStringArrayListExtra("feedback_options") ?: feedbackOptions.map(::getString)
        mBinding.recyclerView.adapter = MultiViewAdapter(options, selectedOptions, DeferredInitializer(21))
    }

    /** The issues offered, as the send step names their events. */
    val feedbackOptions = listOf(R.string.feedback_option_1, R.string.feedback_option_2, R.string.feedback_option_3,
        R.string.feedback_option_4, R.string.feedback_option_5, R.string.feedback_option_6, R.string.feedback_option_7,
        R.string.feedback_option_8, R.string.feedback_option_9, R.string.feedback_option_others)

    fun launchImagePicker() = FeedbackPermissionAction(this, 4).invoke()

    /**
     * The access the sheet's rows ask for: the gallery's (FeedbackPermissionAction 3, [REQUEST_CODE]) once allowed opens the
     * picker (FeedbackTask 0), the camera's (action 1, PermissionUtils' code 100) the camera (action 1 again); a denial shows
     * the no-permission card, whose confirm opens the app's settings (actions 2 and 7).
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        when (requestCode) {
            REQUEST_CODE -> if (granted) FeedbackTask(this, 0).run() else showConfirmationCardDialog(FeedbackPermissionAction(this, 2))
            CAMERA_REQUEST_CODE -> if (granted) FeedbackPermissionAction(this, 1).invoke() else showConfirmationCardDialog(FeedbackPermissionAction(this, 7))
        }
    }

    fun launchCamera() {
        val file = File.createTempFile("camera_", ".jpg", cacheDir)
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
        cameraUri = uri
        takePictureLauncher.launch(uri)
    }

    /** Adds a tile for each picked picture. */
    fun refreshImageTiles(uris: List<Uri>) = uris.forEach(::addImageTile)

    /** Adds a loading tile for [uri]; the picture is compressed, then shown in it; its corner icon removes it. */
    fun addImageTile(uri: Uri) {
        val tile = layoutInflater.inflate(R.layout.item_feedback_image, mBinding.imageContainer, false)
        mBinding.imageContainer.addView(tile)
        val compressedUri = Ref.ObjectRef<Uri?>()
        tile.findViewById<View>(R.id.thumbnailView).setOnClickListener(ClickActionListener(3, mBinding.imageContainer, tile, compressedUri, this))
        lifecycleScope.launch(Dispatchers.IO) {
            compressImagesCoroutine(this@FeedbackActivity, uri, compressedUri, mBinding.imageContainer, tile,
                tile.findViewById(R.id.imageView), tile.findViewById(R.id.progressBar), tile.findViewById(R.id.thumbnailView))
        }
    }

    /** Shows the row with its newest tile. */
    fun updateImageSectionVisibility() {
        mBinding.scrollView.post(FeedbackTask(this, 1))
    }

    fun getDisplayName(uri: Uri): String? = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { if (it.moveToFirst()) it.getString(0) else null }

    fun getFileSizeBytes(uri: Uri): Long = contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
        ?.use { if (it.moveToFirst()) it.getLong(0) else 0L } ?: 0L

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
