package app.di

import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.activity.addCallback
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsHelper
import databinding.ActivityOutPdfViewerBinding
import app.lifecycle.ActivityViewModelProducer
import app.model.ImageItem
import app.pdf3.PasswordDialogs
import app.viewer.state.NightModeChanged
import app.ui.binding.OptionItemBinding
import utils.AppUtils as ViewerUtils
import viewer.ViewerViewModel
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnDrawListener
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.launch

/**
 * Base screen for the PDF readers: holds the viewer state, the options menu and the
 * night-mode, thumbnail and password actions shared by the concrete viewers.
 */
abstract class PdfViewerBaseActivity : LocalizationActivity(),
    OnPageChangeListener,
    OnLoadCompleteListener,
    OnPageErrorListener,
    OnDrawListener,
    OnErrorListener,
    OnPageScrollListener,
    OnRenderListener {

    /** Layout binding; set by the concrete subclass. */
    lateinit var binding: ActivityOutPdfViewerBinding

    /** Password of the opened PDF; empty when the file is not protected. */
    var password: String = ""

    /** `true` while night mode is active. */
    @JvmField
    var nightMode: Boolean = false

    /** Page count of the opened PDF (0 until it has loaded). */
    var pageCount: Int = 0

    /** Local path of the opened PDF. */
    @JvmField
    var filePath: String? = null

    /** Uri of the opened PDF. */
    @JvmField
    var fileUri: Uri? = null

    /** Menu item for locking the PDF; set in [onPrepareOptionsMenu]. */
    var lockMenuItem: MenuItem? = null

    /** Menu item for unlocking the PDF; set in [onPrepareOptionsMenu]. */
    var unlockMenuItem: MenuItem? = null

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so the first read must happen on a
     * single thread, normally the main thread.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val viewModelHolder: Lazy<ViewerViewModel> =
        lazy(LazyThreadSafetyMode.NONE, ActivityViewModelProducer(this, 12) as () -> ViewerViewModel)

    val viewModel: ViewerViewModel
        get() = viewModelHolder.value

    /** Wires the view model's night-mode state and thumbnail events to this screen. */
    fun observeViewModel() {
        val nightModeState = viewModel.state
        val onNightMode = PdfViewerCallback(this, 0)
        // Both observers follow this activity's lifecycle; PdfViewerCallback kinds 0 and 1 pick
        // the behaviour.
        nightModeState.observe(this, Observer(onNightMode))
        val thumbnailEvent = viewModel.events
        val onThumbnailEvent = PdfViewerCallback(this, 1)
        thumbnailEvent.observe(this, Observer(onThumbnailEvent))
    }

    // ── Activity lifecycle overrides ──────────────────────────────────────

    final override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(2131689478, menu)
        return true
    }

    /**
     * Caches the lock/unlock menu items and hides both.
     */
    final override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        lockMenuItem = menu?.findItem(R.id.action_lock)
        unlockMenuItem = menu?.findItem(R.id.action_unlock)
        // Both items are hidden each time the menu is prepared; the references are kept for later
        // use.
        lockMenuItem?.isVisible = false
        unlockMenuItem?.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Reloads a password-protected PDF when the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        // Only protected files are reloaded on resume. An empty password skips the reload.
        if (password.isNotEmpty()) {
            // A null or empty filePath also skips the reload.
            val path = filePath?.takeIf { it.isNotEmpty() }
            if (path != null) {
                @Suppress("UNCHECKED_CAST")
                ViewerUtils.loadFileAsync(this, path, PasswordStateCollector(this) as Function2<Any?, Any?, Any?>)
            }
        }
    }

    /** Back goes to [handleBackPress] (the viewers choose where it leads). */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
    }

    open fun handleBackPress() {
        finish()
    }

    /**
     * The toolbar's search: asks for a word and jumps to the first page whose text holds it (the
     * PDF's own text; a protected file is read with its password).
     */
    fun openSearch() {
        val path = filePath?.takeIf { it.isNotEmpty() } ?: return
        val input = EditText(this)
        AlertDialog.Builder(this)
            .setTitle(R.string.search_pdf)
            .setView(input)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.search_pdf) { _, _ ->
                val word = input.text.toString().trim()
                if (word.isNotEmpty()) lifecycleScope.launch { jumpToWord(path, word) }
            }
            .show()
    }

    private suspend fun jumpToWord(path: String, word: String) {
        val page = withContext(Dispatchers.IO) {
            try {
                PDFBoxResourceLoader.init(applicationContext)
                PDDocument.load(File(path), password).use { doc ->
                    val stripper = PDFTextStripper()
                    (1..doc.numberOfPages).firstOrNull { n ->
                        stripper.startPage = n
                        stripper.endPage = n
                        stripper.getText(doc).contains(word, ignoreCase = true)
                    }
                }
            } catch (e: Exception) {
                null
            }
        }
        if (page != null) binding.pdfViewViewer.jumpTo(page - 1, true)
        else Toast.makeText(this, R.string.no_items_found, Toast.LENGTH_SHORT).show()
    }

    /** True while the opened PDF is protected: the options sheet then offers unlock, not lock. */
    val isReadOnly: Boolean
        get() = password.isNotEmpty()

    /** The password the viewer opened the PDF with (empty for an open file). */
    val documentLabel: String
        get() = password

    /**
     * Returns [binding] if it has been initialised, `null` otherwise.
     */
    fun getBindingIfReady(): ActivityOutPdfViewerBinding? =
        if (::binding.isInitialized) binding else null

    /** Switches between day and night reading mode and reports the change. */
    fun toggleNightMode() {
        val featureName: String
        val event: String
        if (nightMode) {
            nightMode = false
            val pdfView = binding.pdfViewViewer as PDFView
            pdfView.setNightMode(false)
            // loadPages re-renders so the new mode shows on the pages already displayed.
            pdfView.loadPages()
            featureName = analyticsFeatureName()
            event = "a_pdf_opened_3dot_day_mode_tap"
        } else {
            nightMode = true
            val pdfView = binding.pdfViewViewer as PDFView
            pdfView.setNightMode(true)
            pdfView.loadPages()
            featureName = analyticsFeatureName()
            event = "a_pdf_opened_3dot_night_mode_tap"
        }
        AnalyticsHelper.logEventWithParam("feature_name", featureName, EventsTree.Companion, event)
        // Dispatched after nightMode flips, so the view model receives the new value.
        viewModel.dispatch(NightModeChanged(nightMode))
    }

    /** Opens the remove-password flow for a protected file, the set-password flow otherwise. */
    fun togglePasswordProtection(file: ImageItem?) {
        if (password.isNotEmpty()) {
            AnalyticsHelper.logEventWithParam("feature_name", analyticsFeatureName(), EventsTree.Companion, "a_pdf_opened_3dot_un_lock_pdf_tap")
            // A password with no file logs the unlock event but shows no dialog.
            if (file != null) {
                PasswordDialogs.showRemovePasswordDialog(this, file, false, "outside_app", null)
                return
            }
        } else {
            AnalyticsHelper.logEventWithParam("feature_name", analyticsFeatureName(), EventsTree.Companion, "a_pdf_opened_3dot_lock_pdf_tap")
            if (file != null) {
                PasswordDialogs.showSetPasswordDialog(this, file, false, null, "outside_app")
            }
        }
    }

    /** Shows the page thumbnail sheet; picking a page jumps to it. */
    fun showThumbnails() {
        EventsTree.logSimpleEvent("reader_screen_thumbnail_tap")
        val path = filePath
        val uri = fileUri?.toString()
        val page = pageCount
        val password = this.password
        ViewerUtils.newPageSelectorFragment(
            path,
            uri,
            page,
            if (!password.isBlank()) password else null,
            PdfViewerCallback(this, 2),
        ).show(supportFragmentManager, "pdf_thumbnails")
    }

    /** Updates the night-mode option's icon and label to the current mode. */
    fun updateNightModeIcon() {
        val nightMode = this.nightMode
        val icon = if (nightMode) 2131231597 else 2131231883
        val label = if (nightMode) 2131951966 else 2131952699
        ((binding.nightModeButton as OptionItemBinding).icon as ImageView).setImageResource(icon)
        ((binding.nightModeButton as OptionItemBinding).label as TextView).text = getString(label)
    }

    /**
     * Calls [onReady] with [sourcePath] directly when no password is set; otherwise
     * decrypts the file first and passes the decrypted copy's path.
     */
    fun withReadableFile(sourcePath: String, onReady: (String) -> Any?) {
        val password = this.password
        // An empty or whitespace-only password uses sourcePath as is and calls onReady
        // synchronously.
        if (password.isBlank()) {
            onReady(sourcePath)
            return
        }
        // The protected path is asynchronous. onReady runs later, or never if decryption fails or
        // the scope is cancelled.
        lifecycleScope.launch {
            resolveFileCoroutine(this@PdfViewerBaseActivity, sourcePath, password, onReady)
        }
    }

    /** Value sent as `feature_name` with the analytics events. */
    abstract fun analyticsFeatureName(): String
}
