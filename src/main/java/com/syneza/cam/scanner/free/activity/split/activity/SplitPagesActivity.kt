/*
 * Lists the pages of one PDF as a three-column grid of thumbnails and lets the user pick pages
 * before continuing. onCreate takes the input path from the intent, else from
 * PdfHelper.lastSource, wires the adapter, buttons and back handling, then starts startSplitPages
 * on the IO scope. openPdfDocument opens the file with Pdfium, resets items and PdfHelper's shared
 * counters on the main thread, and waits for splitPagesRender, which hands each thumbnail back
 * through the callback. selectedCount is the selection state that updateSelectionUi turns into the
 * continue button's state, and onDestroy cancels any work still running on the scope.
 */
package com.syneza.cam.scanner.free.activity.split.activity

import app.merge.ui.BackPressHandler
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.ParcelFileDescriptor
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.GridLayoutManager
import app.merge.callbacks.DocListAdapter
import app.pdf3.PdfHelper
import app.split.PagesFillTask
import app.split.SplitPagesActionHandler
import app.split.SplitPagesClickListener
import app.split.ToggleSelectionCoroutine
import app.split.model.EditablePage
import app.split.setPageTitleOnAdapter
import app.split.splitPagesRender
import app.split.startSplitPages
import app.ui.AppUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import com.syneza.cam.scanner.free.R
import databinding.ActivitySplitPagesBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Split PDF, first step: shows the pages of the chosen PDF (`inputFile`, else
 * PdfHelper.lastSource) as thumbnails; the picked pages become one part of the split on continue
 * (SplitPagesClickListener), which goes on to FinalSplitActivity.
 */
class SplitPagesActivity : LocalizationActivity() {
    companion object {
        /**
         * Renders page [index] of [pageCount] into a JPEG thumbnail in the cache and gives the page
         * with its thumbnail path, or null when the page cannot be rendered.
         */
        @JvmStatic
        fun renderThumbnail(
            activity: SplitPagesActivity,
            pdfDocument: PdfDocument,
            index: Int,
            pageCount: Int,
            pdfiumCore: PdfiumCore
        ): EditablePage? {
            // An index at or past the page count gives null before Pdfium is touched.
            if (index >= pageCount) return null
            // Any exception while opening, measuring, rendering or writing is printed and becomes
            // a null result for this page only.
            return runCatching {
                pdfiumCore.openPage(pdfDocument, index)
                val width = 200
                // Height keeps the page's aspect ratio in integer points: a 612 x 792 page gives
                // 200 * 792 / 612 = 258, rounded down. A width of zero points throws
                // ArithmeticException, which runCatching turns into null.
                val height = width * pdfiumCore.getPageHeightPoint(pdfDocument, index) /
                    pdfiumCore.getPageWidthPoint(pdfDocument, index)
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                pdfiumCore.renderPageBitmap(pdfDocument, bitmap, index, 0, 0, width, height)
                // mkdirs does nothing when the folder already exists, so every document's
                // thumbnails share this one cache folder.
                val dir = File(activity.cacheDir, "split_pages").apply { mkdirs() }
                // The name joins the document object's hash code and the page index, so rendering
                // the same page of the same open document again overwrites its file.
                val file = File(dir, "${pdfDocument.hashCode()}_$index.jpg")
                // JPEG at quality 80; use closes the stream even when compress throws.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
                // The bitmap is freed once written; the page keeps only the file path.
                bitmap.recycle()
                EditablePage(index, file.path, false)
            }.onFailure { it.printStackTrace() }.getOrNull()
        }
    }

    lateinit var mBinding: ActivitySplitPagesBinding
    lateinit var mContext: Context
    lateinit var adapter: DocListAdapter
    lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * The list handed to the adapter; openPdfDocument clears it on the main thread before a new
     * fill.
     */
    val items = ArrayList<EditablePage>()
    /**
     * Count of picked pages; updateSelectionUi enables continue only while it is above zero.
     */
    var selectedCount = 0
    // true while every page is picked
    var isActive = false
    /**
     * Screen-owned IO scope: SupervisorJob keeps one failing child from cancelling its siblings,
     * and onDestroy cancels all of it.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * These caller values are copied from the intent in onCreate; missing extras become an empty
     * string, "UNKNOWN", false or null as written there.
     */
    var fromSource = ""
    var splitIntentSource = ""
    var userFrom = ""
    var isUserFromOutsideApp = false
    var fromCreatedDocs = false
    var comesFrom: String? = null
    var folderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySplitPagesBinding.inflate(layoutInflater)
        mContext = mBinding.root.context
        setContentView(mBinding.root)
        fromSource = intent.getStringExtra("from") ?: ""
        splitIntentSource = intent.getStringExtra("split_intent_source") ?: "UNKNOWN"
        userFrom = intent.getStringExtra("userFrom") ?: ""
        isUserFromOutsideApp = intent.getBooleanExtra("isUserFromOutSideApp", false)
        fromCreatedDocs = intent.getBooleanExtra("from_created_docs", false)
        comesFrom = intent.getStringExtra("moveFrom")
        folderId = intent.getStringExtra("folder_id")
        // A missing inputFile extra falls back to the last opened source, and the result is
        // written back so later screens see the same path.
        val inputFile = intent.getStringExtra("inputFile") ?: PdfHelper.lastSource
        PdfHelper.lastSource = inputFile

        adapter = DocListAdapter(items, SplitPagesActionHandler(this, 0))
        mBinding.rvPages.layoutManager = GridLayoutManager(this, 3)
        mBinding.rvPages.adapter = adapter
        mBinding.quaternary.backToolbarIv.setOnClickListener(SplitPagesClickListener(this, 0))
        mBinding.continueTv.setOnClickListener(SplitPagesClickListener(this, 1))
        mBinding.quaternary.searchToolbarIv.setOnClickListener {
            // Toggling the selection runs on the IO scope, not on the main thread.
            scope.launch { ToggleSelectionCoroutine(this@SplitPagesActivity)() }
        }
        // Back clears a pick first, then leaves (BackPressHandler 14).
        backPressedCallback = BackPressHandler(this, 14)
        // Registered with this activity as owner, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        mBinding.quaternary.countText.text = "$selectedCount ${getString(R.string.selected)}"
        updateSelectionUi()
        // Opening and rendering start off the main thread only after the views and adapter are
        // ready.
        scope.launch { startSplitPages(this@SplitPagesActivity, inputFile) }
    }

    /**
     * Opens the PDF, lists one entry per page, then hands each rendered thumbnail to [onPageRendered]
     * as (page, path) (startSplitPages passes SplitPagesActionHandler 1, which shows it).
     */
    suspend fun openPdfDocument(path: String, onPageRendered: (Any?, Any?) -> Unit) {
        // A new PdfiumCore for each call, tied to the screen's context.
        val pdfiumCore = PdfiumCore(mContext)
        val document = runCatching {
            // Read-only descriptor; if newDocument throws, it is closed here and the error
            // rethrown, so runCatching yields null.
            val fd = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
            try {
                pdfiumCore.newDocument(fd)
            } catch (t: Throwable) {
                fd.close()
                throw t
            }
        }.onFailure { it.printStackTrace() }.getOrNull()
        // A file that cannot be opened shows a toast and closes the screen on the main thread; no
        // page is listed.
        if (document == null) {
            withContext(Dispatchers.Main) {
                AppUtils.showCustomToast(this@SplitPagesActivity, getString(R.string.no_page_left), true)
                finish()
            }
            return
        }
        // Shared state is reset on the main thread before rendering: items, PdfHelper.recentFiles,
        // and pendingCount set to the page count (12 for a 12-page file).
        withContext(Dispatchers.Main) {
            items.clear()
            PdfHelper.recentFiles.clear()
            PdfHelper.pendingCount = pdfiumCore.getPageCount(document)
            PagesFillTask(this@SplitPagesActivity)(this)
        }
        // coroutineScope suspends until every coroutine that splitPagesRender starts inside it has
        // finished; a failing child cancels the rest and its error is rethrown here.
        coroutineScope {
            splitPagesRender(pdfiumCore, document, this@SplitPagesActivity) { page, thumbPath ->
                onPageRendered(page, thumbPath)
            }
        }
    }

    /** The thumbnail of [page] is ready: its grid cell shows it. */
    fun openCropSingle(imagePath: String, page: Int) = setPageTitleOnAdapter(imagePath, this, page)

    /** Continue works only with at least one page picked. */
    fun updateSelectionUi() {
        // With 0 picked, continue is disabled at 40% opacity; with 1 or more it is enabled at full
        // opacity.
        mBinding.continueTv.isEnabled = selectedCount > 0
        mBinding.continueTv.alpha = if (selectedCount > 0) 1f else 0.4f
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending thumbnail rendering and selection work once the screen is gone.
        scope.cancel()
    }
}
