/*
 * Receives files that other apps share or open with this app (ACTION_SEND, ACTION_SEND_MULTIPLE,
 * ACTION_VIEW). It sorts them by MIME type into image or PDF input and shows a three-column grid
 * of PDF tools and one of image tools, with only the matching grid's tools enabled. A tool click
 * stores a key in pendingAction, then starts saveSelectedFiles on the IO dispatcher.
 * performPendingAction later routes on that key, but only once the screen is resumed and
 * isDataReady is true, so the key must be set before that work starts. Shared state such as
 * pdfModels, capturedUris, password and toolMode lives on the activity, which is passed to the
 * app.pdfintent helpers.
 */
package com.syneza.cam.scanner.free.activity.implicitIntents

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import app.pdfintent.TrackToolsSelection
import app.pdfintent.ToolsActivityCallback
import app.cropping.ToolsAdapter
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import databinding.ActivityToolsBinding
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.isPremium
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import com.syneza.cam.scanner.free.model.ToolsModel
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.logWithTimestamp
import com.hm.admanagerx.utility.ViewerExperiment
import app.util6.AppUtils
import app.editor2.CropViewModel
import app.datastore.mapping.CompressViewModel
import app.lottie.ui.ActionDispatcher
import app.lottie.ui.ActionEvent
import app.lottie.ui.ScreenEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger3 as Logger
import app.model.ImageItem
import app.compress.HomeSource
import app.navigation2.CaptureSource
import app.navigation2.NavigationMetadata
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.docs.util.showMessageOnMainThread
import app.pdfintent.DismissToolsDialog
import app.pdfintent.OpenInternalViewerFromTools
import app.pdfintent.OpenMergeFromToolsAction
import app.pdfintent.OpenSignatureFromTools
import app.pdfintent.ShowPdfInfoDialogFromTools
import app.pdfintent.RemovePasswordDialogCoroutine
import app.pdfintent.saveSelectedFiles
import app.pdfintent.SetPasswordDialogCoroutine
import app.pdfintent.showDelayedAd
import app.pdfintent.SplitPagesLauncher
import app.pdfintent.ToolsLifecycleCollector
import app.pdfintent.ToolsStartupCoroutine
import app.pdfintent.ToolsStartCallback
import app.pdfintent.ToolResultHandler
import app.pdfintent.updateToolsUi
import app.tools.ToolType
import app.lottie.ui.ToolsScreenSource
import pdf.SuggestionSource
import app.pdf3.incrementFeatureSuggestion
import app.pdf3.showOkDialog
import app.util8.ViewUtils
import kotlinx.coroutines.CoroutineScope

/**
 * A LocalizationActivity, so the strings built here with getString follow the locale that library
 * applies to the activity.
 */
class ToolsActivity : LocalizationActivity() {

 companion object {
  /** Before a result toast or the close: the loading dialog is hidden on the main thread. */
  suspend fun delayBeforeFinish(activity: ToolsActivity) {
   withContext(Dispatchers.Main, DismissToolsDialog(activity, null) as suspend CoroutineScope.() -> Unit)
  }
 }

 /**
  * Set once in the compress branch of performPendingAction so that TrackToolsSelection is not
  * started twice when that method runs again with the same key. Nothing in this class clears it.
  */
 private var isCompressStarted = false
 /**
  * Each launcher is registered as a field, because registerForActivityResult must run before the
  * activity is started. Each one passes a distinct kind from 0 to 8 to ToolResultHandler. This one
  * is internal, so other code in the module can launch merge through it.
  */
 internal val merge_pdf_launcher = registerForActivityResult(
  ActivityResultContracts.StartActivityForResult(), ToolResultHandler(this, 0))
 private val split_pdf_launcher =
  registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ToolResultHandler(this, 1))
 /**
  * Used when a permission is denied for a request code that has no launcher of its own, for
  * example 6001.
  */
 private val default_launcher =
  registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ToolResultHandler(this, 2))
 private val unlock_pdf_launcher =
  registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ToolResultHandler(this, 3))
 private val lock_pdf_launcher =
  registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ToolResultHandler(this, 4))
 private val sign_pdf_launcher =
  registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ToolResultHandler(this, 5))
 private val watermark_pdf_launcher =
  registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ToolResultHandler(this, 6))

 private val compress_pdf_launcher =
  registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ToolResultHandler(this, 7))
 /**
  * Counts the denials that came with a system rationale. With rationale on every denial, denials
  * one to three only raise it to 1, 2 and 3, and the fourth shows the settings dialog.
  */
 private var permissionRetryCount = 0
 private val image_launcher =
  registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ToolResultHandler(this, 8))
 /**
  * Read by openResultScreen. Only LOCK and UNLOCK open a result screen there; any other mode just
  * finishes.
  */
 var toolMode = HomeSource.NONE

 /**
  * Passed unchanged as the "password" extra to the lock or unlock result screen.
  */
 var password: String = ""
 private var imageToolsAdapter: ToolsAdapter? = null

 private lateinit var imageToolsList: ArrayList<ToolsModel>
 private lateinit var pdfToolsList: ArrayList<ToolsModel>
 private val sharedPreferences: SharedPreferences by inject()

 private val editorSharedPreferences: SharedPreferences.Editor by inject()
 private val sharedPrefsHolder: SharedPreferences by inject()

 private val editorPrefsHolder: SharedPreferences.Editor by inject()

 /**
  * Used only by the extract_text branch, which fills it with the captured images before the editor
  * opens.
  */
 private val ocrStateHolder: CropViewModel by viewModel()

 /**
  * Receives a ScreenEvent when the grids are built and an ActionEvent for the sign, watermark and
  * compress clicks.
  */
 internal val toolStateHolder: ActionDispatcher by viewModel()

 val compressViewModel: CompressViewModel by viewModel()

 /** The compress controller that ToolsActivityCallback kind 0 builds, made on first use (TrackToolsSelection). */
 @JvmField val launchPermissionHolder: Lazy<Any?> = lazy(ToolsActivityCallback(this, 0))

 /**
  * Null until setupToolLists runs for a recognised intent, then holds the received URIs.
  */
 var selectedUris: ArrayList<Uri>? = null
 @JvmField
 internal var isResumed = true
 /**
  * performPendingAction does nothing until this is true, and nothing in this class sets it to
  * true.
  */
 var isDataReady = false
 var isProcessing = false
 var retryCount = 0
 var selectedFileCount = 0
 var outputFileName: String = ""
 /**
  * Appears in the debug log of the split branch.
  */
 val sourceTag = "TOOLS_INTENT"

 /**
  * "image" or "pdf" once setupToolLists has run, otherwise empty.
  */
 internal var sourceType = ""
 var loadingDialog: Dialog? = null
 internal var binding: ActivityToolsBinding? = null
 /**
  * The PDF branches of performPendingAction read this list. When it is empty, the branch just
  * finishes the activity.
  */
 val pdfModels: ArrayList<ImageItem> = ArrayList()

 /**
  * The image branches of performPendingAction read this list. When it is empty, the branch
  * finishes instead of opening a screen.
  */
 val capturedUris: ArrayList<Uri> = ArrayList()

 /**
  * An empty key, or one not listed in performPendingAction, matches no branch, so nothing is run.
  */
 internal var pendingAction: String = ""


 override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
  // Result of the in-app image picker
  if (requestCode == 5696) {

   // A cancelled pick, or one with no data, opens nothing and only reaches the superclass call.
   if (resultCode == RESULT_OK && data != null) {
    @Suppress("DEPRECATION")
    val selectedImages = data.getParcelableArrayListExtra<Uri>("extra_result_selection")

    val intent = Intent(this, SelectedImagesActivity::class.java)
    intent.putParcelableArrayListExtra("captured images uri list", selectedImages)
    intent.putExtra("from", "toolsActivity")
    startActivity(intent)
   }
  }

  // Called after the picker branch so that other request codes still reach the default handling.
  super.onActivityResult(requestCode, resultCode, data)
 }

 override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)
  // Inflated before handleIncomingIntent because setupToolLists and updateTitleColors write into
  // these views. The content view is set only afterwards.
  binding = ActivityToolsBinding.inflate(layoutInflater)

  binding?.let { currentBinding ->
   ViewUtils.makeStatusBarTransparent(window)
   AppUtils.setLightStatusBars(
    this,
    false,
    currentBinding.root
   )
   // Any exception while reading the intent or building the grids finishes the activity. The code
   // below, including setContentView, still runs in that case.
   try {
    currentBinding.titleText.text = getString(R.string.tools)
    handleIncomingIntent(intent)
    lifecycleScope.launch { showDelayedAd(this@ToolsActivity) }

   } catch (e: Exception) {
    finish()
    e.printStackTrace()
   }
   setContentView(currentBinding.root)
   currentBinding.ivPremium
    .let { if (isPremium()) ViewUtils.gone(it) else ViewUtils.show(it) }
   // Created after handleIncomingIntent, so loadingDialog is still null while the tool lists are
   // built. It cannot be cancelled by the user.
   loadingDialog = Dialog(this, R.style.CustomLoadingDialog).apply {
    setContentView(R.layout.custom_laoding_dialog)
   }
   loadingDialog?.findViewById<TextView>(R.id.loading_text)?.text =
    getString(R.string.pdf_loading, "")
   loadingDialog?.setCancelable(false)
   // Back opens the home screen instead of only closing, while the close button only finishes this
   // screen.
   onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
     openHomeScreen()
    }
   })

   currentBinding.closeButton.setOnClickListener { finish() }
   ViewUtils.setOnSingleClickListener(currentBinding.ivPremium) {
    ToolsStartCallback(this, 0).invoke(null)
   }
  }
  // Runs even when handling the intent has already called finish.
  incrementFeatureSuggestion(SuggestionSource.INTENT,
   sharedPrefsHolder,
   editorPrefsHolder)
 }

 override fun onDestroy() {
  super.onDestroy()
  // Dismissed here so the dialog's window does not outlive the activity.
  loadingDialog?.dismiss()
  try {
   editorPrefsHolder.putBoolean("first_session_with_ocr", false)
   // commit writes the flag synchronously before the activity goes away.
   editorPrefsHolder.commit()
  } catch (e: Exception) {
   e.printStackTrace()
  }
 }


 override fun onResume() {
  super.onResume()
  isResumed = true
  // Each resume starts the startup coroutine again; lifecycleScope cancels it when the activity is
  // destroyed.
  lifecycleScope.launch { ToolsStartupCoroutine(this@ToolsActivity).run() }

 }

 suspend fun updateUiOnMain() {
  withContext(Dispatchers.Main) { updateToolsUi(this@ToolsActivity) }
 }

 /**
  * Loads the native ad into the top or bottom container, as set by the remote config.
  */
 fun showNativeAd() {
  if (!isPremium() && isNetworkAvailable() && !isPremium() && !isAdsRemoved()) {
   val remoteValue = FirebaseRemoteConfig.getInstance().getString("key_more_tools_screen_handle")
   logWithTimestamp("VIEWER_EXPERIMENT_REMOTE", remoteValue)
   // An empty remote value falls back to a built-in config with status "on" and position "top", so
   // the ad then loads into the top container.
   val json = if (remoteValue.isEmpty()) {
    "{\n   \"ad_details\":{\n      \"type\":\"native\",\n      \"status\":\"on\",\n      \"position\":\"top\",\n      \"refresh_time\":\"15\"\n   }\n}"
   } else {
    remoteValue
   }
   val experiment = Gson().fromJson(json, ViewerExperiment::class.java)
   val adDetails = experiment.adDetails
   // Any status other than "on" leaves both containers empty.
   if (adDetails.status == "on") {
    adDetails.type
    val position = adDetails.position
    val currentBinding = binding
    // Checked again because the activity may be finishing or destroyed by the time this runs.
    if (currentBinding != null && !isPremium() && !isFinishing && !isDestroyed) {
     val nativeAdConfig = AdConfigManager.NATIVE_TOOLS
     nativeAdConfig.adConfig.nativeAdLayout = 2131558742
     AdsManagerX.loadNativeAd(
      this,
      nativeAdConfig,
      if (position == "top") currentBinding.adContainerTop else currentBinding.adContainerBottom,
      onAdLoaded = {}
     )
    }
   }
  }
 }

 /**
  * Runs the tool chosen by the user once the screen is resumed and the files are ready.
  */
 suspend fun performPendingAction() {
  // All three checks must pass. For example, a lock tap while isDataReady is false returns here
  // and keeps "action_lock" for a later call.
  if (isFinishing || !isResumed || !isDataReady) return
  when (pendingAction) {
   "action_merge_pdf" -> {
    if (pdfModels.isNotEmpty()) {
     withContext(Dispatchers.Main, OpenMergeFromToolsAction(this, null) as suspend CoroutineScope.() -> Unit)
    } else {
     finish()
    }
   }

   "action_compress_pdf" -> {
    if (pdfModels.isNotEmpty()) {
     // Compression is started only once
     if (!isCompressStarted) {
      isCompressStarted = true
      withContext(Dispatchers.Main, TrackToolsSelection(this, null) as suspend CoroutineScope.() -> Unit)
     }
    } else {
     finish()
    }
   }

   "action_merge_to_merge" -> {
    // Image to PDF: the captured URIs go to SelectedImagesActivity with the same extras the picker
    // result uses, then this screen closes.
    if (capturedUris.isNotEmpty()) {
     val intent = Intent(this, SelectedImagesActivity::class.java)
     intent.putParcelableArrayListExtra("captured images uri list", capturedUris)
     intent.putExtra("from", "toolsActivity")
     startActivity(intent)
     finish()
    } else {
     finish()
    }
   }

   "extract_text" -> {
    if (capturedUris.isNotEmpty()) {
     // Earlier crop state is cleared first so it cannot mix with these images. Each URI becomes
     // one CroppingModel in the editor's page list.
     ocrStateHolder.reset()
     val croppingModels = capturedUris.map { uri -> CroppingModel(uri) }
     ocrStateHolder.saveModels(croppingModels)
     // The editor gets the original URIs as strings, marked as coming from the tools screen and
     // not from the camera.
     val metadata = NavigationMetadata(
      source = CaptureSource.TOOLS,
      senderActCamera = false,
      originalUriList = ArrayList(capturedUris.map { it.toString() })
     )
     ocrStateHolder.updateMetadata(metadata)
     startActivity(Intent(this, EditorActivity::class.java))
     finish()
    } else {
     finish()
    }
   }

   "action_sign_pdf" -> {
    if (pdfModels.isNotEmpty()) {
     withContext(Dispatchers.Main, OpenSignatureFromTools(this, null) as suspend CoroutineScope.() -> Unit)
    } else {
     finish()
    }
   }

   "action_lock" -> {
    if (pdfModels.isNotEmpty()) {
     withContext(Dispatchers.Main) { SetPasswordDialogCoroutine(this@ToolsActivity).run() }
    } else {
     finish()
    }
   }

   "action_unlock" -> {
    if (pdfModels.isNotEmpty()) {
     withContext(Dispatchers.Main) { RemovePasswordDialogCoroutine(this@ToolsActivity).run() }
    } else {
     finish()
    }
   }

   "action_watermark_pdf" -> {
    if (pdfModels.isNotEmpty()) {
     withContext(Dispatchers.Main, ShowPdfInfoDialogFromTools(this, null) as suspend CoroutineScope.() -> Unit)
    } else {
     finish()
    }
   }

   "action_view_pdf" -> {
    if (pdfModels.isNotEmpty()) {
     // Only the first received PDF is opened, even when several were shared.
     val pdfModel = pdfModels[0]
     withContext(Dispatchers.Main, OpenInternalViewerFromTools(this, pdfModel, outputFileName, null) as suspend CoroutineScope.() -> Unit)
    } else {
     finish()
    }
   }

   "action_split_pdf" -> {
    if (pdfModels.isNotEmpty()) {
     // Logs sourceTag together with fixed text about the caller.
     Logger.logDebug("tools screen credentials are userFrom : toolsActivity , isUserFromOutSideApp : true, from : " + sourceTag)
     withContext(Dispatchers.Main) { SplitPagesLauncher(this@ToolsActivity).run() }
    } else {
     finish()
    }
   }
  }
 }

 /**
  * Opens the lock or unlock result screen for the first PDF and closes this screen.
  */
 fun openResultScreen(runOnUi: Boolean) {
  // pdfModels must be non-empty when toolMode is LOCK or UNLOCK, since element 0 is read.
  if (toolMode == HomeSource.LOCK) {
   val intent = Intent(this, PdfLockedResultedActivity::class.java)
   intent.putExtra("pdfModel", pdfModels[0])
   intent.putExtra("password", password)
   intent.putExtra("isUserFromOutSideApp", true)
   startActivity(intent)
  } else if (toolMode == HomeSource.UNLOCK) {
   val intent = Intent(this, UnlockResultedActivity::class.java)
   intent.putExtra("pdfModel", pdfModels[0])
   intent.putExtra("password", password)
   intent.putExtra("isUserFromOutSideApp", true)
   startActivity(intent)
  }
  // finish only schedules the close, so the dialog can still be dismissed after it.
  finish()
  if (runOnUi) {
   // runOnUiThread lets a caller on a worker thread pass true to have the dismiss done on the main
   // thread.
   runOnUiThread { loadingDialog?.dismiss() }
  }
 }


 /**
  * Create a tool model with proper localization.
  */
 private fun createToolModel(
  titleRes: Int,
  iconDefault: Int,
  iconColored: Int,
  isSelected: Boolean,
  toolType: ToolType?
 ): ToolsModel {
  // isSelected becomes the model's enable flag and toolType its newFeature value; the title is
  // resolved with getString in the current locale.
  return ToolsModel(
   toolsName = getString(titleRes),
   toolsBg = iconDefault,
   toolsIcon = iconColored,
   enable = isSelected,
   newFeature = toolType
  )
 }

 /**
  * Builds the PDF and image tool grids for the received files.
  */
 private fun setupToolLists(intentType: String, selectedUris: ArrayList<Uri>) {
  sourceType = intentType
  pdfToolsList = ArrayList()
  imageToolsList = ArrayList()

  // The order of these adds fixes each tool's grid position, and onToolSelected branches on that
  // position: merge 0, split 1, lock 2, unlock 3, sign 4, watermark 5, compress 6. Reordering one
  // list means changing the other. For "image" input every PDF tool gets enable false.
  pdfToolsList.add(
   createToolModel(
    R.string.merge_pdf,
    R.drawable.pervious_icon_custom,
    R.drawable.ic_colored_merge_icon,
    intentType == "pdf",
    null
   )
  )
  pdfToolsList.add(
   createToolModel(
    R.string.split_pdf,
    R.drawable.pervious_icon_custom,
    R.drawable.ic_split_icon,
    intentType == "pdf",
    null
   )
  )
  pdfToolsList.add(
   createToolModel(
    R.string.lock_pdf,
    2131231241,
    R.drawable.ic_colored_lock_icon,
    intentType == "pdf",
    null
   )
  )
  pdfToolsList.add(
   createToolModel(
    R.string.unlock_pdf,
    2131231239,
    R.drawable.ic_colored_unlock,
    intentType == "pdf",
    null
   )
  )
  pdfToolsList.add(
   createToolModel(
    R.string.sign_pdf,
    2131231241,
    R.drawable.ic_sign_pdf_tool,
    intentType == "pdf",
    ToolType.SIGNATURE

   )
  )
  pdfToolsList.add(
   createToolModel(
    R.string.watermark_pdf,
    2131231239,
    R.drawable.ic_water_mark,
    intentType == "pdf",
    ToolType.WATERMARK
   )
  )
  pdfToolsList.add(
   createToolModel(
    R.string.compress_pdf,
    2131231237,
    R.drawable.ic_compress_icon,
    intentType == "pdf",
    ToolType.COMPRESS
   )
  )


  // Image positions match onImageToolSelected: 0 is image to PDF and 1 is extract text. They are
  // enabled only for "image" input.
  imageToolsList.add(
   createToolModel(
    R.string.image_to_pdf,
    R.drawable.pervious_icon_custom,
    R.drawable.ic_image_tool,
    intentType == "image",
    null
   )
  )
  imageToolsList.add(
   createToolModel(
    R.string.extract_text,
    2131231244,
    R.drawable.ocr_active_icon,
    intentType == "image",
    null
   )
  )

  val pdfToolsAdapter = ToolsAdapter(
   sharedPrefsHolder,
   pdfToolsList,
   false
  ) { _, position -> onToolSelected(position) }

  binding?.let {
   // Three columns, so the seven PDF tools fill rows of 3, 3 and 1.
   it.pdfToolsRecycler.layoutManager = GridLayoutManager(this@ToolsActivity, 3)
   it.pdfToolsRecycler.adapter = pdfToolsAdapter
  }


  toolStateHolder.dispatch(ScreenEvent(ToolsScreenSource.TOOLS))

  // The collector is given this adapter, and lifecycleScope stops it when the activity is
  // destroyed.
  lifecycleScope.launch { ToolsLifecycleCollector(this@ToolsActivity, pdfToolsAdapter).run() }

  // Image tools adapter
  imageToolsAdapter = ToolsAdapter(
   sharedPrefsHolder,
   imageToolsList,
   true
  ) { _, position -> onImageToolSelected(position) }

  binding?.let {
   it.imageToolsRecycler.layoutManager = GridLayoutManager(this@ToolsActivity, 3)
   it.imageToolsRecycler.adapter = imageToolsAdapter
  }


  // Stored before the check below, so an empty list is still kept in selectedUris.
  this.selectedUris = selectedUris
  selectedFileCount = selectedUris.size


  // For example, an ACTION_SEND_MULTIPLE with an empty stream list builds the grids, shows the
  // message and closes.
  if (this.selectedUris.isNullOrEmpty()) {
   val msg = getString(R.string.unable_to_read_file_pick_another)
   showMessageOnMainThread(msg)
   finish()
  }

 }

 internal fun launchPendingAction() {
  // Runs on the IO dispatcher. It is started by every tool click and by a granted permission, and
  // it does not check pendingAction itself.
  lifecycleScope.launch(Dispatchers.IO) { saveSelectedFiles(this@ToolsActivity) }
 }

 /**
  * Handle external intents (ACTION_SEND, ACTION_VIEW, ACTION_SEND_MULTIPLE) to detect PDFs or Images.
  *
  * @param intent The intent received by the activity
  */
 private fun handleIncomingIntent(intent: Intent) {
  val action = intent.action
  val type = intent.type

  when (action) {
   Intent.ACTION_SEND -> {
    if (type != null) {
     when {
      type.startsWith("image/") -> {
       // A missing stream still logs the event below but builds no grids.
       val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
       if (uri != null) {
        updateTitleColors(true)
        setupToolLists("image", arrayListOf(uri))
       }
       val logger = Logger
       logger.logEvent("a_intent_image_file_pdf_tools")
       logger.logDetail("will be logged upon when user open tools screen from outside of app")
      }

      type == "application/pdf" -> {
       val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
       if (uri != null) {
        updateTitleColors(false)
        setupToolLists("pdf", arrayListOf(uri))
       }
       val logger = Logger
       logger.logEvent("a_intent_pdf_file_pdf_tools")
       logger.logDetail("will be logged upon when user open tools screen from outside of app")
      }
     }
    }
   }

   Intent.ACTION_SEND_MULTIPLE -> {
    if (type != null) {
     when {
      type.startsWith("image/") -> {
       val uris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
       if (uris != null) {
        updateTitleColors(true)
        setupToolLists("image", uris)
       }
       val logger = Logger
       logger.logEvent("a_intent_image_file_pdf_tools")
       logger.logDetail("will be logged upon when user open tools screen from outside of app")
      }

      type == "application/pdf" -> {
       val uris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
       if (uris != null) {
        updateTitleColors(false)
        setupToolLists("pdf", uris)
       }
       val logger = Logger
       logger.logEvent("a_intent_pdf_file_pdf_tools")
       logger.logDetail("will be logged upon when user open tools screen from outside of app")
      }
     }
    }
   }

   // For ACTION_VIEW the declared intent type is ignored and the type is asked from the content
   // resolver; a null type leads to nothing.
   Intent.ACTION_VIEW -> {
    intent.data?.let { uri ->
     val mimeType = contentResolver.getType(uri)
     if (mimeType != null) {
      when {
       mimeType.startsWith("image/") -> {
        updateTitleColors(true)
        val logger = Logger
        logger.logEvent("a_intent_image_file_pdf_tools")
        logger.logDetail("will be logged upon when user open tools screen from outside of app")
        setupToolLists("image", arrayListOf(uri))
       }

       mimeType == "application/pdf" -> {
        updateTitleColors(false)
        val logger = Logger
        logger.logEvent("a_intent_pdf_file_pdf_tools")
        logger.logDetail("will be logged upon when user open tools screen from outside of app")
        setupToolLists("pdf", arrayListOf(uri))
       }
      }
     }
    }
   }
  }
 }


 override fun onPause() {
  super.onPause()
  isResumed = false
 }

 /**
  * One tab label is orange and the other gray: for image input the PDF label is orange, for PDF
  * input the image label is.
  */
 private fun updateTitleColors(isImage: Boolean) {
  if (isImage) {
   // PDF tab get colored
   binding?.pdfTabText?.setTextColor(
    ContextCompat.getColor(
     this,
     R.color.primary_orange
    )
   )
   binding?.imageTabText?.setTextColor(
    ContextCompat.getColor(
     this,
     R.color.normal_gray
    )
   )
  } else {
   // Image title gets colored
   binding?.pdfTabText?.setTextColor(
    ContextCompat.getColor(
     this,
     R.color.normal_gray
    )
   )
   binding?.imageTabText?.setTextColor(
    ContextCompat.getColor(
     this,
     R.color.primary_orange
    )
   )
  }
 }

 override fun onRequestPermissionsResult(
  requestCode: Int,
  permissions: Array<out String>,
  grantResults: IntArray
 ) {
  super.onRequestPermissionsResult(requestCode, permissions, grantResults)

  // An empty result, as when the request is interrupted, is ignored.
  if (grantResults.isEmpty()) return

  // Either of the first two results counts as a grant; for example [denied, granted] runs the
  // pending action.
  if (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
   (grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)
  ) {

   // Every listed request code runs the same launchPendingAction; a code not in the map is
   // ignored.
   val action = mapOf(
    6000 to { launchPendingAction() },
    6001 to { launchPendingAction() },
    6002 to { launchPendingAction() },
    6003 to { launchPendingAction() },
    6004 to { launchPendingAction() },
    6010 to { launchPendingAction() },
    6011 to { launchPendingAction() },
    6005 to { launchPendingAction() }

   )

   action[requestCode]?.invoke()

  } else {

   // True when the system would still show a rationale for any one of the requested permissions.
   val shouldShowRationale = permissions.any { permission ->
    shouldShowRequestPermissionRationale(permission)
   }

   // This launcher opens the app's settings page; coming back, its ToolResultHandler checks the
   // permission again and opens the tool of that request code, or says the permission is missing.
   val selectedLauncher = when (requestCode) {
    6010 -> watermark_pdf_launcher
    6011 -> compress_pdf_launcher
    6000 -> split_pdf_launcher
    6002 -> unlock_pdf_launcher
    6003 -> lock_pdf_launcher
    6004 -> sign_pdf_launcher
    6005 -> image_launcher
    else -> default_launcher
   }

   // The system rationale may be shown up to three times before sending the user to settings
   if (shouldShowRationale && permissionRetryCount < 3) {
    permissionRetryCount++
   } else {
    showOkDialog(
     onOkClick = {
      selectedLauncher.launch(
       Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", packageName, null)
       )
      )
     }
    )
   }
  }
 }


 /**
  * Handle a click on a PDF tool.
  *
  * @param position Index of selected tool
  */
 fun onToolSelected(position: Int) {

  // Positions follow the add order in setupToolLists; any other position does nothing.
  when (position) {
   0 -> {

    val logger = Logger
    logger.logEvent("a_intent_merge_pdf_click")
    logger.logDetail("will be logged upon when user clicked on merge icon on tools activity")
    pendingAction = "action_merge_pdf"
    launchPendingAction()
   }

   1 -> {
    val logger = Logger
    logger.logEvent("a_intent_split_pdf_click")
    logger.logDetail("will be logged upon when user clicked Split PDF on tools activity")

    pendingAction = "action_split_pdf"
    launchPendingAction()
   }

   2 -> {
    val logger = Logger
    logger.logEvent("a_intent_lock_pdf_click")
    logger.logDetail("will be logged upon when user clicked on lock pdf in tools activity")

    pendingAction = "action_lock"
    launchPendingAction()
   }

   3 -> {
    val logger = Logger
    logger.logEvent("a_intent_unlock_pdf_click")
    logger.logDetail("will be logged upon when user clicked unlock in tools activity")

    pendingAction = "action_unlock"
    launchPendingAction()
   }

   4 -> {
    val logger = Logger
    logger.logEvent("a_intent_sign_pdf_click")
    logger.logDetail("will be logged upon when user clicked on sign icon on tools activity")

    // The tool type is dispatched before the pending action is stored and started.
    toolStateHolder.dispatch(ActionEvent(ToolType.SIGNATURE))
    pendingAction = "action_sign_pdf"
    launchPendingAction()
   }

   5 -> {
    val logger = Logger
    logger.logEvent("a_intent_watermark_pdf_click")
    logger.logDetail("will be logged upon when user clicked on watermark icon on tools activity")

    toolStateHolder.dispatch(ActionEvent(ToolType.WATERMARK))

    pendingAction = "action_watermark_pdf"
    launchPendingAction()
   }

   6 -> {
    val logger = Logger
    logger.logEvent("a_intent_compress_pdf_click")
    logger.logDetail("will be logged upon when user clicked on compress icon on tools activity")

    toolStateHolder.dispatch(ActionEvent(ToolType.COMPRESS))

    pendingAction = "action_compress_pdf"
    launchPendingAction()
   }

  }
 }


 fun onImageToolSelected(position: Int) {
  when (position) {
   0 -> {
    val logger = Logger
    logger.logEvent("a_intent_image_to_pdf_click")
    logger.logDetail("will be logged upon when user clicked on image to pdf icon on tools activity")
    pendingAction = "action_merge_to_merge"
    launchPendingAction()
   }

   1 -> {
    val logger = Logger
    logger.logEvent("a_intent_extract_text_click")
    logger.logDetail("will be logged upon when user clicked extract text in tools activity")
    // Redraws the extract text cell before its action starts.
    imageToolsAdapter?.notifyItemChanged(1)
    val extractionUllpOperationLocal = "extract_text"
    pendingAction = extractionUllpOperationLocal
    launchPendingAction()

   }

  }

 }

 fun openHomeScreen() {
  val intent = Intent(this, HomeActivity::class.java).apply {
   // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task and removes the
   // activities above it, instead of stacking a new one.
   flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
   putExtra("from", "external")
   putExtra("screen from", "from intent")
  }
  AppUtils.startActivityAnimated(this@ToolsActivity, intent, emptyList())
  // This screen closes in every case once the home screen has been started.
  finish()
 }
}
