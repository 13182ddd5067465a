/*
 * Shows the scanned pages in a pager where each page's crop corners can be adjusted, and keeps the
 * fragment's own page list in step with the editor view model's page store. onViewCreated wires
 * the adapter, the flow collectors and the buttons. syncModels and onHiddenChanged reconcile
 * croppingModels with the store by uniqueId. The current page always comes from eventDispatcher's
 * uiState, and each page move sends PageSelectedEvent before setting the pager item. The done
 * action checks credits for extract-text scans, then startExtraction cuts the current page to a
 * file off the main thread and opens either the OCR screen or the filter screen.
 */
package app.filter

import com.google.firebase.analytics.FirebaseAnalytics
import app.analytics.AnalyticsHelper
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.core.view.doOnLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import com.syneza.cam.scanner.free.utils.EventsTree
import app.ui.AppUtils
import app.cropping.CroppingAdapter
import app.core.DispatchingLambda
import app.editor.action.BackPressed
import app.editor.action.DiscardChanges
import app.editor.action.EntryContextReceived
import app.editor.action.PageSelectedEvent
import app.editor2.EditorViewModel2
import app.pdf3.CroppingHelper
import app.pdf3.UserSource
import app.pdf3.documentTypeToKey
import com.hm.admanagerx.isPremium
import geometry.isCroppedQuad
import geometry.isValidQuad
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.android.ext.android.inject
import credits.PaywallCredits
import app.ui.binding.FragmentCroppingBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger3 as AppLogger
import paywall.CameraXDecisionHandler
import paywallmodel.CreditAction
import paywallmodel.CreditAllowed
import paywallmodel.CreditRestricted
import screen.ScreenType
import shared.SharedViewModel
import sharedevent.ScreenViewedEvent
import app.pdf3.BitmapUtils

import app.pdf3.ScanUtils
import app.util8.ViewUtils

/**
 * Most view work goes through binding?, so calls that arrive after onDestroyView do nothing
 * instead of touching a released view.
 */
class CroppingFragment : Fragment() {

    /**
     * Created in onCreateView and set to null at the end of onDestroyView.
     */
    var binding: FragmentCroppingBinding? = null
    /**
     * Built only in onViewCreated when binding is non-null, so methods that can run earlier or
     * later check ::croppingAdapter.isInitialized first.
     */
    lateinit var croppingAdapter: CroppingAdapter

    var cropCount = 0
    var job: Job? = null
    var loadJob: Job? = null
    /**
     * The folder filesDir/PDF Scanner/.temp, created in onViewCreated; it stays null if no context
     * was attached then, and it is passed to both the adapter and the crop save.
     */
    var tempDir: File? = null
    var isPending = false
    /**
     * Activity-scoped state shared with the other editor screens: entry options, the page store
     * (pageManager.croppingModels) and a one-shot pendingScrollPosition.
     */
    val viewModel: EditorViewModel by activityViewModels()

    /**
     * Set true by a delete or a pending scroll and reset when the fragment is hidden;
     * onBackPressed sends it with BackPressed.
     */
    var isModified = false
    /**
     * This same list object is handed to CroppingAdapter, so the pager and the fragment always see
     * the same pages; entries taken from the store are copies.
     */
    val croppingModels = ArrayList<CroppingModel>()
    var cameraUri: Uri? = null
    /**
     * Its uiState.currentPosition is the only record of the selected page, read through
     * getCurrentIndex.
     */
    val eventDispatcher: EditorViewModel2 by activityViewModel()

    /**
     * NONE skips locking; in the code shown it is read only from onViewCreated, on the main
     * thread.
     */
    private val sharedViewModel: SharedViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity())[SharedViewModel::class.java]
    }
    /**
     * Lazy, so PaywallCredits is first built on the first done tap and then reused.
     */
    private val creditsProvider = lazy {
        PaywallCredits((context ?: requireActivity()) as Activity)
    }
    /**
     * The first lambda runs the stored paywallCallback and clears it, so one paywall outcome
     * resumes at most one pending extraction; all three decision callbacks do nothing.
     */
    private val decisionHandler = CameraXDecisionHandler(this, {
        paywallCallback?.invoke()
        paywallCallback = null
    }, object : CameraXDecisionHandler.DecisionCallbacks {
        override fun onMinimumCreditsCheck() {}
        override fun onDecisionStarted() {}
        override fun onDecisionFinished() {}
    })
    /**
     * Set only when a credit decision asks for the paywall; it holds the extraction that should
     * run afterwards.
     */
    var paywallCallback: (() -> Unit)? = null
    /** The OCR quota's settings that an extract-text crop hands the OCR screen (LaunchOcrScreen). */
    val ocrPopupUseCase: app.billing.usecase.PageContentLoader by inject()
    /**
     * A full-screen dialog the user cannot cancel, shown while a crop is being saved and dismissed
     * on the main thread when it ends or when the view is destroyed.
     */
    var progressDialog: Dialog? = null
    /**
     * True only for camera entries (set at the end of onViewCreated); it picks the back analytics
     * event and is passed to the discard dialog.
     */
    var isExtracting = false
    val screenName = "cropping_screen"
    /**
     * Read and cleared at done: when true, one of two crop-tap events is logged, depending on the
     * current crop label.
     */
    var autoCropRequested = false
    /** How often retake was tapped (CropClickListener 1 counts it; done logs it as the attempts, ResetAttemptsCoroutine). */
    var retakeCount = 0
    /** The analytics that done logs the attempts to (FragmentDependencyProvider 3). */
    val analyticsLazy = lazy { FragmentDependencyProvider(this, 3)() as FirebaseAnalytics }
    var _backPressed = false
    /**
     * Replaced in onViewCreated with "opened_pdf_ocr" when the screen was opened from the PDF
     * viewer; sent with the analytics events and the discard dialog.
     */
    var entryPointName = "ocr_scanner"
    /**
     * Held only between onAttach and onDetach, so background work reads it again before each use
     * and stops when it is null.
     */
    var attachedContext: Context? = null

    fun logDebug(message: String) {
        AppLogger.log("CroppingSection", "CroppingSection CroppingFragment $message")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onDetach() {
        super.onDetach()
        this.attachedContext = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A fresh binding for each view; onDestroyView drops it.
        binding = FragmentCroppingBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logDebug("onViewCreated start")
        // mkdirs runs only when the folder is missing, so a folder kept from an earlier session is
        // reused.
        attachedContext?.let { ctx ->
            val filesDir = ctx.filesDir
            val tempDirVal = File(filesDir, "PDF Scanner/.temp")
            if (!tempDirVal.exists()) tempDirVal.mkdirs()
            tempDir = tempDirVal
            logDebug("initializeDirectories tempDir=${tempDirVal.absolutePath}")
        }
        // Built once per view so that startExtraction only has to set the text and show it.
        attachedContext?.let { ctx ->
            progressDialog = Dialog(ctx, R.style.FullScreenDialogTheme).apply {
                setContentView(R.layout.item_loading_indicator)
                setCancelable(false)
            }
        }
        // The entry context is sent before the collectors below start, so the dispatcher knows the
        // source and flow before the first page state arrives.
        val entryState = viewModel.options.value
        eventDispatcher.onIntent(
            EntryContextReceived(
                entryState.userSource,
                entryState.mIsUserFromScanId,
                entryState.mIsUserFromSignature,
                entryState.openFilterFlow
            )
        )
        binding?.let {
            // The pager's pages: each shows its image with the crop corners over it.
            croppingAdapter = CroppingAdapter(
                requireContext(), croppingModels, viewLifecycleOwner.lifecycleScope, tempDir,
                CropModelListener(this, 0), DispatchingLambda(this, 1),
                LifecycleOwnerProvider(this, 4), LifecycleOwnerProvider(this, 4), null, CropModelListener(this, 1)
            )
            it.viewPager.adapter = croppingAdapter
            // A swipe selects the page shown (PageChangeListener 0), as the page buttons do.
            it.viewPager.registerOnPageChangeCallback(PageChangeListener(0, this, it))
            // Each store emission goes through syncModels; the first list lands in the empty
            // croppingModels as added pages.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.pageManager.croppingModels.collect { models -> syncModels(models) }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Each page-state change refreshes the crop label, the "n/total" counter and the
                // arrows for the new position.
                eventDispatcher.uiState.collect { pagerState ->
                    updateCropState(pagerState.currentPosition)
                    updateImageCounter()
                    updateNavigationButtons()
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Changed entry options show retake and delete again for sources other than the
                // camera.
                viewModel.options.collect { updateRetakeVisibility() }
            }
            // Back with pages that may have been edited (the pager's DiscardChanges) asks whether to discard them.
            viewLifecycleOwner.lifecycleScope.launch {
                eventDispatcher.eventFlow.collect { event ->
                    val entry = viewModel.options.value
                    if (event is DiscardChanges) CroppingHelper.showDiscardDialog(requireActivity() as EditorActivity,
                        entry.selectedDocumentType, entry.userSource, true, isExtracting, entry.selectedDocumentType, entryPointName)
                }
            }
            val isCamera = (viewModel.options.value.userSource == UserSource.CAMERA)
            // Camera scans are titled "new scan"; otherwise the old document's title is used, or
            // pdf_ocr when that title is missing or blank.
            val headerText = if (isCamera) {
                getString(R.string.new_scan)
            } else {
                viewModel.options.value.oldDocument?.doc_title?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.pdf_ocr)
            }
            it.tvTitle.text = headerText
            // The camera flow uses the done button as its only action and hides extract text,
            // retake and delete.
            if (isCamera) {
                it.ibCropDone.text = getString(R.string.new_scan)
                ViewUtils.postVisible(it.ibCropDone)
                ViewUtils.postGone(it.flExtractText)
                ViewUtils.postGone(it.ibRetake)
                ViewUtils.postGone(it.ivDeleteCropping)
            }

            // This call only ever shows views, so the camera's hidden retake and delete stay
            // hidden.
            updateRetakeVisibility()
            if (!isCamera) {
                ViewUtils.postVisible(it.flExtractText)
            }
        }
        // Chosen after the collectors are launched; they run later, so the discard dialog already
        // gets this value.
        entryPointName = if (viewModel.options.value.isFromPdfViewer) {
            "opened_pdf_ocr"
        } else {
            "ocr_scanner"
        }
        binding?.apply {
            backButton.setOnClickListener { onBackPressed() }
            ibRetake.setOnClickListener(CropClickListener(this@CroppingFragment, 1))
            previousImage.setOnClickListener { scrollToPreviousPage() }
            cropText.setOnClickListener(CropClickListener(this@CroppingFragment, 3))
            // Done goes through the credit and crop checks in onExtractTextClick before anything
            // is saved.
            ibCropDone.setOnClickListener { onExtractTextClick() }
            autoCropTooltip.setOnClickListener {
                AppUtils.showStyledToast(requireActivity(), getString(R.string.auto_crop_tooltip), false)
            }
            ivForwardCropping.setOnClickListener { scrollToNextPage() }
            ivBackCropping.setOnClickListener { scrollToPreviousPage() }
            ivDeleteCropping.setOnClickListener { deleteSelectedImage() }
        }
        binding?.let {
            val anim = it.lottieView
            // Recorded once for each view creation, not on each onHiddenChanged.
            sharedViewModel.onEvent(ScreenViewedEvent(ScreenType.CROP))
            viewLifecycleOwner.lifecycleScope.launch {
                anim.playAnimation()
            }
        }
        updateOfflineBanner()
        isExtracting = (viewModel.options.value.userSource == UserSource.CAMERA)
        // Runs again after the first layout, when the pager's position and the page count are
        // settled.
        binding?.clContent?.let { layout ->
            layout.doOnLayout { updateNavigationButtons() }
        }
    }

    /**
     * Acts only when hosted by EditorActivity: the dispatcher gets BackPressed with isModified,
     * and then exactly one back event is logged, camera or result.
     */
    fun onBackPressed() {
        if ((attachedContext as? EditorActivity) != null) {
            _backPressed = true
            eventDispatcher.onIntent(BackPressed(isModified))
            if (isExtracting) {
                AnalyticsHelper.logEvent(
                    "entry_point_name",
                    entryPointName,
                    EventsTree.Companion,
                    "a_ocr_crop_screen_backpress_tap"
                )
                return
            }
            // The result event carries the selected document type as its tab key.
            val fileType = documentTypeToKey(viewModel.options.value.selectedDocumentType)
            AnalyticsHelper.logEvent(
                "selected_tab_name",
                fileType,
                EventsTree.Companion,
                "a_result_crop_screen_backpress_tap"
            )
        }
    }

    /**
     * Hiding stops the adapter's detection job. Showing restarts detection, drops local pages that
     * the store no longer has, copies filter and rotation values from the store and applies any
     * pending scroll.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            isModified = false
            if (::croppingAdapter.isInitialized) {
                val adapter = croppingAdapter
                adapter.job?.cancel()
                adapter.job = null
                adapter.detectionStarted = false
            }
        } else {
            if (::croppingAdapter.isInitialized) {
                croppingAdapter.startDetection()
            }
            if (croppingModels.isNotEmpty()) {
                val collectedModels = viewModel.pageManager.croppingModels.value
                if (croppingModels.size > collectedModels.size) {
                    // Example: local [a,b,c] and store [a,c] give validIds {a,c} and indices [1],
                    // so page b goes. Removing in descending order keeps the later indices valid.
                    val validIds = collectedModels.asSequence().map { it.uniqueId }.toHashSet()
                    val indices = croppingModels.indices
                        .filter { !validIds.contains(croppingModels[it].uniqueId) }
                        .sortedDescending()
                    if (indices.isNotEmpty()) {
                        for (idx in indices) {
                            removeModelAt(idx)
                        }
                        // When no page is left, the screen closes its activity instead of showing
                        // an empty pager.
                        if (croppingModels.isEmpty()) {
                            (attachedContext as? EditorActivity)?.finish()
                        } else {
                            // Clamped, so selecting the last page and then removing it selects the
                            // new last page: position 2 of two remaining becomes 1.
                            val prev = getCurrentIndex().coerceIn(0, croppingModels.size - 1)
                            eventDispatcher.onIntent(PageSelectedEvent(prev))
                            binding?.apply { viewPager.setCurrentItem(prev, false) }
                            updateImageCounter()
                            updateNavigationButtons()
                        }
                    }
                }
                val store = viewModel.pageManager.croppingModels.value
                // The values are copied by position, which needs matching order, so this runs only
                // when the two lists have the same size.
                if (store.size == croppingModels.size) {
                    var i = 0
                    for (item in store) {
                        if (i >= 0 && i < croppingModels.size) {
                            // Only filter name, filter index and rotation are taken from the
                            // store; crop corners and URIs keep their local values.
                            item.let { src ->
                                croppingModels[i].apply {
                                    filterName = src.filterName
                                    selectedFilterIndex = src.selectedFilterIndex
                                    rotationCode = src.rotationCode
                                }
                            }
                        }
                        i++
                    }
                }
                updateOfflineBanner()
                // Runs after the reconciliation, so the pending index is clamped against the final
                // page count.
                scrollToPendingPage()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Premium status is read again on every resume, so the banner follows a purchase made on
        // another screen.
        updateOfflineBanner()
    }

    /**
     * Cancels detection and releases every holder's display, then empties the adapter's caches so
     * a new view starts with no stale holders, labels or points; binding is cleared last.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        progressDialog?.let { ViewUtils.dismissSafely(it) }
        if (::croppingAdapter.isInitialized) {
            val adapter = croppingAdapter
            adapter.job?.cancel()
            adapter.job = null
            adapter.detectionStarted = false
            adapter.holdersByPosition.values.forEach { it.releaseDisplay() }
            adapter.holdersByPosition.clear()
            adapter.currentHolder = null
            adapter.serializedIds.clear()
            adapter.labelById.clear()
            adapter.pointsById.clear()
        }
        binding = null
    }

    /**
     * Cuts one page to a file: it loads the edited image (tempUri), or the original when there is
     * none, bounded by the larger stored side. It scales that image to exactly bitmapWidth by
     * bitmapHeight so the corner map lines up, crops it and saves it. Example: 3000 by 4000 loads
     * with a bound of 4000 and is scaled to 3000 by 4000. It returns false at the first missing
     * value or failed step.
     */
    fun cropModelToFile(context: Context, model: CroppingModel): Boolean {
        val map = model.map ?: return false
        val width = model.bitmapWidth ?: return false
        val height = model.bitmapHeight ?: return false
        if (!isValidQuad(map)) return false
        val source = BitmapUtils.loadBitmap(context, model.tempUri ?: model.originalUri, maxOf(width, height))
            ?: return false
        val bitmap = CroppingHelper.cropBitmapWithPoints(Bitmap.createScaledBitmap(source, width, height, true), map)
            ?: return false
        try {
            return CroppingHelper.saveCroppedBitmapToModel(context, bitmap, model, tempDir)
        } finally {
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    /**
     * The diff runs on Default against a snapshot, since the live list may change on the main
     * thread meanwhile. Pages are then removed, replaced and appended in that order. Example:
     * local [a,b] and store [a,b',c] give changed [1] and added [c], so b is replaced with a copy
     * of b', c becomes index 2 and the counter reads "1/3".
     */
    suspend fun syncModels(models: List<CroppingModel>) {
        val snapshot = ArrayList(croppingModels)
        // Read before switching threads: while the fragment is hidden, missing pages are not
        // removed here but by onHiddenChanged when it is shown again.
        val hidden = isHidden
        // Changed positions, newly added models and ids that are no longer present
        val (changedIndices, addedModels, removedIds) = withContext(Dispatchers.Default) {
            val changed = ArrayList<Int>()
            val added = ArrayList<CroppingModel>()
            val removed = ArrayList<String>()
            val currentIds = snapshot.map { it.uniqueId }.toHashSet()
            snapshot.forEachIndexed { index, current ->
                val incoming = models.firstOrNull { it.uniqueId == current.uniqueId }
                if (incoming == null) {
                    if (!hidden) current.uniqueId?.let { removed.add(it) }
                } else if (incoming != current) {
                    changed.add(index)
                }
            }
            // New store pages keep the store's order and are appended after the existing local
            // pages.
            models.filterTo(added) { !currentIds.contains(it.uniqueId) }
            Triple(changed, added, removed)
        }
        if (removedIds.isNotEmpty()) {
            val indices = removedIds
                .mapNotNull { id -> croppingModels.indexOfFirst { it.uniqueId == id }.takeIf { it >= 0 } }
                .sortedDescending()
            // Descending, so each removal leaves the smaller indices still to be removed
            // unchanged.
            for (index in indices) {
                removeModelAt(index)
            }
            if (indices.isNotEmpty()) {
                val size = croppingModels.size
                if (size == 0) {
                    (attachedContext as? EditorActivity)?.finish()
                    return
                }
                val page = getCurrentIndex().coerceIn(0, size - 1)
                eventDispatcher.onIntent(PageSelectedEvent(page))
                binding?.viewPager?.setCurrentItem(page, false)
            }
        }
        if (changedIndices.isNotEmpty() && ::croppingAdapter.isInitialized) {
            for (index in changedIndices) {
                // The bounds check skips positions that no longer exist after the removals above.
                if (index >= 0 && index < croppingModels.size) {
                    models.firstOrNull { it.uniqueId == croppingModels[index].uniqueId }
                        ?.let { croppingModels[index] = it.copy() }
                    croppingAdapter.notifyItemChanged(index)
                }
            }
        }
        if (addedModels.isNotEmpty()) {
            // Taken before addAll, so the insert notice covers exactly the new positions.
            val start = croppingModels.size
            croppingModels.addAll(addedModels.map { it.copy() })
            if (::croppingAdapter.isInitialized) {
                croppingAdapter.notifyItemRangeInserted(start, addedModels.size)
            }
            updateImageCounter()
            updateNavigationButtons()
        }
        if (removedIds.isNotEmpty()) {
            updateImageCounter()
            updateNavigationButtons()
        }
    }

    fun updateImageCounter() {
        binding?.apply {
            // Shows position plus one over the count: index 0 of 3 reads "1/3".
            tvCroppingImageIndex.setText("${getCurrentIndex() + 1}/${croppingModels.size}")
        }
    }

    private fun scrollToPreviousPage() {
        val i = getCurrentIndex()
        // Does nothing on the first page; the dispatcher is told first and the pager then jumps
        // without animation.
        if (i > 0) {
            val index = i - 1
            eventDispatcher.onIntent(PageSelectedEvent(index))
            binding?.apply { viewPager.setCurrentItem(index, false) }
        }
    }

    private fun scrollToNextPage() {
        val i = getCurrentIndex()
        // Does nothing on the last page, so the index never passes size - 1.
        if (i < croppingModels.size - 1) {
            val index = i + 1
            eventDispatcher.onIntent(PageSelectedEvent(index))
            binding?.apply { viewPager.setCurrentItem(index, false) }
        }
    }

    /**
     * The pending value is cleared before use, so one request scrolls only once. It is clamped: 5
     * with three pages gives 2, and an empty list gives 0.
     */
    fun scrollToPendingPage() {
        val pendingFlow = viewModel.pendingScrollPosition
        val pending = pendingFlow.value
        pendingFlow.value = null
        if (pending != null) isModified = true
        updateRetakeVisibility()
        if (pending == null) return
        val index = pending.coerceIn(0, (croppingModels.size - 1).coerceAtLeast(0))
        binding?.viewPager?.setCurrentItem(index, false)
        eventDispatcher.onIntent(PageSelectedEvent(index))
    }

    private fun deleteSelectedImage() {
        // The page is captured before it is removed, so the same page is then deleted from the
        // store.
        val deleted = croppingModels.getOrNull(getCurrentIndex())
        removeModelAt(getCurrentIndex())
        // The page leaves the page store too (done pushes this list into the store, which keeps the pages it is not
        // given); after the screen's own removal, since the screen drops at once what the store drops.
        deleted?.let { viewModel.deleteModels(listOf(it)) }
        if (croppingModels.isEmpty()) {
            (attachedContext as? EditorActivity)?.finish()
            return
        }
        // Deleting the last of three pages at index 2 moves the selection to 1.
        val page = getCurrentIndex().coerceIn(0, croppingModels.size - 1)
        isModified = true
        eventDispatcher.onIntent(PageSelectedEvent(page))
        binding?.viewPager?.setCurrentItem(page, false)
        updateImageCounter()
        updateNavigationButtons()
    }

    /**
     * When the adapter exists it removes the item from the shared list itself; otherwise the item
     * is removed here only when the index is in range.
     */
    fun removeModelAt(index: Int) {
        if (::croppingAdapter.isInitialized) {
            croppingAdapter.removeItem(index)
            return
        }
        if (index in croppingModels.indices) {
            croppingModels.removeAt(index)
        }
    }

    /**
     * This only shows views and never hides them; camera entries are left as they are.
     */
    fun updateRetakeVisibility() {
        val b = binding
        if (b != null && !(viewModel.options.value.userSource == UserSource.CAMERA)) {
            ViewUtils.postVisible(b.ibRetake)
            ViewUtils.postVisible(b.ivDeleteCropping)
        }
    }

    fun showAutoCropLabel() {
        binding?.cropText?.text = getString(R.string.auto_crop)
        binding?.cropText?.setCompoundDrawablesWithIntrinsicBounds(
            0, R.drawable.ic_auto_crop_click, 0, 0
        )
    }

    fun showManualCropLabel() {
        binding?.cropText?.text = getString(R.string.manual_crop)
        binding?.cropText?.setCompoundDrawablesWithIntrinsicBounds(
            0, R.drawable.ic_manual_crop_click, 0, 0
        )
    }

    /**
     * The label comes from the first source that gives an answer: the adapter's stored label for
     * the page's id, then the live polygon checked against the image bounds, then the page's saved
     * corner map. When none of them gives one, the label is manual.
     */
    fun updateCropState(position: Int) {
        if (!::croppingAdapter.isInitialized) return
        val adapter = croppingAdapter
        val model = adapter.croppingModels.getOrNull(position)
        val cropMode = model?.let { adapter.labelById[it.uniqueId] }
        val isAutoCropped: Boolean? = if (cropMode != null) {
            // Only the exact label "Auto Crop" counts as auto; any other stored label shows
            // manual.
            cropMode == "Auto Crop"
        } else {
            val holder = adapter.holdersByPosition[position]
            // The holder must still be bound to this position; a recycled holder would report
            // another page's corners.
            if (holder != null && holder.position == position) {
                val bitmap = holder.displayBitmap
                if (bitmap != null) {
                    val points = holder.binding.polygonOutline.getPoints()
                    if (points != null) {
                        // The outline's view points are mapped to image pixels so isCroppedQuad
                        // can test them against the image size.
                        val mapped = ScanUtils.getImagePointsFromPolygon(
                            holder.binding.ivMain,
                            holder.binding.polygonOutline,
                            points,
                            bitmap
                        )
                        if (mapped != null) {
                            // The stored dimensions are preferred because the saved crop uses
                            // them; the displayed bitmap's size is used only when they are
                            // missing.
                            val w = model?.bitmapWidth ?: bitmap.width
                            val h = model?.bitmapHeight ?: bitmap.height
                            isCroppedQuad(w, h, mapped)
                        } else null
                    } else null
                } else null
            } else null
        }
        if (isAutoCropped != null) {
            if (isAutoCropped) showAutoCropLabel() else showManualCropLabel()
            return
        }
        // Fall back to the stored crop points of the model
        val cm = croppingModels.getOrNull(position)
        val map = cm?.map
        val w = cm?.bitmapWidth
        val h = cm?.bitmapHeight
        if (map != null && w != null && h != null) {
            if (isCroppedQuad(w, h, map)) showAutoCropLabel() else showManualCropLabel()
            return
        }
        showManualCropLabel()
    }

    fun onExtractTextClick() {
        val ctx = attachedContext ?: return
        // -1 means the value has never been stored. The first tap seeds it with the config's
        // freeCredits: with 3 free credits, 3 is stored and used.
        val stored = PreferenceManager.getDefaultSharedPreferences(ctx)
            .getInt("auto_ocr_credits_count", -1)
        val credits = if (stored >= 0) stored else {
            val info = creditsProvider.value.creditsSource.currentConfig()
            PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putInt("auto_ocr_credits_count", info.freeCredits)
                .apply()
            info.freeCredits
        }
        // Only an event is logged here for free users who have no credits left; nothing in this
        // method shows an ad.
        if (credits == 0 && !ctx.isPremium()) {
            EventsTree.trackEvent(
                "a_interstitial_ad_request",
                mapOf("action" to "detect_manually_press", "screen_name" to screenName)
            )
        }
        if (autoCropRequested) {
            // The auto-crop label logs the no-crop event and the manual label logs the auto-crop
            // event.
            if (binding?.cropText?.text == getString(R.string.auto_crop)) {
                AnalyticsHelper.logEvent(
                    "entry_point_name",
                    entryPointName,
                    EventsTree.Companion,
                    "a_ocr_crop_screen_no_crop_tap"
                )
            } else {
                AnalyticsHelper.logEvent(
                    "entry_point_name",
                    entryPointName,
                    EventsTree.Companion,
                    "a_ocr_crop_screen_auto_crop_tap"
                )
            }
        }
        autoCropRequested = false
        AnalyticsHelper.logEvent(
            "entry_point_name",
            entryPointName,
            EventsTree.Companion,
            "a_ocr_crop_screen_extract_text_tap"
        )
        // Checked again because the user can leave while analytics and preferences run.
        val context = attachedContext ?: return
        if (!::croppingAdapter.isInitialized || croppingModels.isEmpty()) {
            AppUtils.showStyledToast(requireActivity(), getString(R.string.no_images_to_crop), false)
            return
        }
        val current = getCurrentIndex()
        val model = croppingModels.getOrNull(current)
        // The adapter's live corners win over the saved map, so unsaved drags on the current page
        // are the ones checked.
        val polygon = croppingAdapter.getCurrentPoints(current) ?: model?.map
        if (polygon == null || !isValidQuad(polygon)) {
            AppUtils.showStyledToast(requireActivity(), getString(R.string.please_crop_before_proceeding), false)
            return
        }
        // On the initial camera launch, extraction starts without any credit decision; so does every scan that is not
        // an extract-text one (the OCR credits gate only the OCR screen, as the pending CropClickListener 4's done rule has it).
        if ((viewModel.options.value.userSource == UserSource.CAMERA) || !viewModel.options.value.isUserFromExtractText) {
            startExtraction()
            return
        }
        // The decision uses the credit count read above, which may be the value just seeded.
        val decision = creditsProvider.value.decide(credits, context.isPremium())
        when (decision) {
            CreditAllowed -> startExtraction()
            is CreditRestricted -> {
                // Only a PAYWALL outcome waits; the extraction then runs from paywallCallback when
                // the handler finishes. Any other restriction goes ahead at once.
                if (decision.action == CreditAction.PAYWALL) {
                    paywallCallback = { startExtraction() }
                    decisionHandler.handle(decision)
                } else {
                    startExtraction()
                }
            }
        }
    }

    /**
     * One page hides the arrows and counter, two or more show them, and with no pages neither
     * branch runs. Example: index 0 of 3 disables back and enables forward.
     */
    fun updateNavigationButtons() {
        val b = binding ?: return
        val size = croppingModels.size
        val container = b.clImageCounterIndex
        val counter = b.tvCroppingImageIndex

        val next = b.ivForwardCropping
        val prev = b.ivBackCropping
        if (size == 1) {
            ViewUtils.postInvisible(next)
            ViewUtils.postInvisible(prev)
            ViewUtils.postInvisible(counter)
            ViewUtils.postInvisible(container)
        } else if (size >= 2) {
            ViewUtils.postVisible(counter)
            ViewUtils.postVisible(next)
            ViewUtils.postVisible(prev)
            ViewUtils.postVisible(container)
        }
        val index = getCurrentIndex()
        val hasPrev = index != 0
        prev.isEnabled = hasPrev
        val hasNext = index < size - 1
        next.isEnabled = hasNext
    }

    fun updateOfflineBanner() {
        val ctx = attachedContext ?: return
        if (!isAdded || binding == null) return
        // The banner is shown for users who are not premium and hidden for premium users.
        if (!ctx.isPremium()) {
            binding?.let { ViewUtils.postVisible(it.offlineIndicator) }
        } else {
            binding?.let { ViewUtils.postGone(it.offlineIndicator) }
        }
    }

    /**
     * The index is taken on the main thread before the work starts. The crop runs on IO, and the
     * dialog and navigation run back on Main.
     */
    fun startExtraction() {
        if (!isAdded || attachedContext == null) return
        progressDialog?.let {
            val hint = it.findViewById<TextView>(R.id.progressText)
            hint?.text = getString(R.string.extracting_text)
            it.show()
        }
        val index = getCurrentIndex()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val ctx = attachedContext
            val model = croppingModels.getOrNull(index)
            var cropped = false
            if (ctx != null && model != null) {
                // The crop is saved only while a context is still attached and the page still
                // exists; otherwise cropped stays false.
                cropped = cropModelToFile(ctx, model)
            }
            withContext(Dispatchers.Main) {
                progressDialog?.let { ViewUtils.dismissSafely(it) }
                // An extract-text scan (Home's extract text, the camera's OCR tab) opens the OCR screen on the cut page.
                val path = model?.scaledCroppedFileUri?.path
                if (viewModel.options.value.isUserFromExtractText && ctx != null && cropped && path != null) {
                    // The OCR launch returns early, so such scans skip the store push and the
                    // filter screen.
                    return@withContext LaunchOcrScreen(this@CroppingFragment, ctx, path).run()
                }
                // The pages, with the corners set here, go to the page store (ResetAttemptsCoroutine), then on to the
                // filter screen, where they are filtered and saved.
                ResetAttemptsCoroutine(this@CroppingFragment).invoke(this)
                (attachedContext as? EditorActivity)?.showFilterFragment()
            }
        }
    }

    /**
     * A result for request 1994 with a "single file uri" extra replaces the current page's
     * tempUri, so the next crop loads the edited image; the position is read before the coroutine
     * is launched.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1994 && resultCode == Activity.RESULT_OK && data != null) {
            val outputUri: Uri? = data.getParcelableExtra("single file uri")
            if (outputUri != null) {
                val i = getCurrentIndex()
                if (attachedContext != null) {
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        // The page can be gone by the time the coroutine runs, so a missing index
                        // does nothing.
                        val model = croppingModels.getOrNull(i) ?: return@launch
                        croppingModels[i] = model.copy(tempUri = outputUri)
                        if (::croppingAdapter.isInitialized) {
                            croppingAdapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the dispatcher's state rather than the pager, so it is valid even while the view is
     * being rebuilt.
     */
    fun getCurrentIndex(): Int {
        val uiState = eventDispatcher.uiState.value
        return uiState.currentPosition
    }

}
