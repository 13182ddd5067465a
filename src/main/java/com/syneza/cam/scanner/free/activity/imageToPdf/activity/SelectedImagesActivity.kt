package com.syneza.cam.scanner.free.activity.imageToPdf.activity

import app.merge.ui.BackPressHandler
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.usecase.QualityResolver
import app.editor2.EditorViewModel2
import app.iap.onboarding.CallbackDispatcher
import app.imagetopdf.BitmapPdfWriter
import app.imagetopdf.DocumentCloseRunnable
import app.imagetopdf.InterstitialAdEventLogger
import app.imagetopdf.ProcessSelectedItemCoroutine
import app.imagetopdf.SelectedImagesActions
import app.imagetopdf.SelectedImagesClickListener
import app.imagetopdf.SelectedImagesHost
import app.premium.PremiumDecisionHandler
import app.imagetopdf.exportPdf
import app.imagetopdf.saveImagesToPdf
import app.pdf.list.MultiViewAdapter
import app.ui.drag.DragCallback
import androidx.recyclerview.widget.ItemTouchHelper
import app.merge.ui.DispatchLambda
import app.model.ImageItem
import app.norralix.FileScanViewModel
import app.pdf3.DialogUtils
import app.pdf3.SaveQuality
import app.pdf3.dismissDialogIfAttached
import app.pdf3.expandBottomSheet
import app.pdf3.openGalleryPicker
import app.pdf3.qualityToMaxDimension
import app.pdf3.jpegQuality
import app.pdf3.estimateSizesForImages
import app.pdf3.setupQualityOptions
import app.ui.binding.MainLayoutBinding
import app.task.AppDialog
import app.ui.AppUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.get
import permissions.PermissionUtils
import com.lowagie.text.Document
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfWriter
import java.io.File
import java.io.FileOutputStream

/**
 * Image to PDF: the images picked in the gallery ("captured images uri list") are listed, more can be
 * added or removed, and continue sizes them, asks for a name and writes the PDF, which the result
 * screen then shows. Written from the calls of its helpers in app/imagetopdf.
 */
class SelectedImagesActivity : LocalizationActivity() {

    companion object {
        /** Read and dropped by the Java helpers (a constant the compiler left behind). */
        const val DEFAULT_VALUE = 0
    }

    @JvmField val screenName = "image_to_pdf"
    var sourceScreen: String? = null
    var selectedImages: ArrayList<Uri>? = null
    var imageAdapter: MultiViewAdapter? = null
    @JvmField var loadingDialog: Dialog? = null
    var pdfDocument: ImageItem? = null
    var myDocument: MyDocument? = null
    @JvmField var showAdOnResume = false
    @JvmField var isResumed = false
    @JvmField val lazyBillingState = viewModel<EditorViewModel2>()
    val repository: FileScanViewModel by viewModel()
    /** The max-quality gate (handleSaveResult): a non-premium MAX save meets the paywall first. */
    val lazyRemoteConfig = inject<QualityResolver>()
    /** The save that waits for the paywall; it runs once the user came back premium. */
    @JvmField var pendingAction: (() -> Unit)? = null
    /** Set when the gate sends the user back to the save popup (SelectedImagesHost.onPurchaseDismissed). */
    @JvmField var isRetry = false
    /** The lifetime price text the host hands on (its price collectors are out: none is loaded). */
    @JvmField var priceText = ""
    /** Handles the gate's RequiresPremium2: the config's popup, paywall or reward dialog, for this screen's host. */
    @JvmField val saveController = PremiumDecisionHandler(this, get(), { lifecycleScope }, SelectedImagesHost(this))
    private lateinit var doneButton: TextView

    /** Back from the app's settings, where the no-permission dialog sent the user (CallbackDispatcher 10). */
    @JvmField val galleryPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 10)
    )

    /** Back asks with the discard popup (BackPressHandler 21). */
    val backPressedCallback = BackPressHandler(this, 21)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selected_images)
        sourceScreen = intent.getStringExtra("from")
        @Suppress("DEPRECATION")
        selectedImages = intent.getParcelableArrayListExtra("captured images uri list") ?: arrayListOf()
        // The images in MultiViewAdapter type 4 (the add card last); a long press drags one to another place.
        val imageList = findViewById<RecyclerView>(R.id.rvImages)
        imageAdapter = MultiViewAdapter(imageList, selectedImages!!, DispatchLambda(this, 14))
        imageList.apply {
            layoutManager = LinearLayoutManager(this@SelectedImagesActivity)
            adapter = imageAdapter
        }
        ItemTouchHelper(DragCallback(imageAdapter!!, 0.toByte())).attachToRecyclerView(imageList)
        doneButton = findViewById(R.id.btnContinue)
        findViewById<View>(R.id.ivAdd).setOnClickListener(SelectedImagesClickListener(this, 0))
        doneButton.setOnClickListener(SelectedImagesClickListener(this, 1))
        findViewById<View>(R.id.ivBack).setOnClickListener(SelectedImagesClickListener(this, 2))
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        loadingDialog = Dialog(this, R.style.TransparentDialog).apply {
            setContentView(R.layout.dialog_loading)
            setCancelable(false)
        }
        updateDoneButton()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // A save that ended while the screen was away (ProcessComplete*Suspend set the flag) goes on to its ad and
        // result now, once, as the merge and split screens replay theirs.
        if (showAdOnResume) {
            showAdOnResume = false
            showInterAd("on_resume")
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /** Continue is enabled while there is an image to convert. */
    fun updateDoneButton() {
        doneButton.isEnabled = !selectedImages.isNullOrEmpty()
    }

    fun requestGalleryPermission() {
        if (PermissionUtils.hasGalleryPermission(this)) {
            pickImages()
        } else {
            DialogUtils.showPermissionSettingsDialog(this, SelectedImagesActions(this, 1))
        }
    }

    /** The gallery picker in image-to-PDF mode; its picks are added in onActivityResult. */
    fun pickImages() = openGalleryPicker(this, Int.MAX_VALUE, screenName)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            @Suppress("DEPRECATION")
            data.getParcelableArrayListExtra<Uri>("extra_result_selection")?.let { selectedImages?.addAll(it) }
            imageAdapter?.notifyDataSetChanged()
            updateDoneButton()
        }
    }

    fun showProgressDialog() {
        loadingDialog?.findViewById<TextView>(R.id.loadingText)?.text = getString(R.string.loading_with_dots, "")
        loadingDialog?.show()
    }

    /** Ends the sizing step: the progress dialog goes and the continue button follows the list. */
    fun loadPremiumState() {
        loadingDialog.dismissDialogIfAttached()
        updateDoneButton()
    }

    fun saveWithNameSuspend(message: String) = AppUtils.showCustomToast(this, message, true)

    fun showCustomToast(message: String, isDark: Boolean) = AppUtils.showCustomToast(this, message, isDark)

    /**
     * The save-as popup (layout_7f0d00d2): the first commit's quality picker (setupQualityOptions; High preselected)
     * with each row's size estimate (estimateSizesForImages), and a name for the PDF; save runs the
     * gate, which sends a non-premium Max to the paywall.
     */
    fun showSaveDialog() {
        val dialog = AppDialog(this, R.style.AppBottomSheet)
        val picker = MainLayoutBinding.inflateScroll(layoutInflater)
        val nameEdit = picker.firstView as EditText
        var quality = SaveQuality.HIGH
        setupQualityOptions(this, picker, quality.ordinal, featureName = screenName, price = "", positiveAction = null,
            negativeAction = null, entryPointName = screenName) { quality = SaveQuality.values()[it] }
        estimateSizesForImages(this, picker, selectedImages ?: arrayListOf())
        dialog.setContentView(picker.root)
        expandBottomSheet(picker.root.parent as View)
        nameEdit.setText("PDF_" + System.currentTimeMillis())
        picker.secondText.setOnClickListener { dialog.dismissDialogIfAttached() }
        picker.firstText.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) { saveImagesToPdf(nameEdit, quality, dialog) }
        }
        dialog.show()
    }

    /** The longer side a page's image is scaled down to (the save quality's size). */
    private var pageMaxSide = Int.MAX_VALUE

    /**
     * Writes the images into [output], one page each (addPageToPdf, page by page through
     * BitmapPdfWriter at the quality's JPEG level), then DocumentCloseRunnable closes it and records
     * it (exportPdf).
     */
    fun savePdfWithQuality(quality: SaveQuality?, output: File) {
        val saveQuality = quality ?: SaveQuality.MEDIUM
        val images = selectedImages?.toList().orEmpty()
        showProgressDialog()
        val progressView = loadingDialog?.findViewById<TextView>(R.id.loadingText) ?: TextView(this)
        pageMaxSide = if (saveQuality == SaveQuality.ORIGINAL) Int.MAX_VALUE else saveQuality.qualityToMaxDimension()
        val jpegQuality = saveQuality.jpegQuality()
        lifecycleScope.launch(Dispatchers.IO) {
            val document = Document()
            var stream: FileOutputStream? = null
            try {
                stream = FileOutputStream(output)
                PdfWriter.getInstance(document, stream)
                document.open()
                addPageToPdf(document, images, 0, jpegQuality, images.size, progressView, document.pageSize, output)
            } catch (e: Exception) {
                e.printStackTrace()
                try { document.close() } catch (_: Exception) {}
                try { stream?.close() } catch (_: Exception) {}
                output.delete()
                withContext(Dispatchers.Main) {
                    loadingDialog.dismissDialogIfAttached()
                    showCustomToast(getString(R.string.failed_to_create_pdf_file), true)
                }
            }
        }
    }

    /**
     * Adds image [index] as a new page (BitmapPdfWriter, which asks for the next one); after the
     * last, DocumentCloseRunnable closes the document on the main thread and records it.
     */
    fun addPageToPdf(document: Document, images: List<Uri>, index: Int, quality: Int, pageCount: Int, progressView: TextView, pageSize: Rectangle, outputFile: File) {
        if (index >= pageCount) {
            runOnUiThread(DocumentCloseRunnable(progressView, this, index, pageCount, document, outputFile, images))
            return
        }
        val decoded = contentResolver.openInputStream(images[index])?.use { BitmapFactory.decodeStream(it) }
        val longer = decoded?.let { maxOf(it.width, it.height) } ?: 0
        val bitmap = if (decoded == null || longer <= pageMaxSide) decoded
        else Bitmap.createScaledBitmap(decoded, decoded.width * pageMaxSide / longer, decoded.height * pageMaxSide / longer, true)
        document.newPage()
        BitmapPdfWriter(index, pageCount, this, document, images, quality, progressView, pageSize, outputFile)(bitmap)
    }

    /** Below Android R the saved PDF goes into the PDF table; its row id comes back. */
    suspend fun processSelectedItem(item: ImageItem): Long = (ProcessSelectedItemCoroutine(this, item).run() as Number).toLong()

    fun scanFile(path: String) = MediaScannerConnection.scanFile(this, arrayOf(path), null, null)

    fun getContext(): Context? = this

    /** The save interstitial; its close, or no ad, opens the result screen (SelectedImagesActions 4, 5). */
    fun showInterAd(action: String) {
        AdsManagerX.showInterAd(
            this,
            AdConfigManager.PDF_SAVE_INTER_AD,
            onAdShowed = InterstitialAdEventLogger(action, this, 0),
            onAdDismissed = SelectedImagesActions(this, 4),
            onAdClicked = InterstitialAdEventLogger(action, this, 1),
            onAdUnavailable = SelectedImagesActions(this, 5)
        )
    }

    /** Hands the saved PDF and its document to the result screen and closes this one ([afterAd]: nothing reads it). */
    fun openResultScreen(afterAd: Boolean) {
        val intent = Intent(this, ImageToPdfResultActivity::class.java)
        intent.putExtra("doc pdf send", pdfDocument)
        intent.putExtra("doc obj send", myDocument)
        intent.putExtra("idd", pdfDocument?.itemId?.toString())
        intent.putExtra("from", sourceScreen)
        startActivity(intent)
        finish()
    }
}
