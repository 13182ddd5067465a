/*
 * Drives a screen where the user adjusts crop corners on one or more page images, picks image
 * filters, and saves the result as PDF or JPEG. onCreate inflates the binding and then wires the
 * views, billing, back handling and ads, while background jobs on lifecycleScope do the heavy
 * image work. Two indices into croppingModels hold the shared state, currentIndex for the crop
 * step and filterIndex for the filter step, and the navigation methods read both to set button
 * states and "n/total" labels. Saving goes through showSaveAsDialog, which ends in
 * saveCroppedImages showing the loading dialog and starting the IO job. Billing callbacks store
 * premium status and the current price text that the save dialog shows.
 */
package com.syneza.cam.scanner.free.activity.cropping

import com.hm.admanagerx.AdConfigManager

import A4.ActivityLazyInit
import A4.BackPressCallback
import C5.NetworkChangeReceiver
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import H2.SaveDialogBinding
import N6.DeleteDialogBinding
import Q4.ActivityLambda
import S4.PremiumListener
import S6.ToastHelper
import S9.PriceFormatter
import V3.WindowUtils
import V4.ActivityCroppingBinding
import Z4.ActivityHelper
import Z4.AnimationEvents
import Z4.ConnectivityListener
import Z4.DateFormatter
import Z4.DeviceUtils
import Z4.F_2
import Z4.ImageQuality
import Z4.ImageSource
import Z4.QualitySelector
import Z4.c1_2
import Z4.z0_2
import a5.BillingEventListener
import a5.BillingManager
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.bumptech.glide.d_2
import com.welsavel.adsmanager.advanced.CombinedInterAdPair
import com.welsavel.adsmanager.advanced.InterAdsManagerKt
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.HomeActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import com.syneza.cam.scanner.free.model.MyDocument
import com.syneza.cam.scanner.free.model.Thumbnail
import com.syneza.cam.scanner.free.widget.SpeedyLinearLayoutManager
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzer
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerFactory
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerSetting
import f5.FilterThumbnailListener
import app.logging.Logger3 as AppLog
import h4.A_2
import h4.B_2
import h4.CroppingViewModel
import h4.G_2
import h4.O_2
import h4.Q_2
import h4.W_2
import h4.X_2
import h4.g_2
import h4.z_2
import j2.AdDisplayMode
import j2.AdsConfig
import j2.NativeAdLoader
import java.io.File
import java.io.IOException
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements several listener interfaces, so its overrides are called by the filter thumbnail
 * list, the billing manager, premium activation and connectivity changes rather than by this class
 * itself.
 */
class CroppingActivity : LocalizationActivity(), FilterThumbnailListener, PremiumListener, BillingEventListener,
    ConnectivityListener {
    var isPaused = false
    var analyzer: MLDocumentSkewCorrectionAnalyzer? = null
    lateinit var networkChangeReceiver: NetworkChangeReceiver
    var fromExtractText = false
    lateinit var binding: ActivityCroppingBinding
    var secondInterAdPair: CombinedInterAdPair? = null
    var interAdPair: CombinedInterAdPair? = null
    lateinit var backPressedCallback: BackPressCallback
    var linearLayoutManager: SpeedyLinearLayoutManager? = null
    var cachedPath: String? = null
    var removeAdsProductDetails: ProductDetails? = null
    var selectedFileUri: String? = null
    var pendingPath: String? = null
    var selectedFilterName: String? = null
    var document: MyDocument? = null
    var billingManager: BillingManager? = null
    /**
     * Corner positions keyed by an Int, as passed to the polygon view and checked by
     * isPolygonInvalid.
     */
    var cornerPoints: Map<Int, PointF>? = null
    var loadingDialog: Dialog? = null
    var cacheFile: File? = null
    var outputFile: File? = null
    var isFirstLaunch = false
    var isMultiMode = false
    /**
     * Index into croppingModels of the page shown in the crop step; filterIndex below is the
     * separate index used in the filter step.
     */
    var currentIndex = 0
    var filterIndex = 0
    var pendingCount = 0
    /**
     * One entry per page being processed; onActivityResult replaces entries in place and
     * onThumbnailSelected writes the chosen filter name into them.
     */
    val croppingModels = ArrayList<CroppingModel>()

    /**
     * NONE mode skips locking, so the view model must only be read from the main thread; the
     * preferences and editor use SYNCHRONIZED because they may be touched from other threads.
     */
    val viewModel: CroppingViewModel by lazy(LazyThreadSafetyMode.NONE, ActivityLambda(this, 13))
    val sharedPreferences: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ActivityLazyInit(this, 18))
    val editor: SharedPreferences.Editor by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ActivityLazyInit(this, 19))

    /**
     * An empty value makes showSaveAsDialog open the full name/format dialog; any other value
     * opens the shorter confirm dialog instead.
     */
    var fileNameOverride: String = ""
    var imageSource: ImageSource = ImageSource.GALLERY
    var priceText = ""
    /**
     * Starts true, so the first onResume also runs the delayed task; onStop sets it again.
     */
    var wasStopped = true
    var sourcePath = ""
    var imagePath = ""

    companion object {
        /**
         * Static, so it outlives the activity instance; showPolygon sizes the overlay from it and
         * onDestroy clears it so the bitmap is not held after the screen closes.
         */
        @JvmField
        var previewBitmap: Bitmap? = null
    }

    // Returns false only when the four points span exactly the whole image.
    fun isPolygonInvalid(cornerPoints: Map<*, PointF>?, width: Int, height: Int): Boolean {
        // Null, or any count other than four, counts as invalid before any coordinates are looked
        // at.
        if (cornerPoints == null || cornerPoints.size != 4) return true
        // Each corner is looked up by exact float equality, so a point at 0.5f instead of 0f makes
        // the lookup fail and returns true; for a 100x200 image only (0,0), (100,0), (100,200) and
        // (0,200) reach the tolerance check below.
        val topLeft = cornerPoints.values.firstOrNull { it.x == 0f && it.y == 0f } ?: return true
        val topRight = cornerPoints.values.firstOrNull { it.x == width.toFloat() && it.y == 0f } ?: return true
        val bottomRight = cornerPoints.values.firstOrNull {
            it.x == width.toFloat() && it.y == height.toFloat()
        } ?: return true
        val bottomLeft = cornerPoints.values.firstOrNull { it.x == 0f && it.y == height.toFloat() } ?: return true

        val w = width.toFloat()
        val h = height.toFloat()
        val isFullImage = abs(topLeft.x - 0f) < 0.01f && abs(topLeft.y - 0f) < 0.01f &&
                abs(topRight.x - w) < 0.01f && abs(topRight.y - 0f) < 0.01f &&
                abs(bottomRight.x - w) < 0.01f && abs(bottomRight.y - h) < 0.01f &&
                abs(bottomLeft.x - 0f) < 0.01f && abs(bottomLeft.y - h) < 0.01f
        // The result is inverted, so a match on all four corners gives false.
        return !isFullImage
    }

    fun launchWithImagePath() {
        WindowUtils.startWithExtras(this, "keyImagePath" to imagePath)
    }

    fun showFilterPreview(path: String?, filterName: String?, position: Int?) {
        // A null path leaves the filter screen unchanged, including its buttons and index label.
        if (path == null) return
        val filterBinding = binding.filterLayout
        // With 3 pages and filterIndex 1 both arrows are enabled and the label reads "2/3"; at
        // index 0 only forward is enabled.
        filterBinding.ivBackFilter.isEnabled = filterIndex != 0
        filterBinding.ivForwardFilter.isEnabled = filterIndex < croppingModels.size - 1
        if (croppingModels.size == 1) {
            d_2.E(binding.filterLayout.ivBackFilter)
            d_2.E(binding.filterLayout.ivForwardFilter)
            d_2.C(binding.filterLayout.tvFiltersImageIndex)
            d_2.E(binding.filterLayout.ivBgIndexFilter)
        }
        val currentPage = filterIndex + 1
        binding.filterLayout.tvFiltersImageIndex.text = "$currentPage/${croppingModels.size}"
        Glide.with(applicationContext).load(path).into(binding.filterLayout.ivFilterPreview)
        // The filter work runs on the IO dispatcher with the filter name and position, so the
        // Glide preview above is what shows until that job finishes.
        lifecycleScope.launch(Dispatchers.IO, block = Q_2(filterName, this, position, null))
    }

    fun updateCropNavigationButtons() {
        val list = croppingModels
        try {
            val size = list.size
            // The four navigation views are switched as a group according to page count: one
            // branch for one page, one for two, and one for three or more.
            if (size == 1) {
                d_2.E(binding.ivForwardCropping)
                d_2.E(binding.ivBackCropping)
                d_2.E(binding.tvCroppingImageIndex)
                d_2.E(binding.ivBgIndexCropping)
            } else if (size == 2) {
                d_2.g0(binding.tvCroppingImageIndex)
                d_2.g0(binding.ivForwardCropping)
                d_2.g0(binding.ivBackCropping)
                binding.ivBackCropping.isEnabled = false
                d_2.g0(binding.ivBgIndexCropping)
            } else if (size > 2) {
                d_2.g0(binding.ivForwardCropping)
                d_2.g0(binding.ivBackCropping)
                d_2.g0(binding.tvCroppingImageIndex)
                d_2.g0(binding.ivBgIndexCropping)
            }

            // This runs after the size branches, so it always wins over the back-button setting
            // made in the two-page branch.
            binding.ivBackCropping.isEnabled = currentIndex != 0
            // On any page but the last, the method returns here and the done button is left as it
            // was; for 3 pages, index 0 or 1 returns early and index 2 falls through.
            if (currentIndex < list.size - 1) {
                binding.ivForwardCropping.isEnabled = true
                return
            }
            binding.ivForwardCropping.isEnabled = false
            // When opened from text extraction the done button is left alone, because setupViews
            // treats that flow differently.
            if (!fromExtractText) {
                d_2.g0(binding.ibCropDone)
            }
        } catch (e: Exception) {
            AppLog.tree.e(e)
        } catch (e: Error) {
            AppLog.tree.e(e)
        }
    }

    fun handleBackNavigation() {
        // Only a plain launch finishes; a share intent, either the multiple-send action or one
        // carrying a stream extra, goes through ActivityHelper.navigateHome instead.
        if ("android.intent.action.SEND_MULTIPLE" != intent.action &&
            !intent.hasExtra("android.intent.extra.STREAM")
        ) {
            finish()
        } else {
            ActivityHelper.navigateHome(this)
        }
    }

    fun setupViews() {
        androidx.appcompat.app.a_2.d = g_2(this, 4)
        val mlDocumentSkewCorrectionAnalyzerSetting = MLDocumentSkewCorrectionAnalyzerSetting.Factory().create()
        // The skew-correction analyzer is built with default settings and kept in a field so
        // onDestroy can stop it.
        analyzer = MLDocumentSkewCorrectionAnalyzerFactory.getInstance()
            .getDocumentSkewCorrectionAnalyzer(mlDocumentSkewCorrectionAnalyzerSetting)
        this.fromExtractText = intent.extras?.getBoolean("user_from_extract_text", false) ?: false
        // If the intent has no extras, the safe calls give null and toString() turns it into the
        // text "null", not an empty string.
        this.sourcePath = intent?.extras?.getString("from", "").toString()
        if (fromExtractText) {
            d_2.g0(binding.tvExtractText)
            d_2.C(binding.ibCropDone)
            // The interstitial is requested only for non-premium users who are online, when ads
            // are not blocked and the remote flag allows it.
            if (!AdsConfig.isPremiumUser(this) && DeviceUtils.isOnline(this) && !AdsConfig.isAdsBlocked() &&
                AdsConfig.shouldShowAd("show_tools_process_completed_inter")
            ) {
                InterAdsManagerKt.a(
                    this,
                    Pair(AdConfigManager.TOOLS_INTER, AdConfigManager.BACKUP_INTER),
                    A_2(this, 0),
                    g_2(this, 5),
                    g_2(this, 6),
                    null,
                    338
                )
            }
        }
        // The billing manager is a shared singleton; its lifecycle and listener are pointed at
        // this activity so callbacks reach the overrides below.
        BillingManager.lifecycle = lifecycle
        BillingManager.listener = this
        // The manager is created only when none exists and the application context is available;
        // otherwise billingManager stays null and every billing call below is skipped.
        if (BillingManager.instance == null) {
            val ctx = MyApplication.appContext
            if (ctx != null) {
                BillingManager.instance = BillingManager(ctx)
            }
        }
        billingManager = BillingManager.instance
        // Applies any product details already fetched, so priceText is filled without waiting for
        // a new callback.
        billingManager?.productDetailsResult?.let { result -> updateProductDetails(result) }

        lifecycleScope.launch(Dispatchers.IO, block = z_2(this, null))
        // The loading dialog is built once and not cancelable; saveCroppedImages fills its text
        // and shows it while saving runs.
        val dialog = Dialog(this, 2132017488)
        dialog.setContentView(2131558548)
        dialog.setCancelable(false)
        loadingDialog = dialog
        if (isMultiMode && croppingModels.size == 2) {
            d_2.C(binding.ibCropDone)
        }
    }

    fun showPolygon(cornerPoints: Map<Int, PointF>?) {
        if (cornerPoints != null) {
            val polygonView = binding.cropLayout.polygonView
            // The points are passed on before the view is resized, and the method does nothing
            // when the map is null.
            polygonView.setPoints(cornerPoints)
            d_2.g0(polygonView)
            val padding = polygonView.resources.getDimension(2131166324).toInt()
            // previewBitmap must already be set, because the !! throws if it is null; the overlay
            // is the bitmap size plus padding on each side, e.g. an 800x1000 bitmap with 20px
            // padding gives 840x1040.
            val imageWidth = previewBitmap!!.width
            val doublePadding = padding * 2
            val imageHeight = previewBitmap!!.height + doublePadding
            val layoutParams = FrameLayout.LayoutParams(imageWidth + doublePadding, imageHeight)
            layoutParams.gravity = Gravity.CENTER
            polygonView.layoutParams = layoutParams
        }
    }

    fun loadNativeAd() {
        // Uses the same four ad checks as the text-extraction interstitial in setupViews, with its
        // own remote flag.
        if (!AdsConfig.isPremiumUser(this) && DeviceUtils.isOnline(this) && !AdsConfig.isAdsBlocked() &&
            AdsConfig.shouldShowAd("show_tools_process_completed_native")
        ) {
            // A remote flag picks between an inline banner and a native ad layout, both placed
            // into the filter screen's ad container.
            if (AdsConfig.getFlag("russian_region_scanner_new")) {
                val container = binding.filterLayout.flAd
                AdsConfig.loadBanner(
                    container,
                    Pair(AdConfigManager.YANDEX_EDIT_BANNER_AD, AdConfigManager.YANDEX_EDIT_BANNER_AD),
                    AdDisplayMode.INLINE,
                    null,
                    null,
                    null,
                    248
                )
            } else {
                NativeAdLoader.load(
                    this, binding.filterLayout.flAd, 2131558611, AdConfigManager.TOOLS_NATIVE,
                    B_2.h,
                    B_2.i,
                    80
                )
            }
        }
    }

    fun loadCameraGalleryInterAd() {
        // Unlike the other ad paths, this one does not check connectivity or ad blocking, and it
        // passes the flag name on to the ads manager.
        if (!AdsConfig.isPremiumUser(this) && AdsConfig.shouldShowAd("show_camera_gallery_inter")) {
            InterAdsManagerKt.a(
                this,
                Pair(AdConfigManager.CAMERA_GALLERY_INTER, AdConfigManager.BACKUP_INTER),
                A_2(this, 1),
                g_2(this, 7),
                g_2(this, 8),
                "show_camera_gallery_inter",
                82
            )
        }
    }

    fun registerBackPressed() {
        backPressedCallback = BackPressCallback(this, 6)
        // Registering with the activity as owner ties the callback to its lifecycle, so it is only
        // active while the activity is started.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    fun updateProductDetails(productDetailsResult: ProductDetailsResult) {
        // A missing product list returns without changing removeAdsProductDetails or priceText.
        for (details in productDetailsResult.productDetailsList ?: return) {
            if (details.productId == "remove_ads_hdquality") {
                removeAdsProductDetails = details
            }
            // priceText is reassigned for every product in the list, so it ends up holding the
            // price of the last entry, or "" if that entry has no one-time offer.
            priceText = details.oneTimePurchaseOfferDetails?.formattedPrice
                ?.let { PriceFormatter.stripSuffix(it, ".00") } ?: ""
        }
    }

    fun updateCropNavigation(path: String) {
        val list = croppingModels

        try {
            binding.ivBackCropping.isEnabled = currentIndex != 0
            if (currentIndex < list.size - 1) {
                binding.ivForwardCropping.isEnabled = true
                // In multi-page mode the done button is switched on every page except the last,
                // where the else branch switches it the other way unless text extraction is
                // active.
                if (isMultiMode) d_2.C(binding.ibCropDone)
            } else {
                binding.ivForwardCropping.isEnabled = false
                if (!fromExtractText) d_2.g0(binding.ibCropDone)
            }

            // Hide navigation UI elements if only one image is present
            if (list.size == 1) {
                d_2.E(binding.ivForwardCropping)
                d_2.E(binding.ivBackCropping)
                d_2.E(binding.tvCroppingImageIndex)
                d_2.E(binding.ivBgIndexCropping)
            }

            val currentPage = currentIndex + 1
            // Shows the 1-based position, e.g. currentIndex 0 of 3 pages gives "1/3".
            binding.tvCroppingImageIndex.text = "$currentPage/${list.size}"

            // The path is handed to a global layout listener, so O_2 runs on a layout pass of the
            // preview frame rather than straight away; each call adds a new listener.
            binding.cropLayout.previewFrame.viewTreeObserver.addOnGlobalLayoutListener(O_2(this, path))
        } catch (e: Exception) {
            AppLog.tree.e(e)
        } catch (e: Error) {
            AppLog.tree.e(e)
        }
    }

    fun showSaveAsDialog() {
        // Returns before logging or building anything when this check is true.
        if (com.bumptech.glide.c_2.c()) return

        try {
            val log = AppLog.tree
            log.tag("a_camera_save_as_dialog")
            log.e("will be logged upon when user open Save As dialog")

            val timeMillis = System.currentTimeMillis()
            val prefix = if (isMultiMode) getString(2131952068) else "PDF Scanner "
            // Ref holders give the listener objects built below one shared mutable cell, so they
            // see the same name and quality values as this method.
            val defaultName = Ref.ObjectRef<String>()
            defaultName.element = prefix + DateFormatter.format(timeMillis, this)

            // The stored int is used as an ordinal into ImageQuality, defaulting to 2; a stored
            // value outside the enum's range throws, and the catch at the end logs it, so no
            // dialog opens.
            val savedQualityOrdinal = sharedPreferences.getInt("image_quality", 2)
            val savedQuality = Ref.ObjectRef<ImageQuality>()
            savedQuality.element = ImageQuality.values()[savedQualityOrdinal]

            // An empty override opens the name, format and quality dialog; otherwise a two-button
            // confirm dialog is reused from the delete layout.
            if (fileNameOverride == "") {
                val dialog = DialogBuilder(this, 2132017488)
                val dialogBinding = SaveDialogBinding.inflate(LayoutInflater.from(this))
                dialog.setCancelable(false)
                dialog.setView(dialogBinding.root)
                val ad = dialog.create()

                QualitySelector.bind(
                    this,
                    dialogBinding.qualityLayout,
                    priceText,
                    savedQualityOrdinal,
                    W_2(savedQuality, this),
                    F7.u_2(11, this, ad),
                    F_2(ad, 1),
                    F_2(ad, 2),
                    AdsConfig.isPremiumUser(this),
                    imageSource
                )

                val tvTitle = dialogBinding.tvDialogPositiveBtn
                val tvCancel = dialogBinding.tvDialogNegativeBtn
                val etName = dialogBinding.tietFileName
                val ivClearName = dialogBinding.crossIv
                val tvPdfMode = dialogBinding.tvPdf
                val tvJpgMode = dialogBinding.tvJpeg

                ivClearName.setOnClickListener(h4.b_2(etName, 0))
                etName.addTextChangedListener(X_2(ivClearName, 0))

                val isPdf = Ref.BooleanRef()
                isPdf.element = true
                val isJpg = Ref.BooleanRef()

                // Preselect the saved output format, PDF by default
                if (viewModel.repository.preferenceStore.prefs.getString("output file format", "") != "") {
                    if (viewModel.repository.preferenceStore.prefs.getString("output file format", "") != "doc type pdf") {
                        tvPdfMode.isSelected = false
                        tvJpgMode.isSelected = true
                        isPdf.element = false
                        isJpg.element = true
                    } else {
                        tvPdfMode.isSelected = true
                        tvJpgMode.isSelected = false
                    }
                } else {
                    tvPdfMode.isSelected = true
                    tvJpgMode.isSelected = false
                }

                dialogBinding.tvFileTypeLabel.setText(2131952488)
                etName.setText(defaultName.element)
                etName.requestFocus()
                tvTitle.setText(2131952486)
                tvCancel.setText(2131951826)

                // Clearing these flags lets the dialog window take input-method focus, and the
                // soft-input mode asks for the keyboard to open for the name field when the dialog
                // shows.
                ad.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                ad.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

                tvPdfMode.setOnClickListener(h4.c_2(tvJpgMode, tvPdfMode, isJpg, isPdf, this, 0))
                tvJpgMode.setOnClickListener(h4.c_2(tvJpgMode, tvPdfMode, isJpg, isPdf, this, 1))
                tvCancel.setOnClickListener(A4.c_2(12, this, etName, ad))
                // The save button gets the name, format flags, timestamp and quality holders, so
                // it reads whatever the user changed before tapping.
                tvTitle.setOnClickListener(
                    h4.d_2(this, defaultName, etName, ad, isPdf, timeMillis, savedQuality, isJpg)
                )

                ad.show()

            } else {
                val dialog = DialogBuilder(this, 2132017488)
                val tmp = DeleteDialogBinding.inflate(LayoutInflater.from(this))
                dialog.setCancelable(false)
                dialog.setView(tmp.root)

                val ad = dialog.create()
                val titleTv = tmp.btnDelete
                val contentTv = tmp.btnCancelDelete
                tmp.tvTitle.setText(2131952756)
                tmp.tvMessage.setText(2131952755)
                titleTv.setText(2131952780)
                contentTv.setText(2131952352)
                // In the confirm dialog the timestamp, default name and saved quality are passed
                // straight on, with no name field or format choice.
                titleTv.setOnClickListener(h4.e_2(this, timeMillis, defaultName, savedQuality, ad))
                contentTv.setOnClickListener(A4.b_2(ad, 17))
                ad.show()
            }
        } catch (e: Exception) {
            AppLog.tree.e(e)
        } catch (e: Error) {
            AppLog.tree.e(e)
        }
    }

    fun setLoadingVisible(visible: Boolean) {
        val root: View = binding.filterLayout.overlayLayout.root
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSystemBarsAndRate() {
        window.statusBarColor = getColor(2131099714)
        window.navigationBarColor = Color.BLACK

        // The warning shows only when DeviceUtils.availableStorage() reports less than
        // 300,000,000.
        if (DeviceUtils.availableStorage() < 300_000_000L) {
            repeat(5) {
                val message = getString(2131952125)
                ToastHelper.show(this, message, false)
            }
        }
    }

    override fun onPremiumActivated() {
        editor.putBoolean("is_premium", true)
        // commit() writes synchronously, so the premium flag is stored before d_2.U runs.
        editor.commit()
        d_2.U(this)
    }

    override fun onBillingDismissed() {}

    override fun onProductDetailsLoaded(productDetailsResult: ProductDetailsResult) {
        updateProductDetails(productDetailsResult)
    }

    override fun onPurchaseCompleted(purchase: Purchase) {
        val log = AppLog.tree
        log.tag("a_camera_max_premium_done")
        log.e("will be logged upon when user purchases successfully premium package")

        editor.putBoolean("is_premium", true)
        editor.commit()
        d_2.U(this)
        runOnUiThread(com.google.android.material.timepicker.e_2(this, 12))
        // After a purchase the Save As dialog opens again, so the user goes back into the save
        // flow they left.
        showSaveAsDialog()
    }

    override fun onThumbnailSelected(thumb: Thumbnail, position: Int) {
        try {
            // Each selection changes the shared filter list, so the processing group is switched
            // before any filter work starts.
            d_2.g0(binding.filterLayout.gpProcessingFilter)
            try {
                // When the tapped position equals n1() or is one below it, the list scrolls to the
                // next position, but only if that is below 26.
                if (position == linearLayoutManager!!.n1() - 1 || position == linearLayoutManager!!.n1()) {
                    val next = position + 1
                    if (next < 26) {
                        binding.filterLayout.rvFilters.w0(next)
                    }
                }
                if (position == linearLayoutManager!!.m1() + 1 || position == linearLayoutManager!!.m1()) {
                    // abs keeps the target from going negative: tapping position 0 scrolls to 1
                    // instead of -1.
                    binding.filterLayout.rvFilters.w0(abs(position - 1))
                }
            } catch (e: Error) {
                AppLog.tree.e(e)
            } catch (e: Exception) {
                AppLog.tree.e(e)
            }
            selectedFilterName = thumb.filterName
            // The name is stored on the page at filterIndex, so each page keeps its own filter
            // when the user moves between pages.
            croppingModels[filterIndex].filterName = selectedFilterName
            lifecycleScope.launch(Dispatchers.IO, block = G_2(this, null))
        } catch (e: Exception) {
            AppLog.tree.e(e)
        } catch (e: Error) {
            AppLog.tree.e(e)
        }
    }

    override fun onBillingStarted() {
        // Product details are queried only while the remove-ads entry is still missing, so
        // repeated billing starts don't query again.
        if (removeAdsProductDetails == null) {
            billingManager?.queryProductDetails()
        }
    }

    override fun onProductDetailsUpdated(productDetailsResult: ProductDetailsResult) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Acts only on request code 1994 with RESULT_OK (-1) and a non-null intent.
        if (requestCode == 1994 && resultCode == -1 && intent != null) {
            val parcelableExtra = intent.getParcelableExtra<Uri?>("single file uri")
            if (parcelableExtra != null) {
                selectedFileUri = parcelableExtra.toString()
                val model = CroppingModel(parcelableExtra)
                // With an empty list the URI is kept in selectedFileUri but no page is replaced
                // and the crop view is not refreshed.
                if (croppingModels.isNotEmpty()) {
                    croppingModels[currentIndex] = model
                    selectedFileUri?.let { updateCropNavigation(it) }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        try {
            // Runs only on API 28 and above, where displayCutout exists, and only when the screen
            // has a cutout; any exception while reading the insets is logged.
            if (Build.VERSION.SDK_INT >= 28 &&
                window.decorView.rootWindowInsets.displayCutout != null
            ) {
                window.clearFlags(1024)
            }
        } catch (e: Exception) {
            AppLog.tree.e(e)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The binding must be set before setupViews and the other calls below, since they all read
        // its views.
        binding = ActivityCroppingBinding.inflate(this.layoutInflater)
        this.setContentView(binding.root)
        // Any exception or Error during setup is logged and the activity stays open with whatever
        // parts finished.
        try {
            setupViews()
            setClickListeners()
            registerBackPressed()
            setSystemBarsAndRate()
            setLoadingVisible(true)
            loadCameraGalleryInterAd()
            loadNativeAd()
        } catch (e: Exception) {
            AppLog.tree.e(e)
        } catch (e: Error) {
            AppLog.tree.e(e)
        }
    }

    override fun onDestroy() {
        try {
            // An IOException from stopping the analyzer is ignored so the rest of the teardown
            // still runs.
            analyzer?.stop()
        } catch (e: IOException) {
        }
        try {
            previewBitmap = null
            val file = this.cacheFile
            // The cleanup of cacheFile runs on GlobalScope because lifecycleScope is
            // cancelled once the activity is destroyed, and the job could otherwise be dropped
            // before it deletes anything.
            GlobalScope.launch(Dispatchers.IO, block = z0_2(file, null))
            AnimationEvents.post("animationCancel")
            super.onDestroy()
        } catch (e: Exception) {
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        AnimationEvents.post("animationCancel")
    }

    override fun onPause() {
        super.onPause()
        AnimationEvents.post("animationPause")
    }

    override fun onResume() {
        super.onResume()
        AnimationEvents.post("animationResume")
        // The delayed task runs 300 ms after the first resume and after any resume that follows
        // onStop, but not after a pause-only resume such as one caused by a dialog.
        if (wasStopped) {
            wasStopped = false
            Handler(Looper.getMainLooper()).postDelayed(h4.h_2(this, 2), 300L)
        }
    }

    override fun onStart() {
        super.onStart()
        // A new receiver is made on every start and unregistered in onStop, so each start/stop
        // pair registers and removes the same instance.
        networkChangeReceiver = NetworkChangeReceiver(this)
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkChangeReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(networkChangeReceiver)
        wasStopped = true
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        AnimationEvents.post("animationCancel")
    }

    fun setClickListeners() {
        // Each view gets an h4.a_2 built with a different integer, so one listener class serves
        // all of these buttons.
        binding.cropLayout.ivCropAction.setOnClickListener(h4.a_2(this, 0))
        binding.btnSaveAs.setOnClickListener(h4.a_2(this, 5))
        binding.btnRetake.setOnClickListener(h4.a_2(this, 6))
        binding.tvExtractText.setOnClickListener(h4.a_2(this, 7))
        binding.ibCropDone.setOnClickListener(h4.a_2(this, 8))

        androidx.appcompat.app.a_2.s0(binding.ivForwardCropping, g_2(this, 1))
        androidx.appcompat.app.a_2.s0(binding.ivBackCropping, g_2(this, 2))
        binding.btnRotate.setOnClickListener(h4.a_2(this, 9))

        WindowUtils.setLeftDrawable(
            binding.filterLayout.ibBackFilters,
            if (ActivityHelper.isRightToLeft(this)) 2131231274 else 2131231273
        )

        androidx.appcompat.app.a_2.s0(binding.filterLayout.ivBackFilter, g_2(this, 3))
        androidx.appcompat.app.a_2.s0(binding.filterLayout.ivForwardFilter, g_2(this, 0))

        // The blocking view gets a listener of its own, so taps on it do not reach the views
        // underneath.
        binding.filterLayout.blockingView.setOnClickListener(c1_2(1))
        binding.filterLayout.ibBackFilters.setOnClickListener(h4.a_2(this, 10))
        binding.filterLayout.ibFiltersPrimary.setOnClickListener(h4.a_2(this, 1))
        binding.filterLayout.ibFiltersSecondary.setOnClickListener(h4.a_2(this, 2))
        binding.filterLayout.overlayLayout.actionIcon.setOnClickListener(h4.a_2(this, 3))
        binding.filterLayout.ibFiltersDone.setOnClickListener(h4.a_2(this, 4))
    }

    fun saveCroppedImages(imagePath: String, timestamp: Long, fileName: String, imageQuality: ImageQuality?) {
        HomeActivity.refreshPending = false
        // Maps the chosen quality to a compression value: LOW 30, MEDIUM 50, HIGH 75, BEST 90, and
        // null falls back to 75, the same as HIGH.
        val compressionQuality = when (imageQuality) {
            ImageQuality.LOW -> 30
            ImageQuality.MEDIUM -> 50
            ImageQuality.HIGH -> 75
            ImageQuality.BEST -> 90
            null -> 75
        }
        val progressText = loadingDialog?.findViewById<TextView>(2131363468)
        // The progress text is reset and the dialog shown on the main thread before the IO job
        // starts, and the job gets the same TextView to update.
        progressText?.text = getString(2131951927, "")
        loadingDialog?.show()
        lifecycleScope.launch(Dispatchers.IO, block = h4.p_2(this, imagePath, fileName, timestamp, compressionQuality, progressText, null))
    }
}
