/*
 * Runs a PDF signing screen. onCreate reads the file path and options from the launching intent,
 * sends them to ScanViewModel as a ScreenEnteredWithFile action, then selects SIGN mode and starts
 * coroutine launchers for state and effects. When the PDF viewer reports that loading is done, a
 * single SignatureManager is built over the pdf container. Taps on the page are then routed by the
 * active mode to place the signature bitmap, a text field styled from textFormat, or a dated
 * field. Touches go to the manager's overlay controls before normal dispatch, page changes and
 * scrolls move the overlays, and onDestroy releases the manager, dialog and animations.
 */
package com.syneza.cam.scanner.free.activity.signature.activity

import app.signature.FileListAdapter
import app.di.AppModule
import app.pdf3.BitmapSaver
import app.ui.binding.PreviewPanelBinding
import app.reader.ActionDispatcher
import app.merge.ui.BackPressHandler
import signature.HintBannerAnimator
import signature.SignatureClickHandler
import signature.SignatureOverlayHandler
import signature.SignatureResultHandler
import signature.RenderStateLauncher
import signature.SignatureCountLauncher
import signature.ViewModelStateLauncher
import signature.TextConfig
import app.signature.action.ScreenEnteredWithFile
import app.signature.action.SelectMode
import app.signature.action.ActionType
import app.dialogs.StyleDefaults
import app.ui.showCustomToast
import app.util6.AppUtils
import app.scanner.edit.ScanViewModel
import androidx.activity.result.contract.ActivityResultContracts
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.lifecycle.lifecycleScope
import androidx.core.content.ContextCompat

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import android.animation.ObjectAnimator

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener
import com.github.barteksc.pdfviewer.listener.OnTapListener
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import com.pelveno.multisignmodule.ui.signaturessdk.FieldDisplayMode
import com.pelveno.multisignmodule.ui.signaturessdk.FieldType
import com.pelveno.multisignmodule.ui.signaturessdk.PdfViewBoundsProvider
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager

import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Implements the PDF viewer's listener interfaces; loadComplete, onTap, onPageChanged and
 * onPageScrolled below are those callbacks.
 */
class SignatureActivity : LocalizationActivity(), OnLoadCompleteListener, OnTapListener, OnPageChangeListener,
    OnPageScrollListener {

    lateinit var binding: PreviewPanelBinding

    /**
     * Null until the first loadComplete and again after onDestroy; every user checks for null, so
     * touches and taps before the document loads fall through or are ignored.
     */
    var signatureManager: SignatureManager? = null
    var signatureFilePath: String? = null
    /**
     * Page total last reported by the viewer; zero or less hides the page counter.
     */
    var pageCount = 0
    var isExternal = false

    lateinit var savedAdapter: FileListAdapter

    /**
     * The image placed by a signature-mode tap; onTap treats a null or recycled bitmap as missing.
     */
    var bitmap: Bitmap? = null
    var selectedFieldId: String? = null
    /**
     * Style applied to new text fields; while null, text-mode taps only show a toast.
     */
    var textFormat: TextConfig? = null
    var editingFieldId: String? = null
    /**
     * Animator on freehandSignature's scale; resetRootScale cancels it and puts the scale back to
     * 1.
     */
    var animator: ObjectAnimator? = null
    var isProcessing = false
    var dialog: Dialog? = null
    /**
     * confirmDiscard asks before finishing only when this is positive; zero or less finishes at
     * once.
     */
    var changeCount = 0
    // The state renderer's caches: the hint banner's last text, the selected signature's path, and
    // whether a saved signature was auto-selected once.
    var lockedSourcePath: String? = null
    var folderId: String? = null
    var hasChanges = false

    /**
     * A caller waiting for a result gets the saved document back; otherwise the viewer opens it.
     */
    val openViewerAfterSave: Boolean get() = callingActivity == null

    lateinit var backPressedCallback: BackPressHandler

    /**
     * Created through Koin on first access; NONE skips synchronisation, so this must only be read
     * from the main thread.
     */
    val viewModel: ScanViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ScanViewModel>()
    }

    /**
     * Kept as a field so onDestroy can remove this exact instance from freehandSignature's queued
     * callbacks.
     */
    val hideRunnable = HintBannerAnimator(this, 2)

    val defaultColor = StyleDefaults.defaultFontResId

    /**
     * The launchers are registered while the activity is constructed, as the Activity Result API
     * requires before the activity starts; the three differ only in the number passed to
     * SignatureResultHandler.
     */
    val imageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SignatureResultHandler(this, 1))

    val documentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SignatureResultHandler(this, 2))

    val fileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SignatureResultHandler(this, 0))

    /**
     * The checks run in order and the first that consumes the event returns true, so that touch
     * never reaches later checks or the PDF view underneath.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val manager = signatureManager
        if (manager != null) {
            // The overlays consume touches on their toolbar, delete icon and resize corners first
            if (manager.isToolbarActionClicked(ev)) {
                return true
            }
            if (manager.isDeleteIconClicked(ev)) {
                return true
            }
            if (manager.handleCornerResizeTouch(ev)) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PreviewPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, 2131099780)
        AppUtils.applyInsets(this, false, binding.root)
        AppUtils.setNavigationBarAppearance(Color.WHITE, this, false)
        // Extras use the companion's keys, except the folder id, which uses a literal key; the
        // page defaults to 0 and the external flag to false.
        val filePath = intent.getStringExtra(EXTRA_SIGNATURE_FILE_PATH)
        isExternal = intent.getBooleanExtra(EXTRA_SIGNATURE_IS_EXTERNAL, false)
        val initialPageIndex = intent.getIntExtra(EXTRA_SIGNATURE_PAGE, 0)
        val password = intent.getStringExtra(EXTRA_SIGNATURE_PASSWORD)
        val folderId = intent.getStringExtra("folder_id")
        val lockedSourcePath = intent.getStringExtra(EXTRA_SIGNATURE_LOCKED_SOURCE_PATH)

        // A null or empty path ends the screen before any listeners are set or actions are sent,
        // so the view model never sees a screen entry.
        if (filePath.isNullOrEmpty()) {
            showCustomToast(getString(R.string.unable_sign_file), true)
            finish()
            return
        }
        val toolbar = binding.headerContainer.root as Toolbar
        toolbar.title = getString(R.string.add_signature)
        toolbar.navigationIcon = ContextCompat.getDrawable(this, 2131231479)
        toolbar.setNavigationOnClickListener(SignatureClickHandler(this, 3))
        binding.headerContainer.actionText.setOnClickListener(SignatureClickHandler(this, 4))
        binding.footerLeft.setOnClickListener(SignatureClickHandler(this, 0))
        binding.footerCenter.setOnClickListener(SignatureClickHandler(this, 1))
        binding.footerRight.setOnClickListener(SignatureClickHandler(this, 2))

        // The saved-signature strip scrolls horizontally.
        savedAdapter = FileListAdapter(SignatureOverlayHandler(this, 1), SignatureOverlayHandler(this, 2))
        val listView = binding.listView as RecyclerView
        listView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        listView.adapter = savedAdapter
        binding.toolName.setOnClickListener(SignatureClickHandler(this, 5))

        // Registered with this activity as lifecycle owner, so the dispatcher drops it when the
        // activity is destroyed.
        backPressedCallback = BackPressHandler(this, 10)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // The state renderer loads the PDF and shows the saved signatures; the effects open the
        // create screen, the viewer or an error.
        lifecycleScope.launch { RenderStateLauncher(this@SignatureActivity).execute() }
        lifecycleScope.launch { ViewModelStateLauncher(this@SignatureActivity).execute() }

        // Hides the saved-signature strip for any state whose list is empty, including states
        // emitted before any signatures load.
        lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                binding.listView.visibility = if (state.savedSignatures.isEmpty()) View.GONE else View.VISIBLE
            }
        }

        // The screen-entry action is sent before the mode is set to SIGN.
        viewModel.onAction(
            ScreenEnteredWithFile(filePath, isExternal, password, initialPageIndex, folderId, lockedSourcePath)
        )
        viewModel.onAction(SelectMode(ActionType.SIGN))
        EventsTree.logEvent("signature_screen_shown")
    }

    fun confirmDiscard() {
        if (changeCount <= 0) {
            finish()
            return
        }
        val title = getString(R.string.discard_changes)
        val errorMsg = getString(R.string.discard_changes_message)

        // Only the dialog's confirm callback finishes the activity.
        BitmapSaver.showConfirmDialog(this, title, errorMsg) { finish() }
    }

    /**
     * Can be called when no animation is running; a null animator is skipped and the scale is
     * still reset.
     */
    fun resetRootScale() {
        animator?.cancel()
        animator = null
        binding.freehandSignature.scaleX = 1.0f
        binding.freehandSignature.scaleY = 1.0f
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending hint callback and any view animation so none runs against a
        // destroyed activity.
        binding.freehandSignature.removeCallbacks(hideRunnable)
        binding.freehandSignature.animate().cancel()

        resetRootScale()
        if (dialog?.isShowing == true) dialog?.dismiss()
        dialog = null

        // Only drops the reference; the bitmap is not recycled here.
        bitmap = null
        signatureManager?.cleanup()
        signatureManager = null
    }

    /**
     * The null check builds the manager and its two collectors only once, even if this callback
     * runs again; the page total and counter update on every call.
     */
    override fun loadComplete(totalPages: Int) {
        if (signatureManager == null) {
            val boundsProvider = PdfViewBoundsProvider(binding.pdfView)
            val manager = SignatureManager(
                this,
                boundsProvider,
                binding.pdfContainer as FrameLayout,
                FieldDisplayMode.SIGNATURE_MODE,
                false
            )
            manager.onEditButtonBoxClicked = SignatureOverlayHandler(this, 0)
            manager.onFieldDeleted = AppModule(8) as (com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay) -> Unit
            // The selection callback receives both the manager and the activity.
            manager.onSelectionChanged = ActionDispatcher(20, manager, this) as (String?) -> Unit
            signatureManager = manager
            // The placed-field count enables save.
            lifecycleScope.launch { SignatureCountLauncher(this@SignatureActivity, manager).execute() }
            lifecycleScope.launch {
                // Keeps the overlays aligned with the document while the state changes
                viewModel.uiState.collect {
                    manager.repositionOverlays()
                }
            }
        }
        // Example: a 5-page file opened on index 0 shows page 1 of 5.
        pageCount = totalPages
        updatePageIndicator(binding.pdfView.currentPage)
        // Posting defers the call until after the current callback returns on the main thread.
        binding.pdfContainer.post(HintBannerAnimator(this, 1))
    }

    /**
     * The viewer reports a zero-based page; the total is refreshed too, then the overlays follow
     * the new page.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {
        this.pageCount = pageCount
        updatePageIndicator(page)
        signatureManager?.repositionOverlays()
    }

    override fun onPageScrolled(signaturePage: Int, positionOffset: Float) {
        signatureManager?.repositionOverlays()
    }

    /**
     * Example: index 2 with pageCount 10 passes 3 and 10 to page_of_total.
     */
    fun updatePageIndicator(signaturePosition: Int) {
        if (pageCount <= 0) {
            binding.counterText.visibility = View.GONE
            return
        }
        binding.counterText.text = getString(R.string.page_of_total, signaturePosition + 1, pageCount)
        binding.counterText.visibility = View.VISIBLE
    }

    /**
     * Sets the text first, then the font, colour, size, bold, italic and alignment, all keyed by
     * the field id; does nothing before the manager exists.
     */
    fun applyFieldStyle(fieldName: String, config: TextConfig) {
        val manager = signatureManager ?: return
        manager.updateFieldTextContent(fieldName, config.text)
        manager.updateFieldFormatting(
            fieldName,
            config.fontRes,
            config.color,
            config.size,
            config.bold,
            config.italic,
            config.alignment
        )
    }

    override fun onTap(event: MotionEvent?): Boolean {
        // Returns false only for a null event or a missing manager, leaving the tap to the viewer;
        // every other path returns true.
        event ?: return false
        val manager = signatureManager ?: return false

        // Modes by position: signature, text, date (ActionType's NONE comes first)
        when (viewModel.uiState.value.activeMode.ordinal - 1) {
            0 -> {
                val bm = bitmap
                if (bm != null && !bm.isRecycled) {
                    manager.handleTap(event.x, event.y, bm)
                    return true
                }
                // If saved signatures exist but none is loaded as a bitmap, the user is asked to
                // pick one; with no saved signatures, the add-signature prompt is shown.
                if (viewModel.uiState.value.savedSignatures.isNotEmpty()) {
                    showCustomToast(getString(R.string.add_signature_before_proceeding), true)
                    return true
                }
                showCustomToast(getString(R.string.add_signature), true)
                return true
            }

            1 -> {
                val config = textFormat
                if (config == null) {
                    showCustomToast(getString(R.string.please_select_text_signature), true)
                    return true
                }
                // A null result means no text field was placed, so no style is applied.
                val ss = manager.handleTapForFieldBox(event.x, event.y, FieldType.TEXT)
                if (ss != null) {
                    applyFieldStyle(ss.id, config)
                }
            }

            2 -> {
                val fieldData = manager.handleTapForFieldBox(event.x, event.y, FieldType.DATE)
                if (fieldData != null) {
                    // The date is taken when the tap happens, as a two-digit day, the month
                    // abbreviated in the default locale, and a four-digit year.
                    val timestamp =
                        SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(System.currentTimeMillis())
                    manager.updateFieldDateText(fieldData.id, timestamp)
                    EventsTree.logEvent("reader_screen_singature_date_added")
                    return true
                }
            }
        }
        // Any other mode, such as NONE, which maps to -1, consumes the tap without placing
        // anything.
        return true
    }

    companion object {
        // Read by ShowSignaturesTask (the class's init marker).
        const val initFlag = 0
        /**
         * onCreate reads these keys, so a launching intent must put its extras under the same
         * strings.
         */
        private const val EXTRA_SIGNATURE_FILE_PATH = "extra_signature_file_path"
        private const val EXTRA_SIGNATURE_IS_EXTERNAL = "extra_signature_is_external"
        private const val EXTRA_SIGNATURE_PAGE = "extra_signature_page"
        private const val EXTRA_SIGNATURE_PASSWORD = "extra_signature_password"
        private const val EXTRA_SIGNATURE_LOCKED_SOURCE_PATH = "extra_signature_locked_source_path"
    }
}
