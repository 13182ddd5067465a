package app.home2

import android.app.Dialog
import android.content.Intent
import app.pdf3.PdfHelper
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.lang.ref.WeakReference
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cropping.DocumentAdapter
import app.documents4.DeleteSelectedItems
import app.documents4.MoveSelectedItems
import app.documents4.ShareSelectedItems
import app.documents4.ToolbarAction
import app.home.HomeClickHandler
import app.pdf3.GridSpacingItemDecoration
import app.pdf3.columnCount
import app.pdf3.dpToPx
import app.pdf5.HomeViewModel
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.setting.SettingActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The first Home tab: recent documents and the tool grid. Its helpers in app/home2 take it as
 * their host and read the members below.
 */
class HomeFragment : Fragment() {

    /** The Home lists' view model, shared with HomeActivity and the other tabs (Koin). */
    val viewModel: HomeViewModel by activityViewModel()

    /** The recent documents: DocumentAdapter's document rows, whose taps go to [DocumentClickHandler]. */
    var adapter: DocumentAdapter? = null

    lateinit var itemList: RecyclerView
        private set

    /** The list header's grid/list toggle; its icon shows the current mode (ObserveLayoutCoroutine). */
    lateinit var gridToggle: ImageView
        private set

    /** The grid's spacing, on the list while it shows as a grid (as the Documents page spaces its grid). */
    private val gridSpacing by lazy { GridSpacingItemDecoration(dpToPx(12)) }

    /** True when the user has no document or folder yet (the empty state shows). */
    var isFolderEmpty = false

    /** A scroll-to-top waits until the list has been laid out. */
    var hasPendingScroll = false

    var renameDialog: Dialog? = null

    /** The document a tap opens (kept while the file-open ad shows) and the one the more menu's e-sign takes. */
    var selectedDoc: MyDocument? = null
    var createdDoc: MyDocument? = null

    var activityRef: WeakReference<HomeActivity>? = null

    /** Home's purchase-side view model (the remove-ads paywall's config), the host screen's. */
    val homeViewModel: Lazy<Any> = lazy { (requireActivity() as HomeActivity).premiumViewModel }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.home_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        itemList = view.findViewById(R.id.itemList)
        val grid = viewModel.settingsFlow.value.isGridView
        itemList.layoutManager =
            if (grid) GridLayoutManager(requireContext(), requireContext().columnCount) else LinearLayoutManager(requireContext())
        adapter = DocumentAdapter(DocumentClickHandler(this, 1), grid)
        itemList.adapter = adapter
        // The tool grid: each tile runs its HomeClickHandler action on the activity
        val home = requireActivity() as HomeActivity
        activityRef = WeakReference(home)
        view.findViewById<View>(R.id.tvScanDoc).setOnClickListener { HomeClickHandler(home, 17)() }
        view.findViewById<View>(R.id.tvIdCard).setOnClickListener { HomeClickHandler(home, 18)() }
        view.findViewById<View>(R.id.tvPassport).setOnClickListener { HomeClickHandler(home, 19)() }
        view.findViewById<View>(R.id.tvMergePdf).setOnClickListener { HomeClickHandler(home, 12)() }
        view.findViewById<View>(R.id.tvImageToPdf).setOnClickListener { HomeClickHandler(home, 16)() }
        view.findViewById<View>(R.id.tvMore).setOnClickListener { HomeClickHandler(home, 21)() }
        gridToggle = view.findViewById(R.id.ivGridToggle)
        gridToggle.setOnClickListener { HomeActionLambda(this, 1).invoke() }
        view.findViewById<View>(R.id.tvSort).setOnClickListener { HomeActionLambda(this, 2).invoke() }
        // Home's settings entry (the first commit's ToolbarAction.OpenSettings; the toolbar that sent it is in no file)
        view.findViewById<View>(R.id.tvSettings).setOnClickListener { startActivity(Intent(home, SettingActivity::class.java)) }
        // The selection bar: the page's select all, the view model's actions on the selected rows, and the selection's close
        view.findViewById<View>(R.id.tvSelectionAll).setOnClickListener { viewModel.onAction(ToolbarAction.SelectAll) }
        view.findViewById<View>(R.id.tvSelectionShare).setOnClickListener { viewModel.onAction(ShareSelectedItems(home)) }
        view.findViewById<View>(R.id.tvSelectionDelete).setOnClickListener { viewModel.onAction(DeleteSelectedItems(home)) }
        view.findViewById<View>(R.id.tvSelectionMove).setOnClickListener { viewModel.onAction(MoveSelectedItems(home)) }
        view.findViewById<View>(R.id.tvSelectionClose).setOnClickListener { viewModel.onAction(ToolbarAction.ClearSelection) }
        // The page, list and selection states, each applied while this page is current
        viewLifecycleOwner.lifecycleScope.launch { flowCollectorA() }
        viewLifecycleOwner.lifecycleScope.launch { flowCollectorB() }
        viewLifecycleOwner.lifecycleScope.launch { flowCollectorC() }
        viewLifecycleOwner.lifecycleScope.launch { ObserveEventsCoroutine() }
        // The list's grid or list layout and sort as the settings change
        viewLifecycleOwner.lifecycleScope.launch { ObserveLayoutCoroutine() }
    }

    /** Opens [selectedDoc] in the viewer ([launchPaywall]: the paywall after it, see openDocumentViewer). */
    fun openDocument(launchPaywall: Boolean) {
        val document = selectedDoc ?: return
        openDocumentViewer(this, document, launchPaywall)
    }

    /** Loads the file-open interstitial that a later open shows. */
    fun loadFileOpenAd() = AdsManagerX.loadInterAd(requireActivity(), AdConfigManager.HOME_FILE_OPEN_INTER_AD)

    /** The step before the file-open ad shows: no loading screen is in the tree, so [showAd] runs at once. */
    fun showLoadingAdDialog(showAd: () -> Unit) = showAd()

    /** E-sign from the more menu: with storage access, [createdDoc]'s PDF opens in the signature screen. */
    fun handleStoragePermission() = (requireActivity() as HomeActivity).ensureStorageThen {
        val document = createdDoc ?: return@ensureStorageThen null
        lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) { viewModel.scannerUseCases.getFilePath.getFirstPagePath(document) } ?: return@launch
            startActivity(Intent(requireContext(), SignatureActivity::class.java)
                .putExtra("extra_signature_file_path", path).putExtra("extra_signature_page", 0))
        }
    }

    /** The split screen for a PDF path (as the favourites tab opens it). */
    fun openSplitPages(path: String) {
        PdfHelper.lastSource = path
        startActivity(Intent(requireContext(), SplitPagesActivity::class.java).putExtra("inputFile", path)
            .putExtra("from", "COMMON").putExtra("from_created_docs", false).putExtra("split_intent_source", "home_screen"))
    }

    /** Shows the view model's documents in the list. */
    fun refreshList() {
        adapter?.submitList(viewModel.documentsFlow.value.documents)
    }

    /** Grid mode spaces the rows; list mode takes the spacing off again. */
    fun setDecorationEnabled(enabled: Boolean) {
        itemList.removeItemDecoration(gridSpacing)
        if (enabled) itemList.addItemDecoration(gridSpacing)
    }

    /** The empty state follows the list: its message shows when nothing is stored and nothing is loading. */
    fun updateEmptyViews() {
        val state = viewModel.documentsFlow.value
        isFolderEmpty = !state.isLoading && state.documents.isEmpty()
        view?.findViewById<View>(R.id.tvEmptyMessage)?.visibility = if (isFolderEmpty) View.VISIBLE else View.GONE
    }

    companion object {
        /** The rows show their selection marks, and the selection bar shows, while selection mode is on and this page is current. */
        @JvmStatic
        fun syncAdapterState(fragment: HomeFragment) {
            val selecting = fragment.viewModel.selectionFlow.value.isSelectionMode && fragment.viewModel.pageFlow.value.currentFragmentIndex == 0
            fragment.adapter?.selectionMode = selecting
            fragment.view?.findViewById<View>(R.id.selectionBar)?.visibility = if (selecting) View.VISIBLE else View.GONE
        }

        /** Set once the file-open interstitial may show: after the configured number of opens. */
        @JvmField
        var initialized = false

        /** Documents opened from Home in this session (counts toward the file-open interstitial). */
        @JvmField
        var sRetryCount = 0
    }
}
