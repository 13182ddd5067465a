package app.filter

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.cropping.AdjustmentToolAdapter
import app.cropping.PageThumbnailAdapter
import app.enhance.AdjustmentConfig
import app.enhance.ImageEnhancer
import app.filters.createFilterProcessor
import app.billing.model.RequiresPremium2
import app.billing.usecase.PageContentLoader
import app.billing.usecase.QualityResolver
import app.editor.action.ConfirmSave
import app.editor.action.MaxSaveCancelled
import app.editor.action.MaxSaveConfirmed
import app.editor.action.ResumeMaxSave
import app.editor.action.SignatureClosed
import app.editor.action.TitleValidated
import app.editor.action.WatermarkApplied
import app.editor.action.WatermarkClosed
import app.editor.action.WatermarkImageSelected
import app.gallery.GalleryConfigHolder
import app.gallery.MimeTypeSets
import app.editor2.FolderSource
import app.export.ValidationResult
import app.editor.action.NavigateToShare
import app.editor.action.NothingToSave
import app.editor.action.PageBitmapUpdated
import app.editor.action.PagesChanged
import app.editor.action.SaveFailed
import app.editor.action.SaveRequested
import app.editor2.PendingShare
import app.editor2.WatermarkTab
import app.signature.action.ActionType
import app.reader.ClickHandler
import app.merge.ui.SearchTextWatcher
import app.watermark2.WatermarkPosition
import app.watermark2.WatermarkType
import app.camera.session.DocumentKind
import app.crop.CroppingManager
import app.export.ImageExporter
import app.imageusecase.StartAutoCroppingUseCase
import app.pdf3.FilterUtils
import app.pdf3.PolygonFilterThumbnail
import app.pdf3.SaveQuality
import app.pdf3.bindSizeEstimates
import app.pdf3.createPaywallIntent
import app.pdf3.estimateSizesForCrops
import app.pdf3.expandBottomSheet
import app.pdf3.setupQualityOptions
import app.task.AppDialog
import app.ui.binding.MainLayoutBinding
import app.ui.binding.MultiPanelBinding
import app.ui.binding.TwoTextBinding
import app.ui.binding.CroppingPagerBinding
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isPremium
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.model.AdjustmentTool
import com.syneza.cam.scanner.free.model.CroppingModel
import com.zhihu.matisse.ui.MyGalleryActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The editor's filter screen: shows the pages cropped and filtered as they will be saved (previous
 * and next move between them), lets a filter be chosen for the selected one, adds a page or retakes
 * the selected one through the camera, and saves all pages as a document.
 */
class FilterFragment : Fragment() {

    var binding: CroppingPagerBinding? = null
    /** The overlay manager of the signature panel; null while no signature is placed. */
    var signatureManager: SignatureManager? = null
    /** The adjustment tool the slider sets. */
    var adjustTool = AdjustmentTool.INTENSITY
    /** The adjust slider's drag preview (AdjustmentSeekListener 0): the page it starts from, the filter the intensity tool
     * redraws at the slider's strength, and the render in flight. */
    var previewBitmap2: android.graphics.Bitmap? = null
    var cropState: app.enhance.FilterProcessor? = null
    var applyJob: Job? = null

    /** The editor's entry view model (its options carry the document type that add and retake hand the camera). */
    val documentViewModel: EditorViewModel get() = (requireActivity() as EditorActivity).viewModel
    private val editor: EditorViewModel get() = documentViewModel
    private val pages: CroppingManager get() = editor.pageManager
    /** The filter screen's state holder (its `filterApplyToAll` is read by the page buttons). */
    private val stateViewModel: app.editor2.EditorViewModel by activityViewModel()
    /** The tools' badge state (the watermark button clears the watermark badge). */
    @get:JvmName("getToolBadges") val state: app.lottie.ui.ActionDispatcher by activityViewModel()
    private val pageAdapter = PagePreviewAdapter()
    /** The pager's pages (the adjust slider's drag preview shows its render there). */
    val filterAdapter: PagePreviewAdapter get() = pageAdapter
    /** The camera opened by add page; its image becomes a new page. */
    val retakeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 3))
    /** The camera opened by retake; its image replaces the selected page. */
    val retakePageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 4))
    /** The gallery opened by the watermark panel's image pick; its one image (a file path) becomes the watermark's image. */
    private val watermarkImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val path = result.data?.getStringArrayListExtra("extra_result_selection_path")?.firstOrNull()
        if (result.resultCode == Activity.RESULT_OK && path != null) stateViewModel.handleIntent(WatermarkImageSelected(path), null)
    }
    /** The OCR quota's settings that extract text hands the OCR screen (SendFilterEventCoroutine). */
    val ocrPopupUseCase: PageContentLoader by inject()
    /** The max-quality save's gate (ValidationResultHandler): a non-premium Max save meets the paywall first. */
    val configLazy = inject<QualityResolver>()
    /** The paywall of a Max save; back premium, the waiting save goes on (ResumeMaxSave), else it is dropped. */
    private val maxSavePaywall = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        stateViewModel.handleIntent(if (requireActivity().isPremium()) MaxSaveConfirmed else MaxSaveCancelled, null)
    }
    /** The save-as popup's answer to the title check (TextSubmitClickListener sets it; one-shot). */
    var titleValidationCallback: ((ValidationResult) -> Unit)? = null

    /** The adjust tools' adapter (a second tap on the page's filter selects its intensity there). */
    var adjustListener: AdjustmentToolAdapter? = null
    /** The filter strip's layout manager (a tap near its edges scrolls it on). */
    var layoutManager: LinearLayoutManager? = null

    /** The pages of the editor, as the page buttons read them. */
    val models: List<CroppingModel> get() = pages.currentModels()

    fun getState(): app.editor2.EditorViewModel = stateViewModel

    /** The selected page's filter position in the strip (the strip has no adapter of its own). */
    fun getSpanCount(): Int = models.getOrNull(getCurrentIndex())?.selectedFilterIndex ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CroppingPagerBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.backButton.setOnClickListener(EditorClickListener(this, 5))
        b.btnSave.setOnClickListener(EditorClickListener(this, 3))
        b.btnRotate.setOnClickListener(EditorClickListener(this, 6))
        b.btnAddPage.setOnClickListener(EditorClickListener(this, 1))
        b.btnRetake.setOnClickListener(EditorClickListener(this, 7))
        // The watermark panel (EditorClickListener 8): done puts its watermark on the page shown, cancel closes it.
        view.findViewById<View>(R.id.btnWatermark).setOnClickListener(EditorClickListener(this, 8))
        view.findViewById<View>(R.id.btnWatermarkApply).setOnClickListener { applyWatermark() }
        view.findViewById<View>(R.id.btnWatermarkClose).setOnClickListener { stateViewModel.handleIntent(WatermarkClosed, null) }
        // The watermark panel's tabs, type and trademark (EditorClickListener 12-18), extract text (2),
        // the signature panel (10) with its tabs (22-24); the panels mark the state's choices.
        watermarkTabs.forEach { (id, action) -> view.findViewById<View>(id).setOnClickListener(EditorClickListener(this, action)) }
        // The image type's gallery pick (19) and its picked image (20), which picks another.
        view.findViewById<View>(R.id.btnWatermarkPickImage).setOnClickListener(EditorClickListener(this, 19))
        view.findViewById<View>(R.id.watermarkImage).setOnClickListener(EditorClickListener(this, 20))
        // The watermark panel's slider sets the active tab's value (AdjustmentSeekListener 1: its panel binding holds the
        // slider and the value it shows).
        val watermarkPanel = MultiPanelBinding(view.findViewById<LinearLayout>(R.id.watermarkPanel), null, view.findViewById(R.id.clWmFontFamily),
            view.findViewById(R.id.clWmPosition), view.findViewById(R.id.clWmPositionImage), null, view.findViewById<EditText>(R.id.etWatermarkText), null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, view.findViewById<SeekBar>(R.id.watermarkSlider),
            null, null, null, null, null, null, null, null, null, null, view.findViewById<TextView>(R.id.watermarkSliderValue),
            null, null, null, null, null, null, null)
        view.findViewById<SeekBar>(R.id.watermarkSlider).setOnSeekBarChangeListener(AdjustmentSeekListener(this, watermarkPanel))
        // The text type's text (SearchTextWatcher 1): what is typed becomes the watermark's text.
        (watermarkPanel.inputField as EditText).addTextChangedListener(SearchTextWatcher(this, 1))
        // The text type's position row (WatermarkClickListener 0), the image type's (1) and the font row (2) open their popups.
        listOf(R.id.clWmPosition, R.id.clWmPositionImage, R.id.clWmFontFamily).forEachIndexed { kind, id -> view.findViewById<View>(id).setOnClickListener(WatermarkClickListener(this, watermarkPanel, kind)) }
        view.findViewById<View>(R.id.btnExtractText).setOnClickListener(EditorClickListener(this, 2))
        view.findViewById<View>(R.id.btnFilterApplyToAll).setOnClickListener(EditorClickListener(this, 4))
        view.findViewById<View>(R.id.btnSignature).setOnClickListener(EditorClickListener(this, 10))
        signatureTabs.forEach { (id, action) -> view.findViewById<View>(id).setOnClickListener(EditorClickListener(this, action)) }
        view.findViewById<View>(R.id.btnSignatureClose).setOnClickListener { stateViewModel.handleIntent(SignatureClosed, null) }
        b.btnPrevPage.setOnClickListener(PageNavClickListener(b, this, 0))
        b.btnNextPage.setOnClickListener(PageNavClickListener(b, this, 1))
        b.pager.adapter = pageAdapter
        b.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                editor.selectedPositionState.value = position
                // The state view model's page is the one that retake replaces.
                stateViewModel.uiState.update { it.copy(currentPosition = position) }
                showSelectedPage(pages.currentModels())
            }
        })
        // The original's page change (PageChangeListener 1): the adjust tools and slider show the page's own tool and value.
        b.pager.registerOnPageChangeCallback(PageChangeListener(1, this, b))
        // The filter strip: a tap goes through the strip's holder (IapActionHandler kind 8) to the
        // state view model's FilterSelected; the thumbnails show the page in each filter.
        val filters = ArrayList<Any?>(FilterUtils.buildFilterItems(requireContext()))
        val strip = PageThumbnailAdapter(this, filters)
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        b.filterStrip.layoutManager = layoutManager
        b.filterStrip.adapter = strip
        drawFilterThumbnails(strip)
        // The adjust tools that change a value of the page (hue, grain and vignette set none); a tool's tap goes to the
        // state view model (EditorActionHandler 2), whose tool the slider then shows.
        val tools = AdjustmentTool.entries.filter { it != AdjustmentTool.HUE && it != AdjustmentTool.GRAIN && it != AdjustmentTool.VIGNETTE }
        val toolAdapter = AdjustmentToolAdapter(EditorActionHandler(this, 2))
        b.adjustTools.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        b.adjustTools.adapter = toolAdapter
        adjustListener = toolAdapter
        toolAdapter.submitList(tools)
        // The slider's value goes to the state view model's tool on the selected page, or also on the pages beside it
        // while the adjust apply-to-all (EditorClickListener 21) is on (AdjustmentSeekListener 0, which labels it from the start).
        b.adjustSlider.setOnSeekBarChangeListener(AdjustmentSeekListener(0, b, this))
        b.adjustSlider.progress = adjustTool.progressValue
        view.findViewById<View>(R.id.btnAdjustApplyToAll).setOnClickListener(EditorClickListener(this, 21))
        // Pages that have no crop yet are auto-cropped; each finished crop updates the store and
        // so the preview below.
        StartAutoCroppingUseCase(pages).startCropping(pages.currentModels(), 2048)
        viewLifecycleOwner.lifecycleScope.launch {
            pages.croppingModels.collect { showSelectedPage(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            stateViewModel.uiStateFlow.map { it.visibleBottomSheet == FolderSource.WATERMARK }.distinctUntilChanged().collect {
                view.findViewById<View>(R.id.watermarkPanel).visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            stateViewModel.uiStateFlow.map { it.filterApplyToAll }.distinctUntilChanged().collect { markChoice(view.findViewById(R.id.btnFilterApplyToAll), it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            stateViewModel.uiStateFlow.map { it.adjustApplyToAll }.distinctUntilChanged().collect { markChoice(view.findViewById(R.id.btnAdjustApplyToAll), it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            stateViewModel.uiStateFlow.map { it.watermark }.distinctUntilChanged().collect { panel ->
                val chosen = listOf(panel?.activeTab, panel?.activeTab, panel?.activeTab, panel?.activeTab, panel?.source, panel?.source, panel?.addTrademark)
                val values = listOf(WatermarkTab.FONT, WatermarkTab.SIZE, WatermarkTab.OPACITY, WatermarkTab.ROTATION, WatermarkType.TEXT, WatermarkType.IMAGE, true)
                watermarkTabs.forEachIndexed { i, (id, _) -> markChoice(view.findViewById(id), chosen[i] == values[i]) }
                // The slider shows the active tab's value (the font tab's is the size, as AdjustmentSeekListener sets it).
                val progress = when (panel?.activeTab) { WatermarkTab.OPACITY -> panel.opacityProgress; WatermarkTab.ROTATION -> panel.rotationProgress; else -> panel?.sizeProgress ?: 0 }
                view.findViewById<SeekBar>(R.id.watermarkSlider).progress = progress
                view.findViewById<TextView>(R.id.watermarkSliderValue).text = progress.toString()
                // The text type has its text, the font and position rows, the image type its own position row.
                val isImage = panel?.source == WatermarkType.IMAGE
                view.findViewById<EditText>(R.id.etWatermarkText).apply {
                    visibility = if (isImage) View.GONE else View.VISIBLE
                    if (panel != null && text.toString() != panel.text) setText(panel.text)
                }
                view.findViewById<View>(R.id.clWmFontFamily).visibility = if (isImage) View.GONE else View.VISIBLE
                view.findViewById<View>(R.id.clWmPosition).visibility = if (isImage) View.GONE else View.VISIBLE
                view.findViewById<View>(R.id.clWmPositionImage).visibility = if (isImage) View.VISIBLE else View.GONE
                // The image type shows its pick until an image is picked, then the image.
                val image = panel?.imagePath?.takeIf { panel.source == WatermarkType.IMAGE }
                view.findViewById<View>(R.id.btnWatermarkPickImage).visibility = if (panel?.source == WatermarkType.IMAGE && image == null) View.VISIBLE else View.GONE
                view.findViewById<ImageView>(R.id.watermarkImage).apply {
                    visibility = if (image != null) View.VISIBLE else View.GONE
                    // Decoded once a path, not on each state (a slider drag sends many).
                    if (tag != image) { tag = image; setImageBitmap(image?.let { BitmapFactory.decodeFile(it) }) }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            stateViewModel.uiStateFlow.map { (it.visibleBottomSheet == FolderSource.SIGNATURE) to it.signature?.activeTab }.distinctUntilChanged().collect { (shown, tab) ->
                view.findViewById<View>(R.id.signaturePanel).visibility = if (shown) View.VISIBLE else View.GONE
                signatureTabs.forEachIndexed { i, (id, _) -> markChoice(view.findViewById(id), tab == listOf(ActionType.SIGN, ActionType.TEXT, ActionType.DATE)[i]) }
            }
        }
        // The adjust tools and slider show the state view model's tool and value (the page's, a tapped tool's; a second
        // tap on the page's filter, FilterTappedAgain, hands the slider its intensity).
        viewLifecycleOwner.lifecycleScope.launch {
            stateViewModel.uiStateFlow.map { it.currentAdjustmentTool to it.currentAdjustmentProgress }.distinctUntilChanged().collect { (tool, progress) ->
                selectAdjustTool(tool)
                binding?.adjustSlider?.progress = progress
            }
        }
        // After a page is added or retaken, the screen shows the page that the state view model selects.
        viewLifecycleOwner.lifecycleScope.launch {
            stateViewModel.eventFlow.collect { event ->
                if (event is PagesChanged) {
                    editor.selectedPositionState.value = event.position
                    showSelectedPage(pages.currentModels())
                } else if (event is SaveRequested) {
                    saveDocument()
                } else if (event is TitleValidated) {
                    titleValidationCallback?.invoke(event.result)
                    titleValidationCallback = null
                } else if (event is ResumeMaxSave) {
                    submitScan(event.docType, event.timeInMillis, event.docTitle, event.imageQuality)
                } else if (event is NavigateToShare) {
                    binding?.processingView?.visibility = View.GONE
                    onSaveClicked("save_press")
                } else if (event is NothingToSave || event is SaveFailed) {
                    binding?.processingView?.visibility = View.GONE
                    Toast.makeText(requireContext(), if (event is NothingToSave) R.string.toast_no_space else R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                } else if (event is PageBitmapUpdated) {
                    // A page whose filter was rendered is shown again from its model.
                    pageAdapter.notifyItemChanged(event.position)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun selectedIndex(models: List<CroppingModel>) = editor.selectedIndex.value.coerceIn(0, (models.size - 1).coerceAtLeast(0))

    /** The selected page's index (read by the page checks of the filter screen's helpers). */
    fun getCurrentIndex(): Int = selectedIndex(pages.currentModels())

    /** The screen's name in its analytics events (the filter screen's events name it so). */
    @JvmField val screenName = "filter_screen"

    private fun showSelectedPage(models: List<CroppingModel>) {
        val b = binding ?: return
        if (models.isEmpty()) return
        if (pageAdapter.items != models) pageAdapter.submit(models)
        val index = selectedIndex(models)
        if (b.pager.currentItem != index) b.pager.setCurrentItem(index, false)
        b.titleText.text = "${index + 1}/${models.size}"
        // The strip marks the shown page's filter.
        val strip = b.filterStrip.adapter as? PageThumbnailAdapter ?: return
        if (strip.pageCount != models[index].selectedFilterIndex) {
            strip.pageCount = models[index].selectedFilterIndex
            strip.notifyDataSetChanged()
        }
    }

    /** The pager's pages: each shows its page cut, filtered and rotated as it will be saved. */
    inner class PagePreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<CroppingModel> = emptyList()

        fun submit(models: List<CroppingModel>) {
            items = models
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as ImageView
            val model = items[position]
            val context = requireContext().applicationContext
            (view.tag as? Job)?.cancel()
            view.tag = viewLifecycleOwner.lifecycleScope.launch {
                val bitmap = withContext(Dispatchers.Default) { ImageExporter().exportFiltered(context, model, 1024) }
                view.setImageBitmap(bitmap)
            }
        }

        /** Shows [bitmap] on page [index] while it is in view (the adjust slider's drag preview). */
        fun applyBitmap(bitmap: android.graphics.Bitmap, index: Int) {
            val pager = binding?.pager?.getChildAt(0) as? RecyclerView ?: return
            (pager.findViewHolderForAdapterPosition(index)?.itemView as? ImageView)?.setImageBitmap(bitmap)
        }
    }

    /** The strip's thumbnails being drawn (a page change draws them anew). */
    private var thumbnailJob: Job? = null

    /** A page change (PageChangeListener 1): the strip shows the page shown in each filter, its filter [selected] marked. */
    fun generateThumbnails(selected: Int) {
        val strip = binding?.filterStrip?.adapter as? PageThumbnailAdapter ?: return
        strip.pageCount = selected
        drawFilterThumbnails(strip)
    }

    /** Draws the strip's thumbnails: the page shown, cut and small, in each filter at its starting strength. */
    private fun drawFilterThumbnails(strip: PageThumbnailAdapter) {
        val model = pages.currentModels().getOrNull(getCurrentIndex()) ?: return
        val context = requireContext().applicationContext
        thumbnailJob?.cancel()
        thumbnailJob = viewLifecycleOwner.lifecycleScope.launch {
            val page = withContext(Dispatchers.Default) { ImageExporter().exportFiltered(context, model.copy(filterName = null, adjustmentConfig = AdjustmentConfig()), 160) } ?: return@launch
            strip.items!!.indices.forEach { i ->
                val item = strip.items!![i] as PolygonFilterThumbnail
                strip.items!![i] = item.copy(bitmap = withContext(Dispatchers.Default) { ImageEnhancer.applyPreset(page, item.filterType, item.filterType.intensity) })
                strip.notifyItemChanged(i)
            }
        }
    }

    /**
     * The adjust slider's drag start (AdjustmentSeekListener 0): the page shown, cut and rotated without its adjustments, is
     * what the drag previews on; for the intensity tool without its filter too, which the drag redraws at the slider's strength.
     */
    fun loadFilteredPreview() {
        val model = models.getOrNull(getCurrentIndex()) ?: return
        val context = requireContext().applicationContext
        val intensity = stateViewModel.uiState.value.currentAdjustmentTool == AdjustmentTool.INTENSITY
        cropState = if (intensity) createFilterProcessor(context, model.filterName ?: context.getString(R.string.original)) else null
        viewLifecycleOwner.lifecycleScope.launch {
            previewBitmap2 = withContext(Dispatchers.Default) {
                ImageExporter().exportFiltered(context, model.copy(filterName = model.filterName.takeUnless { intensity }, adjustmentConfig = AdjustmentConfig()), 1024)
            }
        }
    }

    /** Makes [tool] the one the slider sets, and moves the slider to its value. */
    fun selectAdjustTool(tool: AdjustmentTool) {
        val b = binding ?: return
        adjustTool = tool
        (b.adjustTools.adapter as AdjustmentToolAdapter).setSelectedPosition((b.adjustTools.adapter as AdjustmentToolAdapter).currentList.indexOf(tool))
        b.adjustSlider.progress = tool.progressValue
    }

    /** The watermark panel's tab, type and trademark buttons with their EditorClickListener actions. */
    private val watermarkTabs = listOf(R.id.tabWatermarkFont to 12, R.id.tabWatermarkSize to 13, R.id.tabWatermarkOpacity to 14,
        R.id.tabWatermarkRotation to 15, R.id.tabWatermarkText to 16, R.id.tabWatermarkImage to 17, R.id.tabWatermarkTrademark to 18)
    /** The signature panel's tabs (sign, text, date) with their EditorClickListener actions. */
    private val signatureTabs = listOf(R.id.tabSignSign to 22, R.id.tabSignText to 23, R.id.tabSignDate to 24)

    /** Marks a panel's chosen tab or option (blue) apart from the others. */
    private fun markChoice(view: View, chosen: Boolean) {
        view.isSelected = chosen
        view.setBackgroundColor(if (chosen) 0xFF1A73E8.toInt() else 0)
    }

    /** Extract text: the page shown, as its preview draws it, goes to the OCR screen (SaveTempImageCoroutine). */
    fun launchExtractText() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { SaveTempImageCoroutine(this@FilterFragment).run() }
    }

    /** The drawn preview of the page shown, or null while it is not drawn yet. */
    fun shownPreview(): android.graphics.Bitmap? {
        val pager = binding?.pager?.getChildAt(0) as? RecyclerView ?: return null
        val preview = (pager.findViewHolderForAdapterPosition(getCurrentIndex())?.itemView as? ImageView)?.drawable
        return (preview as? BitmapDrawable)?.bitmap
    }

    /** The watermark panel's image pick (EditorClickListener 19/20): the app's gallery, one image. */
    fun openGallery() {
        GalleryConfigHolder.config.mimeTypes = MimeTypeSets.imageTypes()
        watermarkImageLauncher.launch(Intent(requireContext(), MyGalleryActivity::class.java).putExtra("extra_request_code", 1).putExtra("extra_feature_code", "watermark"))
    }

    /**
     * The watermark panel's position rows (WatermarkClickListener 0/1): a popup under [anchor] with the positions, the
     * watermark's own marked; a pick goes to the state view model (ClickHandler 6) and closes the popup.
     */
    fun showAlignmentPopup(anchor: View) {
        val popupView = LayoutInflater.from(anchor.context).inflate(R.layout.popup_position_picker, null)
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val selected = stateViewModel.uiState.value.watermark?.position
        listOf(
            Triple(R.id.containerCenter, R.id.imageCenter, WatermarkPosition.CENTER),
            Triple(R.id.containerTopLeft, R.id.imageTopLeft, WatermarkPosition.TOP_LEFT),
            Triple(R.id.containerTopRight, R.id.imageTopRight, WatermarkPosition.TOP_RIGHT),
            Triple(R.id.containerTopCenter, R.id.imageTopCenter, WatermarkPosition.TOP_CENTER),
            Triple(R.id.containerBottomLeft, R.id.imageBottomLeft, WatermarkPosition.BOTTOM_LEFT),
            Triple(R.id.containerBottomRight, R.id.imageBottomRight, WatermarkPosition.BOTTOM_RIGHT),
            Triple(R.id.containerTiled, R.id.imageTiled, WatermarkPosition.TILED),
        ).forEach { (row, check, position) ->
            val div = popupView.findViewById<View>(row)
            div.setBackgroundResource(if (position == selected) R.drawable.bg_header_gradient else android.R.color.transparent)
            popupView.findViewById<View>(check).visibility = if (position == selected) View.VISIBLE else View.GONE
            div.setOnClickListener(ClickHandler(this, position, popupWindow, 6))
        }
        popupWindow.showAsDropDown(anchor)
    }

    /**
     * The watermark panel's done: the page shown gets the panel's watermark (`WatermarkApplied` on its
     * preview; the page keeps the watermark, which its preview and the saved page show), and the panel closes.
     */
    fun applyWatermark() {
        val model = models.getOrNull(getCurrentIndex()) ?: return
        stateViewModel.handleIntent(WatermarkApplied(shownPreview() ?: return, model.uniqueId), null)
    }

    /**
     * Save tapped: a page in a premium filter is saved for premium users only (others meet the
     * paywall); pages added to an existing document go into it, a new document gets the save-as popup.
     */
    fun saveDocument() {
        val activity = requireActivity()
        val entry = editor.options.value
        if (pages.currentModels().isEmpty()) return
        if (pages.currentModels().any { it.isPremium } && !activity.isPremium()) {
            startActivity(createPaywallIntent(activity, RevenueCatControlModel()))
            return
        }
        if (entry.documentId.isEmpty()) showSaveDialog()
        else submitScan("doc type jpeg", System.currentTimeMillis(), entry.oldDocument?.doc_title ?: "", SaveQuality.MEDIUM)
    }

    /**
     * The save-as popup (the app's save-as picker, layout_7f0d00d2, with the JPG/PDF options of
     * layout_7f0d0085): the name, the format (first the settings' output format, PDF when unset), the
     * quality with each one's size; save checks the name (TextSubmitClickListener), cancel closes it.
     */
    fun showSaveDialog() {
        val context = requireContext()
        val time = System.currentTimeMillis()
        val dialog = AppDialog(context, R.style.AppBottomSheet)
        val picker = MainLayoutBinding.inflateScroll(layoutInflater)
        val nameEdit = picker.firstView as EditText
        val quality = Ref.ObjectRef<SaveQuality>().apply { element = SaveQuality.MEDIUM }
        val name = Ref.ObjectRef<String>().apply { element = "PDF Scanner " + SimpleDateFormat("ddMMyy h.mm.ss", Locale.getDefault()).format(Date(time)) }
        setupQualityOptions(context, picker, quality.element.ordinal, featureName = screenName, price = "", positiveAction = null,
            negativeAction = null, entryPointName = screenName) { quality.element = SaveQuality.values()[it] }
        estimateSizesForCrops(requireActivity() as EditorActivity, ArrayList(models), editor.options.value.docKind == DocumentKind.ID_CARD, null) { bindSizeEstimates(picker, it) }
        val format = TwoTextBinding.inflate(layoutInflater)
        (nameEdit.parent as ViewGroup).addView(format.root, 2)
        val outputFormat = stateViewModel.prefsUseCases.getPrefsValue.getValue("", "output file format") as String
        val isPdf = Ref.BooleanRef().apply { element = outputFormat == "" || outputFormat == "doc type pdf" }
        fun markFormat(pdf: Boolean) {
            isPdf.element = pdf
            format.tvPdf.setTextColor(context.getColor(if (pdf) 2131099750 else 2131100017))
            format.tvJpg.setTextColor(context.getColor(if (pdf) 2131100017 else 2131099750))
        }
        markFormat(isPdf.element)
        format.tvPdf.setOnClickListener { markFormat(true) }
        format.tvJpg.setOnClickListener { markFormat(false) }
        nameEdit.setText(name.element)
        picker.secondText.setOnClickListener(ClickActionListener(this, context, dialog, nameEdit, 0))
        picker.firstText.setOnClickListener(TextSubmitClickListener(quality, this, name, nameEdit, isPdf, context, dialog, time))
        dialog.setContentView(picker.root)
        expandBottomSheet(picker.root.parent as View)
        dialog.show()
    }

    /** Saves every page (cropped, filtered, rotated) as one document of [docType], then opens the result screen. */
    fun submitScan(docType: String, startTime: Long, fileName: String, imageQuality: SaveQuality?) {
        val entry = editor.options.value
        binding?.processingView?.visibility = View.VISIBLE
        // The state view model saves (SaveDocumentAction); its NavigateToShare opens the result screen.
        stateViewModel.handleIntent(
            ConfirmSave(
                docType = docType,
                timeInMillis = startTime,
                docTitle = fileName,
                imageQuality = imageQuality,
                isUserFromIdCard = entry.docKind == DocumentKind.ID_CARD,
                existingDocumentId = entry.documentId,
                oldDocument = entry.oldDocument,
                folderId = entry.folderId,
                pendingWatermarkAfterSave = false
            ), null
        )
    }

    /** A Max save of an unpaid user: the app's paywall; its answer goes to the state view model. */
    fun launchPaywall(decision: RequiresPremium2) = maxSavePaywall.launch(createPaywallIntent(requireActivity(), RevenueCatControlModel()))

    /** After the save: the save interstitial (no ad: straight on), then the result screen (FinishEditorAction). */
    fun onSaveClicked(action: String) {
        val activity = requireActivity() as EditorActivity
        AdsManagerX.showInterAd(
            activity,
            AdConfigManager.PDF_SAVE_INTER_AD,
            onAdShowed = InterstitialAnalyticsAction(action, this, 0),
            onAdDismissed = FinishEditorAction(0, this, activity),
            onAdClicked = InterstitialAnalyticsAction(action, this, 1),
            onAdUnavailable = FinishEditorAction(1, this, activity)
        )
    }

    /** Opens the result screen on the saved document, telling it where the pages came from. */
    fun openShareScreen(activity: EditorActivity, share: PendingShare) {
        Toast.makeText(activity, R.string.document_saved, Toast.LENGTH_SHORT).show()
        activity.startActivity(Intent(activity, ShareActivity::class.java)
            .putExtra("doc obj send", share.document)
            .putExtra("user came from", editor.options.value.userSource.ordinal))
    }

    /** Back goes to the crop screen, or leaves the editor when it was opened on this screen. */
    fun handleBackPress() {
        val activity = requireActivity() as EditorActivity
        if (editor.options.value.openFilterFlow) activity.finish() else activity.showCroppingFragment()
    }
}
