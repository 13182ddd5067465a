/*
 * Shows the result of an ID card or passport scan, re-renders each page's filter and rotation, and
 * turns the page list into a saved document that is then handed to the share screen.
 * readIntentExtras fills processedUris and croppingModels, which share page indexes.
 * loadPreviewImages then re-renders pages off the main thread and writes each new file back into
 * processedUris at the same index. processAndSave builds the file from processedUris and passes a
 * pending MyDocument to onShareRequested: premium users go straight to ShareActivity, while others
 * see an interstitial and then the save-as or overwrite dialog, whose buttons call processAndSave
 * again. Billing results arrive through the shared BillingManager singleton, and a share request
 * is held back until the activity is resumed.
 */
package com.syneza.cam.scanner.free.activity.scanIdPreview

import com.hm.admanagerx.AdConfigManager

import ads.InterstitialAdHelper

import analytics.AnalyticsLogger

import billing.BillingListener
import billing.BillingManager

import databinding.ActivityPreviewBinding
import databinding.DialogOverwriteBinding
import databinding.DialogSaveAsBinding

import filter.FilterResolver

import imaging.PolygonFilterUtils

import premium.PremiumUtils

import preferences.PreferenceUtils

import app.ui.AppUtils as ToastUtils

import utils.CommonUtils
import utils.DateUtils
import files.FileUtils
import utils.ImageFilter
import utils.PdfQuality
import utils.PremiumListener
import utils.QualityControlUtils
import utils.SizeEstimateCache
import utils.UserCameFrom

import viewmodel.DocumentViewModel
import viewmodel.ScannerViewModel

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.e0_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.HomeActivity
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import com.syneza.cam.scanner.free.model.MyDocument
import com.syneza.cam.scanner.free.widget.PolygonView
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.q
import com.hm.admanagerx.u
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzer
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerFactory
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerSetting
import com.raltavex.polygondetect.EdgeDetection

import java.io.File

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Registers itself as the BillingManager listener in initComponents, so purchase, restore and
 * product-detail callbacks land here and can reopen the save-as dialog.
 */
class ScanIdPreviewActivity : LocalizationActivity(), BillingListener, PremiumListener {
    /**
     * One model per page, in the same order as processedUris; reapplyFilter relies on index i of
     * both lists meaning the same page.
     */
    private val croppingModels = ArrayList<CroppingModel>()

    val documentViewModel: DocumentViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[DocumentViewModel::class.java]
    }

    val scannerViewModel: ScannerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[ScannerViewModel::class.java]
    }

    /**
     * Default preferences, read for the stored image_quality index when the save-as dialog opens.
     */
    private val sharedPreferences: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        PreferenceManager.getDefaultSharedPreferences(this)
    }
    /**
     * Editor for the separate my_premium preferences file; setUserPremium commits the premium flag
     * through it.
     */
    private val premiumPrefsEditor: SharedPreferences.Editor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getSharedPreferences("my_premium", MODE_PRIVATE).edit()
    }

    /**
     * Document passed in under "doc obj send"; its doc_id becomes docId, and a non-empty docId
     * makes saving show an overwrite prompt instead of the name sheet.
     */
    private var document: MyDocument? = null
    private var isNewDocument = false
    /**
     * Internal working folder for re-rendered page bitmaps; onDestroy deletes it only after
     * shouldDeleteTempDir has been set by the result launcher.
     */
    private var tempDir: File? = null
    private var imagesDir: File? = null
    private var shouldDeleteTempDir = false

    private var billingManager: BillingManager? = null
    /**
     * Lifetime product picked by updatePremiumPrice; while it is null, onBillingConnected asks for
     * product details again.
     */
    private var premiumProductDetails: ProductDetails? = null

    /**
     * Created in initComponents; reapplyFilter returns early while it is null, and onDestroy shuts
     * down its edge detection engine.
     */
    private var imageProcessor: PolygonFilterUtils? = null

    /**
     * Its callback sends the user back to HomeActivity and marks the temp folder for deletion.
     */
    private var resultLauncher: ActivityResultLauncher<*>? = null

    // Callback flags for deferred sharing
    private var isPendingShare = false
    /**
     * Kept by onPause and onResume; onShareRequested checks it to decide whether to act now or set
     * isPendingShare.
     */
    private var isResumed = false
    /**
     * Latest document built by processAndSave, waiting for onShareRequested to pass it to
     * ShareActivity.
     */
    private var pendingDocument: MyDocument? = null

    private lateinit var binding: ActivityPreviewBinding

    /**
     * Entry flags from the intent; they pick the analytics event logged in readIntentExtras and
     * the default name prefix in showSaveAsDialog.
     */
    private var fromIdCard = false
    private var fromPassport = false
    private var selectedDocType: String? = null
    private var sourceActivity: String? = null
    /**
     * Stays null when the HMS skew correction analyzer could not be created on this device.
     */
    private var skewAnalyzer: MLDocumentSkewCorrectionAnalyzer? = null

    /**
     * Per-page lists from the previous screen, read by index; any of them may be absent or shorter
     * than the page count, and getOrNull then gives null for that page's field.
     */
    private var filteredUris: ArrayList<Uri>? = null
    private var rotationCodes: ArrayList<Int>? = null
    private var filterNames: ArrayList<String>? = null
    private var progressDialog: Dialog? = null

    /**
     * Cropped page images from the "captured images uri list" extra; they are preferred over
     * originalUris both for processedUris and for the models' scaledCroppedFileUri.
     */
    private val capturedUris = ArrayList<Uri>()
    /**
     * One list of corner points per page, parsed from the key_edge_points extra.
     */
    private val edgePointsList = ArrayList<ArrayList<PointF>>()
    private val extraUris = ArrayList<Uri>()
    /**
     * Unedited source images; filled from KEY_ORIGINAL_URI_LIST, or from the captured list when
     * that extra is missing.
     */
    private val originalUris = ArrayList<Uri>()

    /**
     * Processed URIs - source of truth for UI display and file operations.
     * - Starts with the filtered images (if passed)
     * - OR with the cropped images, OR with the captured images
     * - Entries are replaced when a filter is reapplied to an image
     */
    private val processedUris = ArrayList<Uri>()

    private var docId = ""
    private var docType = UserCameFrom.ID_CARD
    private var priceText = ""
    /**
     * Cropping frame size from the intent, 1600 by 1600 when the extras are missing; copied into
     * every CroppingModel.
     */
    private var cropWidth: Int = 1600
    private var cropHeight: Int = 1600

    private val activityResultLauncher = registerForActivityResult(e0_2(4)) { _ -> }


    companion object {
        /**
         * Checks if the provided corner points don't match the expected frame corners.
         * Missing points or a count other than four also count as a mismatch.
         */
        fun isCornerMismatch(
            imageWidth: Int,
            imageHeight: Int,
            points: Map<Int, PointF>?,
        ): Boolean {
            // Returns true for a null map or any count other than four points.
            if (points == null || points.size != 4) return true

            // Each corner is found by exact float equality, and a corner with no matching point
            // returns true at once.
            val topLeft = points.values.find { it.x == 0f && it.y == 0f } ?: return true
            val topRight = points.values.find { it.x == imageWidth.toFloat() && it.y == 0f } ?: return true
            val bottomRight = points.values.find { it.x == imageWidth.toFloat() && it.y == imageHeight.toFloat() } ?: return true
            val bottomLeft = points.values.find { it.x == 0f && it.y == imageHeight.toFloat() } ?: return true

            val isFullFrame =
                abs(topLeft.x - 0f) < 0.01f && abs(topLeft.y - 0f) < 0.01f &&
                        abs(topRight.x - imageWidth.toFloat()) < 0.01f && abs(topRight.y - 0f) < 0.01f &&
                        abs(bottomRight.x - imageWidth.toFloat()) < 0.01f && abs(bottomRight.y - imageHeight.toFloat()) < 0.01f &&
                        abs(bottomLeft.x - 0f) < 0.01f && abs(bottomLeft.y - imageHeight.toFloat()) < 0.01f

            // Only four points lying exactly on the image corners give false. Example: for a
            // 1600x1200 image, (0,0), (1600,0), (1600,1200), (0,1200) returns false; moving one
            // point to (5,0) leaves the top-left search empty and returns true.
            return !isFullFrame
        }
    }

    /**
     * Reapplies filter for a specific image by index.
     */
    private fun reapplyFilter(
        imageIndex: Int,
        model: CroppingModel
    ) {
        try {
            // A null filter name, or a null result from FilterResolver, falls back to
            // ImageFilter.ORIGINAL, and a missing rotation code falls back to 0, so a page with no
            // stored edits is re-rendered as is.
            val filterToApply = model.filterName?.let { FilterResolver.resolve(this, it) } ?: ImageFilter.ORIGINAL
            val rotationToApply = model.rotationCode ?: 0

            // A missing processor, a null bitmap from applyFilter or a null URI from saveBitmap
            // each return early and leave this page's entry in processedUris unchanged.
            val processor = imageProcessor ?: return
            // scaledCroppedFileUri is asserted non-null; loadPreviewImages only calls in for
            // models where it is set, and any other null ends in the outer catch.
            val filteredBitmap = processor.applyFilter(
                this,
                model.scaledCroppedFileUri!!,
                filterToApply,
                rotationToApply
            ) ?: return

            // The new bitmap is written to tempDir, so it lives only as long as that folder is
            // kept.
            val newFileUri = FileUtils.saveBitmap(this, filteredBitmap, tempDir) ?: return
            // The model keeps the newest rendered file so it matches what processedUris now shows
            // for this page.
            model.scaledCroppedFilteredRotatedFileUri = newFileUri

            // Update processedUris at correct position
            try {
                // processedUris and croppingModels are filled from different sources in
                // readIntentExtras, so the index is checked before replacing an entry.
                if (imageIndex < processedUris.size) {
                    processedUris[imageIndex] = newFileUri
                }
                Timber.d("Reapplied filter to image $imageIndex: ${newFileUri.lastPathSegment}")
            } catch (e: Exception) {
                Timber.e(e, "Error reapplying filter to image $imageIndex")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error reapplying filter to image $imageIndex")
        }
    }

    override fun onPremiumRestored() {
        setUserPremium()
    }

    override fun onBillingUnavailable() {}

    override fun onPurchaseCancelled() {}

    override fun onProductDetailsLoaded(productDetailsResult: ProductDetailsResult) {
        updatePremiumPrice(productDetailsResult)
    }

    override fun onPurchaseCompleted(purchase: Purchase) {
        // Only the first product id is compared with the monthly discounted plan. For that plan an
        // end time of now plus 2629746000 ms (about 30.4 days) is stored under
        // key_subscription_period.
        if (purchase.products.isNotEmpty() && purchase.products[0] == "monthly_discounted") {
            Timber.tag("a_camera_max_mon_premium_purchased")
            Timber.e("will be logged upon when user purchases successfully from monthly premium dialog")
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@ScanIdPreviewActivity)
            com.bumptech.glide.d_2.o()
            PreferenceUtils.putLong(
                sharedPreferences,
                "key_subscription_period",
                System.currentTimeMillis() + 2629746000L
            )
        } else {
            Timber.tag("a_camera_max_premium_start_purchased")
            Timber.e("will be logged upon when user purchases successfully premium package")
        }

        // Remove-ads products only switch ads off and destroy loaded ads; every other purchase
        // goes through setUserPremium.
        if (purchase.products.contains("remove_ads_7_days_inter_close") || purchase.products.contains(
                "remove_ads_one_time_purchase_inter_close"
            )
        ) {
            this@ScanIdPreviewActivity.u(true)
            try {
                AdsManagerX.destroyAllAds()
            } catch (e: Exception) {
                Timber.e(e, "Error destroying ads in setupRemoveAds")
            }
        } else {
            setUserPremium()
        }
        // The progress dialog is dismissed on the UI thread, and the save-as dialog then reopens
        // so the user can finish saving after buying.
        runOnUiThread {
            progressDialog?.dismiss()
        }
        showSaveAsDialog()
    }

    /**
     * Same ad removal as the remove-ads branch of onPurchaseCompleted, without setting premium or
     * reopening the save-as dialog.
     */
    override fun onRemoveAdsPurchased() {
        this@ScanIdPreviewActivity.u(true)
        try {
            AdsManagerX.destroyAllAds()
        } catch (e: Exception) {
            Timber.e(e, "Error destroying ads in setupRemoveAds")
        }
    }


    override fun onBillingConnected() {
        // Product details are requested only while none have been found; the result comes back
        // through onProductDetailsLoaded and updatePremiumPrice.
        if (premiumProductDetails == null) {
            billingManager?.queryProductDetails()
        }
    }

    override fun onSubscriptionDetailsLoaded(productDetailsResult: ProductDetailsResult) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Views are looked up by hand from activity_edge_detection and wrapped in
        // ActivityPreviewBinding. A missing view throws NullPointerException naming its resource,
        // and because this happens outside the try below, onCreate stops there.
        val root = layoutInflater.inflate(R.layout.activity_edge_detection, null, false)
        var rId: Int
        val fl_polygon_view =
            root.findViewById<FrameLayout>(R.id.fl_polygon_view).also {
                if (it == null) {
                    rId = R.id.fl_polygon_view
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(rId)}")
                }
            }
        val iv_crop =
            root.findViewById<TextView>(R.id.iv_crop).also {
                if (it == null) {
                    rId = R.id.iv_crop
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(rId)}")
                }
            }
        val iv_rotate =
            root.findViewById<TextView>(R.id.iv_rotate).also {
                if (it == null) {
                    rId = R.id.iv_rotate
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(rId)}")
                }
            }
        val iv_adjust =
            root.findViewById<TextView>(R.id.iv_adjust).also {
                if (it == null) {
                    rId = R.id.iv_adjust
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(rId)}")
                }
            }
        val ivBack =
            root.findViewById<ImageView>(R.id.ivBack).also {
                if (it == null) {
                    rId = R.id.ivBack
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(rId)}")
                }
            }
        val ivDone =
            root.findViewById<ImageView>(R.id.ivDone).also {
                if (it == null) {
                    rId = R.id.ivDone
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(rId)}")
                }
            }
        val polygonView =
            root.findViewById<PolygonView>(R.id.polygon_view).also {
                if (it == null) {
                    rId = R.id.polygon_view
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(rId)}")
                }
            }
        val viewLine =
            root.findViewById<View>(R.id.view_line).also {
                if (it == null) {
                    rId = R.id.view_line
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(rId)}")
                }
            }
        binding =
            ActivityPreviewBinding(
                root as ConstraintLayout,
                fl_polygon_view,
                iv_crop,
                iv_rotate,
                iv_adjust,
                ivBack,
                ivDone,
                polygonView,
                viewLine,
                2
            )
        // The inflated root is set as content, so binding and this layout refer to the same views.
        setContentView(root)
        window.statusBarColor = getColor(R.color.primary)
        window.navigationBarColor = Color.BLACK

        // Order matters: initComponents creates imageProcessor and progressDialog,
        // createDirectories sets tempDir, and readIntentExtras fills croppingModels, all of which
        // loadPreviewImages needs. An exception is only logged, leaving the screen open with
        // whatever state was set before it.
        try {
            initComponents()
            // When the launched activity returns a result, the temp folder is marked for deletion,
            // this screen finishes and HomeActivity is started with FLAG_ACTIVITY_CLEAR_TOP.
            resultLauncher = registerForActivityResult(e0_2(4)) { _ ->
                try {
                    shouldDeleteTempDir = true
                    finish()
                    startActivity(Intent(this, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

            // An empty observer keeps the allDocuments LiveData active for this activity's
            // lifecycle.
            documentViewModel.documentRepository.allDocuments.observe(this) { }

            readIntentExtras()
            createDirectories()

            // The save interstitial is preloaded only when PremiumUtils reports no premium and q()
            // returns false.
            if (!PremiumUtils.isPremium(this) && !this.q()) {
                AdsManagerX.loadInterAd(this, AdConfigManager.PDF_SAVE_INTER_AD)
            }

            Log.d("ScanIdPreview", "=== Preview Processing ===")
            Log.d("ScanIdPreview", "Source Activity: $sourceActivity")
            Log.d("ScanIdPreview", "Edge Points Count: ${edgePointsList.size}")
            Log.d("ScanIdPreview", "Original URIs: ${originalUris.size}")
            Log.d("ScanIdPreview", "Cropped URIs: ${capturedUris.size}")
            Log.d("ScanIdPreview", "Filtered URIs: ${filteredUris?.size ?: 0}")


            loadPreviewImages()
            setupClickListeners()

            // Back closes the screen without saving; shouldDeleteTempDir keeps its current value,
            // so the temp folder survives onDestroy unless the result launcher has fired.
            onBackPressedDispatcher.addCallback(
                this, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        finish()
                    }
                }
            )

            // docId was set in readIntentExtras, so an empty id here means the screen did not open
            // an existing document.
            isNewDocument = docId.isEmpty()

        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onDestroy() {
        try {
            // Temp files are removed only after the result launcher has set the flag.
            if (shouldDeleteTempDir) {
                FileUtils.deleteDirectory(tempDir)
                Log.d("TempCache", "\u2705 Temp cache directory deleted successfully on destroy.")
            }
            // Releases the native edge detection engine held by the filter helper; a failure here
            // is logged and does not stop the remaining cleanup.
            imageProcessor?.let { processor ->
                try {
                    (processor.edgeDetection as EdgeDetection?)?.destroyEngine()
                } catch (e: Exception) {
                    Timber.e(e, "Failed to cleanup polygon filter utils")
                }
            }
            // SizeEstimateCache is static state shared across screens; this cancels any running
            // estimate job and drops every cached value, so the next screen does not see this
            // document's sizes.
            Log.d("SizeEstimateCache", "Destroying cache and cancelling jobs")
            SizeEstimateCache.job?.cancel(null)
            SizeEstimateCache.job = null
            SizeEstimateCache.cachedEstimates = null
            SizeEstimateCache.cachedUris = null
            SizeEstimateCache.lastEstimate = null
            super.onDestroy()
        } catch (e: Exception) {
            Timber.e(e, "\u274c Failed to delete temp cache directory in onDestroy().")
        } catch (e: Error) {
            Timber.e(e, "\u26a0\ufe0f Error occurred while deleting temp cache in onDestroy().")
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that onShareRequested defers any share that arrives while the activity is
        // paused.
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // A share requested while the activity was not resumed is replayed once here; the flag is
        // cleared first so onShareRequested can set it again if needed.
        if (isPendingShare) {
            isPendingShare = false
            onShareRequested()
        }
    }


    /**
     * ivCrop saves a PDF with no compression level, which processAndSave maps to quality 75;
     * ivRotate saves with PdfQuality.LOW, mapped to 50; ivAdjust goes to the share flow without
     * building a new document.
     */
    private fun setupClickListeners() {
        (binding.ivCrop as TextView).setOnClickListener {
            processAndSave(
                getString(R.string.original_quality), -1L, getString(R.string.doc_type_pdf), null
            )
        }

        (binding.ivRotate as TextView).setOnClickListener {
            processAndSave(
                getString(R.string.ten_redused_quality),
                -1L,
                getString(R.string.doc_type_pdf),
                PdfQuality.LOW
            )
        }

        (binding.ivAdjust as TextView).setOnClickListener {
            onShareRequested()
        }

        (binding.ivBack as ImageView).setOnClickListener {
            finish()
        }
    }


    private fun initComponents() {
        try {
            // The HMS analyzer is created with default settings. An UnsatisfiedLinkError also
            // shows a toast saying the feature cannot work on this device; any other failure only
            // leaves skewAnalyzer null so the rest of the screen still loads.
            val settings = MLDocumentSkewCorrectionAnalyzerSetting.Factory().create()
            skewAnalyzer =
                MLDocumentSkewCorrectionAnalyzerFactory.getInstance().getDocumentSkewCorrectionAnalyzer(settings)
            Timber.d("Document skew correction analyzer initialized successfully in ScanIdPreviewActivity")
        } catch (e: UnsatisfiedLinkError) {
            Timber.e(e, "Failed to initialize analyzer: Native library not found. This may occur on devices without Huawei services or incompatible architectures.")
            skewAnalyzer = null
            val deviceCategoryMsg = getString(R.string.unfortunately_can_work_here)
            ToastUtils.showToast(this, deviceCategoryMsg, false)
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize analyzer")
            skewAnalyzer = null
        } catch (e: Error) {
            Timber.e(e, "Fatal error initializing analyzer")
            skewAnalyzer = null
            if (e is UnsatisfiedLinkError) {
                val deviceCategoryMsg = getString(R.string.unfortunately_can_work_here)
                ToastUtils.showToast(this, deviceCategoryMsg, false)
            }
        }

        // BillingManager is a process-wide singleton: its lifecycle and listener are pointed at
        // this activity, so callbacks come here until another screen replaces them. An instance is
        // created only when none exists and the application context is available.
        val activityLifecycle = lifecycle
        val context = MyApplication.appContext
        BillingManager.lifecycle = activityLifecycle
        BillingManager.listener = this
        if (BillingManager.instance == null && context != null) {
            BillingManager.instance = BillingManager(context)
        }
        val manager = BillingManager.instance
        billingManager = manager
        // Use the product details if the BillingManager already has them
        manager?.productDetailsResult?.let { updatePremiumPrice(it) }
        imageProcessor = PolygonFilterUtils(this)
        // A single non-cancelable progress dialog is reused by loading, saving and purchase
        // handling.
        progressDialog = Dialog(this, R.style.myProgressDialogTheme).apply {
            setContentView(R.layout.progress_dialog)
            setCancelable(false)
        }
    }

    private fun createDirectories() {
        // Page images go to a hidden folder in the app's external files directory, while temp
        // files stay in internal storage.
        val images = File(getExternalFilesDir(null), "PDF Scanner/.images")
        imagesDir = images
        if (!images.exists()) {
            images.mkdirs()
        }

        val temp = File(filesDir, "PDF Scanner/.temp")
        tempDir = temp

        if (!temp.exists()) {
            temp.mkdirs()
        }
    }

    private fun loadPreviewImages() {
        // The dialog is shown before the background job starts, and the job dismisses it on Main
        // once every page has been processed.
        progressDialog?.findViewById<TextView>(R.id.tvProgressMessage)?.text = getString(R.string.processing_, "")
        progressDialog?.show()
        lifecycleScope.launch(Dispatchers.IO) {
            // Pages are re-rendered only when no filtered list came in. reapplyFilter catches its
            // own exceptions, so one failing page does not stop the others or keep the dialog
            // open.
            if (filteredUris.isNullOrEmpty()) {
                croppingModels.forEachIndexed { index, model ->
                    if (model.scaledCroppedFileUri != null) {
                        reapplyFilter(index, model)
                    }
                }
            }
            withContext(Dispatchers.Main) {
                progressDialog?.dismiss()
            }
        }
    }


    /**
     * Copies every screen input from the intent into fields and builds processedUris and
     * croppingModels; it must run before loadPreviewImages, and before onCreate derives
     * isNewDocument from docId.
     */
    private fun readIntentExtras() {
        this.fromIdCard = intent.getBooleanExtra("user_from_id_card", false)
        this.fromPassport = intent.getBooleanExtra("key_user_from_passport", false)
        this.selectedDocType = intent.getStringExtra("user_selected_doc_type")
        this.sourceActivity = intent.getStringExtra("from")
        val incomingOriginalUris = intent.getParcelableArrayListExtra<Uri>("KEY_ORIGINAL_URI_LIST")
        val extraCapturedUris =
            intent.getParcelableArrayListExtra<Uri>("captured images uri list") ?: ArrayList()

        // The original-URI extra wins when present; otherwise the captured list is used, and only
        // if originalUris is still empty.
        if (incomingOriginalUris != null) {
            originalUris.clear()
            originalUris.addAll(incomingOriginalUris)
        } else if (originalUris.isEmpty()) {
            originalUris.addAll(extraCapturedUris)
        }

        // From the camera, this logs whether more than 10 seconds have passed since
        // featureStartTime, then resets that time to 0. Example: 12 s logs core_f1_mt_10s_std,
        // while exactly 10 s logs core_f1_lt_10s_std because the check is strictly greater.
        if (sourceActivity == "cameraActivity") {
            AnalyticsLogger.logEvent(this, "core_feature1_std")
            if (CommonUtils.secondsSince(CommonUtils.featureStartTime) > 10L) {
                AnalyticsLogger.logEvent(this, "core_f1_mt_10s_std")
            } else {
                AnalyticsLogger.logEvent(this, "core_f1_lt_10s_std")
            }
            CommonUtils.featureStartTime = 0L
        }
        if (fromIdCard) {
            AnalyticsLogger.logEvent(this, "a_id_card_result_screen_show")
        }
        if (fromPassport) {
            AnalyticsLogger.logEvent(this, "a_passport_result_screen_show")
        }

        // capturedUris always mirrors the captured extra, or is empty when the extra is missing.
        capturedUris.clear()
        capturedUris.addAll(extraCapturedUris)


        this.edgePointsList.clear()
        // The extra holds a list of pages, each a list of [x, y] pairs of any Number type. A
        // missing extra gives an empty list; a wrongly shaped one throws a cast or index
        // exception, which onCreate's try catches.
        this.edgePointsList.addAll(
            (intent.getSerializableExtra("key_edge_points") as? ArrayList<*>)
                ?.map { pointListAny ->
                    (pointListAny as ArrayList<*>).map { pointAny ->
                        (pointAny as ArrayList<*>).let {
                            PointF((it[0] as Number).toFloat(), (it[1] as Number).toFloat())
                        }
                    }.toCollection(ArrayList())
                } ?: emptyList()
        )

        // docId is empty when no document was passed, or when its doc_id is null.
        this.document = intent.extras?.getParcelable<MyDocument>("doc obj send")
        this.docId = document?.doc_id.orEmpty()
        this.filteredUris = intent.getParcelableArrayListExtra("key_filtered_uri_list")
        this.rotationCodes =
            intent.getIntegerArrayListExtra("key_rotation_code_list")
        this.filterNames = intent.getStringArrayListExtra("key_filter_name_list")

        /**
         * all preview logic for UI depends on [processedUris]
         * thus populated [processedUris] with URI lists in priority order:
         * 1. If filtered URIs are given, use those
         * 2. Otherwise if cropped images exist, use those as base
         * 3. Otherwise, use the captured images list
         */
        processedUris.clear()
        // Priority: a non-empty filtered list, then the captured list. An empty filtered list
        // counts as absent. Example: no filtered extra and two captured images gives processedUris
        // equal to those two URIs.
        filteredUris?.takeIf { it.isNotEmpty() }?.let {
            processedUris.addAll(it)
        } ?: run {
            if (capturedUris.isNotEmpty()) {
                processedUris.addAll(capturedUris)
            } else {
                processedUris.addAll(extraCapturedUris)
            }
        }


        // Falls back to 1600 for either side when its extra is missing.
        cropWidth = intent.getIntExtra("key_cropping_frame_width", 1600)
        cropHeight = intent.getIntExtra("key_cropping_frame_height", 1600)

        // Models follow filteredUris when it is non-null, then capturedUris when non-empty, then
        // originalUris. Each other list is read at the same index with getOrNull, so a shorter
        // list leaves that field null. Edge points become a map from position to point, e.g.
        // [(0,0),(10,0)] becomes {0=(0,0), 1=(10,0)}.
        val sourceUris = filteredUris ?: capturedUris.takeIf { it.isNotEmpty() } ?: originalUris
        croppingModels.clear()
        sourceUris.forEachIndexed { i, uri ->
            croppingModels.add(
                CroppingModel(
                    fileUri = incomingOriginalUris?.getOrNull(i) ?: uri,
                    scaledCroppedFileUri = capturedUris.getOrNull(i) ?: originalUris.getOrNull(i),
                    scaledCroppedFilteredRotatedFileUri = filteredUris?.getOrNull(i),
                    cropWidth = cropWidth,
                    cropHeight = cropHeight,
                    edgePoints = edgePointsList.getOrNull(i)
                        ?.mapIndexed { index, point -> index to point }?.toMap(),
                    rotationCode = rotationCodes?.getOrNull(i),
                    filterName = filterNames?.getOrNull(i)
                )
            )
        }
    }


    private fun updatePremiumPrice(result: ProductDetailsResult) {
        // A result with no product list leaves the cached price and details unchanged.
        val productDetailsList = result.productDetailsList ?: return
        // Only the lifetime product sets the price, and a result without it keeps the previous
        // priceText. removeSuffix trims only a literal trailing ".00": "4.00" becomes "4", while
        // "4.99" stays.
        val details = productDetailsList.firstOrNull { it.productId == "life_time_splash_in_app_purchase" }
        if (details != null) {
            premiumProductDetails = details
            priceText = details.oneTimePurchaseOfferDetails?.formattedPrice?.removeSuffix(".00") ?: ""
        }
    }


    fun processAndSave(fileName: String?, fileId: Long, docType: String?, pdfCompression: PdfQuality?) {
        // Turns off the app-open ad on HomeActivity before saving.
        HomeActivity.showAppOpenAd = false
        // Maps the compression level to a quality number: LOW 50, MEDIUM 75, HIGH 90, and null 75.
        val quality = when (pdfCompression) {
            PdfQuality.LOW -> 50
            PdfQuality.MEDIUM -> 75
            PdfQuality.HIGH -> 90
            else -> 75
        }

        val progressText = progressDialog?.findViewById<TextView>(R.id.tvProgressMessage)
        progressText?.text = getString(R.string.processing_, "")
        progressDialog?.show()
        // The document is built on Dispatchers.Default from the current contents of processedUris,
        // so it uses whatever page files are in the list at that moment.
        lifecycleScope.launch(Dispatchers.Default) {
            val out = FileUtils.createDocument(this@ScanIdPreviewActivity, processedUris, docType, quality)

            withContext(Dispatchers.Main) {
                progressDialog?.dismiss()
                // On success the new document, with an empty id and both timestamps set to now,
                // becomes pendingDocument and goes through onShareRequested. A null result shows a
                // toast and leaves pendingDocument unchanged.
                if (out != null) {
                    pendingDocument = MyDocument(
                        "",
                        fileName,
                        out,
                        docType,
                        "",
                        getString(R.string.doc_type_media),
                        System.currentTimeMillis(),
                        System.currentTimeMillis()
                    )
                    onShareRequested()
                } else {
                    ToastUtils.showToast(this@ScanIdPreviewActivity, "Failed to process images", false)
                }
            }
        }

    }


    private fun setUserPremium() {
        // commit writes synchronously, so the flag is stored before PremiumUtils is told and ads
        // are destroyed.
        premiumPrefsEditor.putBoolean("is_premium", true).commit()
        PremiumUtils.onPremiumActivated(this)
        try {
            AdsManagerX.destroyAllAds()
        } catch (e: Exception) {
            Timber.e(e, "Error destroying ads in setUserPremium")
        }
    }



    /**
     * Handles share request. If the activity is not resumed,
     * the request is deferred until it is resumed again.
     */
    fun onShareRequested() {
        // A call made while not resumed only sets isPendingShare, and onResume replays it.
        if (isResumed) {
            // Premium users get ShareActivity with the pending document and docType's ordinal;
            // this screen then finishes, even when no document is pending.
            if (PremiumUtils.isPremium(this)) {
                isPendingShare = false
                pendingDocument?.let { doc ->
                    val intent = Intent(this, ShareActivity::class.java).apply {
                        putExtra("doc obj send", doc)
                        putExtra("user came from", docType.ordinal)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                }
                finish()
            } else {
                // Non-premium users see an interstitial, and the save-as dialog opens from its
                // callback; saving from that dialog comes back here through processAndSave.
                if (documentViewModel.useAlternateAdFlow()) {
                    InterstitialAdHelper.showInterAd(this) {
                        showSaveAsDialog()
                    }
                } else {
                    InterstitialAdHelper.showInterAd(this) {
                        showSaveAsDialog()
                    }
                }
            }
        } else {
            isPendingShare = true
        }
    }

    private fun showSaveAsDialog() {
        // Nothing happens while an interstitial is on screen.
        if (InterstitialAdHelper.isAdShowing()) {
            return
        }
        try {
            Timber.tag("a_camera_save_as_dialog")
            Timber.e("will be logged upon when user open Save As dialog")
            val createdTime = System.currentTimeMillis()
            // When only one of the two flags is set, its document name is used as the prefix; when
            // both or neither are set, "PDF Scanner" is used. The formatted date is appended with
            // no separator.
            val s = if (fromIdCard && !fromPassport) {
                getString(R.string.idcard)
            } else if (!fromIdCard && fromPassport) {
                getString(R.string.passport)
            } else {
                "PDF Scanner"
            }
            var defaultIdNameProposal =
                s + DateUtils.formatFileNameDate(this, createdTime)
            // The stored quality index defaults to 1; index 2 is kept only for premium users, so a
            // non-premium user with 2 saved starts at 1. The index selects from
            // PdfQuality.entries, so it must be within that enum's size.
            val storedQuality =
                sharedPreferences.getInt("image_quality", 1)
            val initialQuality =
                if (PremiumUtils.isPremium(this) || storedQuality != 2) {
                    storedQuality
                } else {
                    1
                }
            var selectedQuality = PdfQuality.entries[initialQuality]

            // An existing document gets a yes/cancel overwrite prompt instead of the name sheet.
            // Yes saves a PDF under the generated name with the chosen quality, and the method
            // returns without building the sheet.
            if (docId.isNotEmpty()) {
                val builder = D3.i_2(this, R.style.myProgressDialogTheme)
                val overwriteBinding = DialogOverwriteBinding.inflate(LayoutInflater.from(this))
                val params = builder.d as l.e_2
                params.i = false
                params.m = overwriteBinding.root

                val alertDialog = builder.o()

                val btnOk = overwriteBinding.btnDelete
                val btnCancel = overwriteBinding.btnCancelDelete

                overwriteBinding.tvTitle.setText(R.string.overwrite)
                overwriteBinding.tvMessage.setText(R.string.do_you_want_to_overwrite_file)
                btnOk.setText(R.string.yes)
                btnCancel.setText(R.string.cancel)

                btnOk.setOnClickListener {
                    processAndSave(
                        defaultIdNameProposal,
                        createdTime,
                        getString(R.string.doc_type_pdf),
                        selectedQuality
                    )
                    alertDialog.dismiss()
                }

                btnCancel.setOnClickListener { alertDialog.dismiss() }

                alertDialog.show()
                return
            }

            // New documents get a bottom sheet that the back action can close but a touch outside
            // cannot.
            val builder = h6.e_2(this, R.style.MyBottomSheetDialogTheme)
            val saveAsBinding = DialogSaveAsBinding.inflate(layoutInflater)

            val tietFileName = saveAsBinding.tietFileName

            val rootView = saveAsBinding.root
            builder.setContentView(rootView)
            builder.setCanceledOnTouchOutside(false)
            builder.setCancelable(true)

            CommonUtils.setupBottomSheetParent(rootView.parent as View)
            CommonUtils.showKeyboard(tietFileName)

            lifecycleScope.launch {
                saveAsBinding.tietFileName.setSelection(saveAsBinding.tietFileName.text?.length ?: 0)
            }

            val isOnPremium = PremiumUtils.isPremium(this)
            // Quality picks from the control update selectedQuality, which the save buttons read
            // later; two of its callbacks close the sheet.
            QualityControlUtils.setupQualityControl(
                this,
                saveAsBinding.clQualityControl,
                priceText,
                initialQuality,
                { quality -> selectedQuality = quality },
                { builder.dismiss() },
                { builder.dismiss() },
                isOnPremium,
                docType
            )

            val onDialogClosed: () -> Unit = { }
            builder.setOnDismissListener { onDialogClosed() }
            builder.setOnCancelListener { onDialogClosed() }

            val positiveBtn = saveAsBinding.tvDialogPositiveBtn
            val negativeBtn = saveAsBinding.tvDialogNegativeBtn
            val crossIv = saveAsBinding.crossIv
            // The clear icon empties the field, and the watcher hides the icon while the field is
            // empty and shows it again as soon as text is entered.
            crossIv.setOnClickListener { tietFileName.setText("") }
            tietFileName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    crossIv.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            })

            val isFromOutSideToPDF: Boolean
            val lockWordExcelPPT: Boolean
            // The outside-images flow always saves as PDF. Otherwise PDF is used when the view
            // model's selected type is empty or "doc type pdf", and the selected type itself is
            // used in every other case.
            if (docType == UserCameFrom.OUTSIDE_IMAGES_TO_PDF) {
                isFromOutSideToPDF = true
                lockWordExcelPPT = false
            } else {
                val folderName = documentViewModel.getSelectedDocType()

                isFromOutSideToPDF = folderName == "" || folderName == "doc type pdf"
                lockWordExcelPPT = !isFromOutSideToPDF
            }

            saveAsBinding.tvInform.setText(R.string.please_enter_file_name)
            tietFileName.setText(defaultIdNameProposal)
            tietFileName.requestFocus()
            positiveBtn.setText(R.string.save)
            negativeBtn.setText(R.string.save_as_image)
            // Saves the pages as images under the typed name; this button skips the name checks
            // and passes no compression level, so quality is 75.
            negativeBtn.setOnClickListener {
                builder.dismiss()
                processAndSave(
                    tietFileName.text.toString(),
                    -1L,
                    getString(R.string.doc_type_img),
                    null
                )
            }

            positiveBtn.setOnClickListener {
                // Characters at or below a space are trimmed from both ends, then empty names and
                // names containing '/' are refused. For example, " scan/1 " is refused, while "
                // scan 1 " saves as "scan 1".
                val strInFileName =
                    tietFileName.text.toString().trim { it <= ' ' }
                if (strInFileName.isEmpty()) {
                    ToastUtils.showToast(
                        this,
                        getString(R.string.empty_file_name),
                        false
                    )
                } else if (-1 != strInFileName.indexOf("/")) {
                    ToastUtils.showToast(
                        this,
                        getString(R.string.invalid_file_name),
                        false
                    )
                } else {
                    defaultIdNameProposal = strInFileName
                    builder.dismiss()
                    // The type chosen when the sheet opened decides whether the file is saved as
                    // PDF or as the view model's selected type.
                    val selectedType = if (isFromOutSideToPDF || !lockWordExcelPPT) {
                        getString(R.string.doc_type_pdf)
                    } else {
                        documentViewModel.getSelectedDocType()
                    }
                    // Uses the trimmed name and the open time, so the save keeps the timestamp
                    // used in the default name.
                    processAndSave(
                        strInFileName,
                        createdTime,
                        selectedType,
                        selectedQuality
                    )
                }
            }
            builder.show()

        } catch (e: Exception) {
            Timber.e(e)
        }
    }

}
