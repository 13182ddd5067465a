package com.syneza.cam.scanner.free.activity.internalviewer

import app.coroutine.util.DocumentPageRepository
import app.favorites.ActionRunnable
import app.pdf3.printPdfFile
import app.pdf3.processDocumentFilesWithDefaults
import app.pdf3.launchPdfPicker
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import permissions.PermissionUtils
import viewer.ViewerOptionsDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.iap.VipBannerController
import app.docs.util.getOrCreateInternalDir
import app.docs.util.openCopyFile
import app.cropping.ImagePagerAdapter
import app.documents5.HomeViewModel
import app.model.ImageItem
import app.pdf3.InternalViewerActionHandler
import app.pdf3.ShowPdfFromFileJob
import app.pdf3.PdfHelper
import app.pdf3.PasswordDialogs
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import app.pdf3.isContinuousPages
import app.scroll.PdfScrollHandle
import app.ui.AppUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.github.barteksc.pdfviewer.listener.OnDrawListener
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.github.barteksc.pdfviewer.PDFView
import com.hm.admanagerx.logWithTimestamp
import com.lowagie.text.Document
import com.lowagie.text.pdf.PdfCopy
import com.lowagie.text.pdf.PdfReader
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import databinding.ActivityInternalViewerBinding
import storage.getAppPreferences
import timber.log.Timber
import viewer.FileListLoader
import viewer.ViewerPageChangeListener
import viewer.loadDocumentCoroutine
import viewer.ViewModelProviderLambda
import viewer.ViewerResultHandler
import org.koin.android.ext.android.get
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewer.ViewerViewModel
import viewer.ViewerClickListener
import app.lottie.ui.ActionDispatcher
import app.viewer.state.PageChanged
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.AppUtils as ViewerUtils
import java.io.File
import java.io.FileOutputStream

/**
 * The in-app PDF reader. The callers hand it the PDF as an [ImageItem] under "doc pdf send",
 * or an app document as a [MyDocument] under "doc obj send" (its PDF page file), with its
 * "password", the screen it came "from", the analytics "key_feature_name" and "moveFrom".
 * It opens the file in the PDF view at the page last read, shows "page/pages" and keeps the page
 * read per file path in the app preferences.
 */
class InternalViewerActivity : LocalizationActivity(),
    OnPageChangeListener,
    OnLoadCompleteListener,
    OnPageErrorListener,
    OnDrawListener,
    OnErrorListener,
    OnPageScrollListener,
    OnRenderListener {

    lateinit var binding: ActivityInternalViewerBinding

    @JvmField
    var pdfDocument: ImageItem? = null

    /** The app's document handed in under "doc obj send"; its pages are [fileList]. */
    @JvmField
    var document: MyDocument? = null

    @JvmField
    var fileList: ArrayList<File> = ArrayList()

    @JvmField
    var password: String? = null

    var nightMode = false

    /** Path of the open PDF; the key its last page is stored under. */
    @JvmField
    var currentPath: String = ""

    var screenName: String = ""

    var moveFrom: String? = null

    /** The screen that opened the viewer ("from"); the merge row hands a PDF from another app's flow to the system picker. */
    var sourceFrom: String? = null

    /** Opened from the app's document lists ("from_created_docs"); the convert row's share screen gets it. */
    var fromCreatedDocs = false

    var totalPages = 0

    /** The page count of a JPEG document, shown in [ActivityInternalViewerBinding.viewPager]. */
    var imageCount = 0

    val imageAdapter: ImagePagerAdapter by lazy { ImagePagerAdapter() }

    val pdfPreferences: SharedPreferences by lazy { getAppPreferences() }

    val viewModel: ViewerViewModel by lazy { ViewModelProviderLambda(this, 4).invoke() as ViewerViewModel }

    /** Home's view model: the document store, the OCR banner rule and the paywall data. */
    val ocrHelper: HomeViewModel by lazy { ViewModelProviderLambda(this, 5).invoke() as HomeViewModel }

    /** The FileScanViewModel, which keeps a split file's new path. */
    @JvmField
    val lastPageStore: Lazy<Any?> = lazy(ViewModelProviderLambda(this, 3))

    /** The VIP banner, built as the other viewers build it ([pdfviewer.ViewerLazyInit] 5). */
    val vipBannerController: VipBannerController by lazy { VipBannerController(get()) }

    /** The paywall ([viewer.ViewerLaunchAction] 0); its return hides the ad slots once premium. */
    @JvmField
    val saveFileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultHandler(this, 0))

    /** The signature and watermark screens ([viewer.SignatureLauncher]); an edited document comes back reopened. */
    @JvmField
    val shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultHandler(this, 1))

    /** The merge row's PDF picker; the PDFs picked are merged with this one ([ViewerResultHandler] 2). */
    @JvmField
    val mergeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultHandler(this, 2))

    /** The tools' badges: a chosen tool's badge is cleared. */
    val adHelper: Lazy<ActionDispatcher> = viewModel()

    fun isBindingInitialized() = ::binding.isInitialized

    @JvmField
    val preferencesEditor: Lazy<SharedPreferences.Editor> = lazy { pdfPreferences.edit() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInternalViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back leaves for Home ([InternalViewerActionHandler] 8); a tap on the VIP banner opens the paywall (13).
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
        // The OCR tooltip that the banner's visibility toggles (ViewerCallback 8) waits with ViewerCallback.
        vipBannerController.show(this, binding.ilVipBanner, InternalViewerActionHandler(this, 13), {})
        pdfDocument = intent.getParcelableExtra("doc pdf send")
        document = intent.getParcelableExtra("doc obj send")
        password = intent.getStringExtra("password")
        screenName = intent.getStringExtra("key_feature_name").orEmpty()
        moveFrom = intent.getStringExtra("moveFrom")
        sourceFrom = intent.getStringExtra("from")
        fromCreatedDocs = intent.getBooleanExtra("from_created_docs", false)
        // The action row: back 1, sign 2, watermark 3, night mode 5, thumbnails (any other kind).
        binding.btnBack.setOnClickListener(ViewerClickListener(this, 1))
        binding.btnSign.setOnClickListener(ViewerClickListener(this, 2))
        binding.btnWatermark.setOnClickListener(ViewerClickListener(this, 3))
        binding.btnNightMode.setOnClickListener(ViewerClickListener(this, 5))
        binding.btnThumbnails.setOnClickListener(ViewerClickListener(this, 6))
        binding.btnMore.setOnClickListener { openOptions() }
        // A scan reminder's tap names its document by id only (openPendingReminderDestination).
        val reminderDocId = intent.getStringExtra("data_scan_reminder_doc_id")
        if (pdfDocument == null && document == null && reminderDocId != null) openReminderDocument(reminderDocId)
        else if (pdfDocument == null && document != null) openDocument() else openOrFinish(pdfDocument?.dataPath)
    }

    private fun openReminderDocument(docId: String) = lifecycleScope.launch(Dispatchers.IO) {
        document = runCatching { get<DocumentPageRepository>().findDocumentById(docId) }.getOrNull()
        withContext(Dispatchers.Main) { if (document != null) openDocument() else openOrFinish(null) }
    }

    /** Opens the app document's page files; a rename in the options sheet opens them again under the new name. */
    fun openDocument() = lifecycleScope.launch(Dispatchers.IO) {
        if (document?.doc_type == "doc type jpeg") {
            // A JPEG document's page images show in the pager ([loadDocumentCoroutine]).
            loadDocumentCoroutine(this@InternalViewerActivity)
        } else {
            // An app document: its first page file is its PDF ([FileListLoader] sets currentPath).
            FileListLoader(this@InternalViewerActivity).load()
            withContext(Dispatchers.Main) { openOrFinish(currentPath) }
        }
    }

    fun handleBackPress() = InternalViewerActionHandler(this, 8)()

    /** Opens Home over the screens below it; [finish] closes the viewer too. */
    fun goToHome(finish: Boolean) {
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        if (finish) finish()
    }

    /** The document's page files, in page order. */
    suspend fun loadPagesForDocument() {
        fileList = viewModel.collectPages(document)
    }

    /** Shows [fileList] as swipeable images in place of the PDF view, with "page/pages". */
    fun setupViewPager() {
        imageCount = fileList.size
        binding.pdfViewViewer.visibility = View.GONE
        binding.progressLoading.visibility = View.GONE
        imageAdapter.items = fileList
        binding.viewPager.visibility = View.VISIBLE
        binding.viewPager.adapter = imageAdapter
        binding.viewPager.registerOnPageChangeCallback(ViewerPageChangeListener(this))
        // The page that the opening screen names ("key_index": the pages screen's tapped page, else 0).
        binding.viewPager.setCurrentItem(intent.getIntExtra("key_index", 0), false)
        binding.pageNumberText.text = "${binding.viewPager.currentItem + 1}/$imageCount"
    }

    /** The open PDF's path, or null while none is open. */
    fun getCurrentFilePath(): String? = currentPath.ifEmpty { null }

    /** Hands [path] to [onReady], or for a protected PDF the unlocked copy ([copyEncryptedFile]). */
    fun runWithPassword(path: String, onReady: (String) -> Unit) {
        if (password.isNullOrBlank()) return onReady(path)
        lifecycleScope.launch(Dispatchers.IO) {
            val copy = runCatching { copyEncryptedFile(path).path }.onFailure(Timber::e).getOrNull() ?: return@launch
            withContext(Dispatchers.Main) { onReady(copy) }
        }
    }

    /** Opens [currentPath] in the PDF view (from any thread). */
    fun loadPdfIntoView() = runOnUiThread { openOrFinish(currentPath) }

    fun toggleNightMode() {
        nightMode = !nightMode
    }

    /** Reopens the PDF at the page shown, in the current night mode. */
    fun refreshViewer() {
        if (currentPath.isNotEmpty()) openPdf(File(currentPath), binding.pdfViewViewer.currentPage)
    }

    /** The page sheet; a picked page is shown. */
    fun openThumbnails() {
        if (currentPath.isEmpty()) return
        ViewerUtils.newPageSelectorFragment(currentPath, null, totalPages, password?.ifBlank { null }) {
            binding.pdfViewViewer.jumpTo(it as Int)
        }.show(supportFragmentManager, "pdf_thumbnails")
    }

    /** The options sheet; its choices run through [ActionRunnable] kind 17. */
    fun openOptions() {
        ViewerOptionsDialog(this, viewModel, document, pdfDocument) { ActionRunnable(17, it, this).run() }.show()
    }

    /** The split screen for the document's PDF ([item], as Home's document list opens it); none when there is no PDF. */
    fun openSplitPages(item: ImageItem?) {
        val path = item?.dataPath ?: return
        PdfHelper.lastSource = path
        startActivity(Intent(this, SplitPagesActivity::class.java).putExtra("from", "INTERNAL_VIEWER_ACTIVITY")
            .putExtra("split_intent_source", "internal_viewer_screen").putExtra("id", item.uid).putExtra("inputFile", path))
    }

    /** The lock ([lock]) or unlock popup of Home's PDF menu for [item]; its OK opens the lock or unlock result screen. */
    fun launchDocumentIntent(item: ImageItem, lock: Boolean) {
        if (lock) PasswordDialogs.showSetPasswordDialog(this, item, document != null, null, screenName)
        else PasswordDialogs.showRemovePasswordDialog(this, item, false, screenName)
    }

    /**
     * The options sheet's Save row: below Android 11 storage is asked for first (request 104), as Home's and the
     * folder screen's save rows do; then the document's PDF is exported to Downloads/PDF Scanner ([processDocumentFilesWithDefaults]).
     */
    fun requestFileAccess() {
        val doc = document ?: return
        if (!PermissionUtils.hasPermission(this) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) PermissionUtils.requestPermission(this, 104)
        else processDocumentFilesWithDefaults(this, doc, lifecycleScope, { it }, { viewModel.collectPages(it) }, { }, null)
    }

    /** The merge row for a PDF of the app's own: the created-documents picker opens with it selected, as Home's merge row opens it. */
    fun openCreatedPdfs(item: ImageItem) {
        startActivity(Intent(this, CreatedPdfsActivity::class.java).putParcelableArrayListExtra("key_Merge_selected_list", arrayListOf(item))
            .putExtra("is_from_merge_activity", false).putExtra("merge_intent_source", "internal_viewer_screen"))
    }

    /**
     * The merge row for a PDF from elsewhere: below Android 11 storage is asked for first (as [requestFileAccess]);
     * then the system picker ([launchPdfPicker]) takes the PDFs to merge with it ([mergeLauncher]).
     */
    fun requestStorageAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !PermissionUtils.hasPermission(this)) PermissionUtils.requestPermission(this, 104)
        else launchPdfPicker(mergeLauncher)
    }

    /** The page count that the options sheet's go-to-page names. */
    val pageCount: Int get() = totalPages

    /** Prints the open PDF (a protected one as its unlocked copy). */
    fun printPdf() {
        if (currentPath.isNotEmpty()) runWithPassword(currentPath) { printPdfFile(this, File(it)) }
    }

    private fun openOrFinish(path: String?) {
        if (path.isNullOrEmpty() || !File(path).isFile) {
            AppUtils.showCustomToast(this, getString(R.string.failed_to_open_pdf), true)
            finish()
            return
        }
        currentPath = path
        // The page a returning editor hands back ("extra_reopen_page", ViewerResultHandler 1) wins once over the page last read.
        val reopenPage = intent.getIntExtra("extra_reopen_page", -1)
        intent.removeExtra("extra_reopen_page")
        openPdf(File(path), if (reopenPage >= 0) reopenPage else pdfPreferences.getInt(currentPath, 0))
    }

    /**
     * Vertical reading (the "continuous pages" setting) fits each page to the width; page by page
     * reading fits the whole page and snaps, as the other viewers do. ShowPdfFromFileJob opens only
     * a file under half the free external storage (else an OK dialog that closes the viewer).
     */
    private fun openPdf(file: File, page: Int) {
        binding.progressLoading.visibility = View.VISIBLE
        loadInternalPdf(file, password, binding.pdfViewViewer, page, pdfPreferences.isContinuousPages, nightMode)
    }

    /** Opens [file] in [pdfView] at [page] in the reading mode and night mode given (the options sheet's page-by-page row). */
    fun loadInternalPdf(file: File, password: String?, pdfView: PDFView, page: Int, isContinuousPages: Boolean, nightMode: Boolean) =
        lifecycleScope.launch(Dispatchers.IO) {
            ShowPdfFromFileJob(file, this@InternalViewerActivity, isContinuousPages, pdfView, page, password, nightMode).run()
        }

    /**
     * An unlocked copy of the protected PDF at [path], opened with the viewer's password, in the
     * app's "Encrypted_Files" folder under the same base name, in a folder named after a hash of
     * [path] (an existing copy is reused while it is not older than [path]). A wrong password or a broken file throws.
     */
    fun copyEncryptedFile(path: String): File {
        val output = openCopyFile(getOrCreateInternalDir("Encrypted_Files"), path, File(path).nameWithoutExtension + ".pdf")
        if (output.exists()) return output
        val reader = PdfReader(path, password.orEmpty().toByteArray())
        val document = Document()
        FileOutputStream(output).use { stream ->
            val copy = PdfCopy(document, stream)
            document.open()
            for (page in 1..reader.numberOfPages) copy.addPage(copy.getImportedPage(reader, page))
            document.close()
        }
        reader.close()
        return output
    }

    private fun showPage(page: Int) {
        binding.pageNumberText.text = "${page + 1}/$totalPages"
    }

    override fun loadComplete(nbPages: Int) {
        totalPages = nbPages
        binding.progressLoading.visibility = View.GONE
        showPage(binding.pdfViewViewer.currentPage)
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        totalPages = pageCount
        showPage(page)
        viewModel.dispatch(PageChanged(page))
        preferencesEditor.value.putInt(currentPath, page).apply()
    }

    override fun onError(t: Throwable?) {
        Timber.e(t)
        binding.progressLoading.visibility = View.GONE
        AppUtils.showCustomToast(this, getString(R.string.failed_to_open_pdf), true)
    }

    override fun onPageError(page: Int, t: Throwable?) {
        Timber.e(t, "page %d", page)
    }

    override fun onLayerDrawn(canvas: Canvas?, pageWidth: Float, pageHeight: Float, displayedPage: Int) {}

    override fun onPageScrolled(page: Int, positionOffset: Float) {}

    override fun onInitiallyRendered(nbPages: Int) {}

    companion object {
        const val DEFAULT_FLAG = 0

        /** [loadPagesForDocument] as the Java continuation ([viewer.ViewerContinuation]) calls it. */
        @JvmStatic
        suspend fun loadPagesForDocument(activity: InternalViewerActivity) = activity.loadPagesForDocument()

        /** The viewer's ad steps, in the ad manager's timestamped debug log. */
        @JvmStatic
        fun logAdEvent(message: String) = logWithTimestamp("InternalViewerAds", message)
    }
}
