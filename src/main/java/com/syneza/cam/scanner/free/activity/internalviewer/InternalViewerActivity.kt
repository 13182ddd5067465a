package com.syneza.cam.scanner.free.activity.internalviewer

import android.content.SharedPreferences
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import app.model.ImageItem
import androidx.lifecycle.lifecycleScope
import app.pdf3.ShowPdfFromFileJob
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
import com.hm.admanagerx.logWithTimestamp
import com.syneza.cam.scanner.free.R
import databinding.ActivityInternalViewerBinding
import storage.getAppPreferences
import timber.log.Timber
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The in-app PDF reader (J14). The callers hand it the PDF as an [ImageItem] under "doc pdf send",
 * with its "password", the screen it came "from", the analytics "key_feature_name" and "moveFrom".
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

    var password: String? = null

    var nightMode = false

    /** Path of the open PDF; the key its last page is stored under. */
    @JvmField
    var currentPath: String = ""

    var screenName: String = ""

    var moveFrom: String? = null

    var totalPages = 0

    val pdfPreferences: SharedPreferences by lazy { getAppPreferences() }

    @JvmField
    val preferencesEditor: Lazy<SharedPreferences.Editor> = lazy { pdfPreferences.edit() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInternalViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        pdfDocument = intent.getParcelableExtra("doc pdf send")
        password = intent.getStringExtra("password")
        screenName = intent.getStringExtra("key_feature_name").orEmpty()
        moveFrom = intent.getStringExtra("moveFrom")
        val path = pdfDocument?.dataPath
        if (path.isNullOrEmpty() || !File(path).isFile) {
            AppUtils.showCustomToast(this, getString(R.string.failed_to_open_pdf), true)
            finish()
            return
        }
        currentPath = path
        openPdf(File(path), pdfPreferences.getInt(currentPath, 0))
    }

    /**
     * Vertical reading (the "continuous pages" setting) fits each page to the width; page by page
     * reading fits the whole page and snaps, as the other viewers do. ShowPdfFromFileJob opens only
     * a file under half the free external storage (else an OK dialog that closes the viewer).
     */
    private fun openPdf(file: File, page: Int) {
        binding.progressLoading.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            ShowPdfFromFileJob(file, this@InternalViewerActivity, pdfPreferences.isContinuousPages,
                binding.pdfViewViewer, page, password, nightMode).run()
        }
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

        /** The viewer's ad steps, in the ad manager's timestamped debug log. */
        @JvmStatic
        fun logAdEvent(message: String) = logWithTimestamp("InternalViewerAds", message)
    }
}
