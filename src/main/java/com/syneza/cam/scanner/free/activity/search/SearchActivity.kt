/*
 * Runs a search screen that feeds a view model with events and redraws from its state. onCreate
 * checks and binds the layout, reads the scope from the intent, sends Initialize, then starts
 * collecting state into the result and recent-search lists. The items to search come from one of
 * two paths, both ending in submitItems. For GLOBAL, two Room live queries are merged, and PDFs
 * join only with storage read permission. For other scopes, observeDocumentList loads the
 * documents. Typed text, suggestion taps and the clear button all become QueryChanged events, with
 * updatingText keeping code-set text from sending a second one.
 */
package com.syneza.cam.scanner.free.activity.search

import app.pdf3.showKeyboardDelayed
import app.util9.ClearButtonHolder
import app.documents.DocumentListViewModel
import app.ui.sections.SectionBinding
import app.search.SearchScope
import app.cachedref.CachedReferenceHolder
import app.logging.Logger3 as AppLogger
import app.pdf.CombinedListLiveData
import app.pdf3.Marker
import permissions.PermissionUtils
import app.search2.AllItemsLoaded
import app.search2.EmptyResultsState
import app.search2.Initialize
import app.search2.QueryChanged
import app.search.ui.SearchQueryAdapter
import app.search2.ResultOpened
import app.data.db.DocumentQuery
import app.documents.DocumentsLoader
import app.util6.AppUtils
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import android.content.Intent
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ImageItem
import app.pdf3.ViewerAction
import app.pdf3.showSytaFenDialog
import app.merge.ui.DispatchLambda
import app.di.AppModule
import watermark.ui.AppBindings

/**
 * homeSearchScope is lateinit and set in onCreate, so onResume, submitItems and
 * observeDocumentList must not run before onCreate has assigned it.
 */
class SearchActivity : LocalizationActivity(), Marker {


    /**
     * Built once in onCreate before setContentView; every later cast of its fields (searchBar to
     * AppBindings, resultsSection to SectionBinding) relies on the objects stored there.
     */
    lateinit var binding: ClearButtonHolder

    /** The view model from Koin, kept in the screen's view model store. */
    private val viewModelHolder: Lazy<DocumentListViewModel> = viewModel()

    /**
     * Both adapters are nullable and set in onCreate; the state collector calls them through ?.,
     * so a null adapter skips its bind instead of throwing.
     */
    var resultAdapter: SearchQueryAdapter? = null
    var suggestionAdapter: SearchQueryAdapter? = null
    lateinit var homeSearchScope: SearchScope
    /**
     * True only while setSearchText calls setText, so doAfterTextChanged skips its QueryChanged
     * and setSearchText sends exactly one itself.
     */
    var updatingText = false

    /**
     * The first call creates or fetches the view model through the lazy holder; later calls return
     * the same instance.
     */
    fun getViewModel(): DocumentListViewModel = viewModelHolder.value

    // Merges the lists, dropping duplicates, and hands the result to the view model
    fun submitItems(vararg lists: List<*>) {
        // Order follows first appearance and equality is each item's equals; nulls are dropped.
        // Example: lists [a, b] and [b, null, c] give [a, b, c], so with (pdfs, documents) PDFs
        // come first.
        val list = ArrayList<Any>()
        for (items in lists) {
            for (item in items.filterNotNull()) {
                if (!list.contains(item)) {
                    list.add(item)
                }
            }
        }
        AppLogger.log("search scope=" + homeSearchScope + " items=" + list.size)
        // The whole merged list is sent on every change of any source, not a difference from the
        // previous one.
        getViewModel().onEvent(AllItemsLoaded(list))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns Nothing, so each `?: missing(...)` leaves a non-null view; the message names the
        // resource of the absent id.
        fun missing(parent: View, id: Int): Nothing =
            throw NullPointerException(
                "Missing required view with ID: " + parent.resources.getResourceName(id),
            )

        // Bind the layout views; a missing view fails fast
        val root = layoutInflater.inflate(2131558477, null, false)
        // Views whose results are discarded are looked up only so that inflation fails at once if
        // the layout lacks them.
        ViewBindings.findChildViewById<TextView>(root, 2131362467) ?: missing(root, 2131362467)
        ViewBindings.findChildViewById<TextView>(root, 2131362468) ?: missing(root, 2131362468)
        val group = ViewBindings.findChildViewById<Group>(root, 2131362469) ?: missing(root, 2131362469)
        ViewBindings.findChildViewById<ConstraintLayout>(root, 2131362541) ?: missing(root, 2131362541)
        val adContainer =
            ViewBindings.findChildViewById<FrameLayout>(root, 2131362572) ?: missing(root, 2131362572)
        // The card's children are searched inside cardView, not root; the later cast to CardView
        // throws ClassCastException if that view is of another type.
        val cardView = ViewBindings.findChildViewById<View>(root, 2131362813) ?: missing(root, 2131362813)
        ViewBindings.findChildViewById<CardView>(cardView, 2131362054) ?: missing(cardView, 2131362054)
        ViewBindings.findChildViewById<View>(cardView, 2131362625) ?: missing(cardView, 2131362625)
        ViewBindings.findChildViewById<LinearLayout>(cardView, 2131363178) ?: missing(cardView, 2131363178)
        ViewBindings.findChildViewById<CardView>(cardView, 2131363865) ?: missing(cardView, 2131363865)
        cardView as CardView
        ViewBindings.findChildViewById<TextView>(root, 2131363332) ?: missing(root, 2131363332)
        ViewBindings.findChildViewById<TextView>(root, 2131363340) ?: missing(root, 2131363340)
        val secondGroup = ViewBindings.findChildViewById<Group>(root, 2131363341) ?: missing(root, 2131363341)
        val resultsView = ViewBindings.findChildViewById<View>(root, 2131363487) ?: missing(root, 2131363487)
        // The lookups that follow search inside resultsView, so those ids must be its descendants.
        val resultsLayout = resultsView as ConstraintLayout
        val resultsList = ViewBindings.findChildViewById<RecyclerView>(resultsView, 2131363600)
            ?: missing(resultsView, 2131363600)
        val resultsLabel = ViewBindings.findChildViewById<TextView>(resultsView, 2131363973)
            ?: missing(resultsView, 2131363973)
        ViewBindings.findChildViewById<TextView>(resultsView, 2131364047) ?: missing(resultsView, 2131364047)
        val resultsSection = SectionBinding(15, resultsLayout, resultsLayout, resultsList, resultsLabel)
        val suggestionsList =
            ViewBindings.findChildViewById<RecyclerView>(root, 2131363602) ?: missing(root, 2131363602)
        val searchBarView = ViewBindings.findChildViewById<View>(root, 2131363643) ?: missing(root, 2131363643)
        val searchBar = AppBindings.bindSearchToolbar(searchBarView)
        ViewBindings.findChildViewById<ShimmerFrameLayout>(root, 2131363685) ?: missing(root, 2131363685)
        val rootLayout = root as ConstraintLayout
        binding = ClearButtonHolder(
            rootLayout,
            group,
            adContainer,
            secondGroup,
            resultsSection,
            suggestionsList,
            searchBar,
            1,
        )
        setContentView(rootLayout)

        val scopeName = intent.getStringExtra("extra_home_search_scope")
        // A missing or blank name falls back to GLOBAL, and so does an unknown one: for "xyz",
        // valueOf throws and runCatching returns GLOBAL.
        homeSearchScope = scopeName?.takeIf { it.isNotBlank() }
            ?.let { runCatching { SearchScope.valueOf(it) }.getOrDefault(SearchScope.GLOBAL) }
            ?: SearchScope.GLOBAL
        // Sent before this screen sends any QueryChanged or AllItemsLoaded, so the view model
        // receives the scope first.
        getViewModel().onEvent(Initialize(homeSearchScope))

        // Hint text per scope, in declaration order of the scopes
        ((binding.searchBar as AppBindings).quaternary as EditText).setHint(
            getString(
                when (homeSearchScope.ordinal) {
                    // Picks the hint by ordinal, covering ordinals 0 to 4; a SearchScope constant
                    // past those would reach the else branch and throw.
                    0 -> 2131953110
                    1 -> 2131953109
                    2 -> 2131953111
                    3 -> 2131953115
                    4 -> 2131953112
                    else -> throw NoWhenBranchMatchedException()
                },
            ),
        )

        // Status bar color
        AppUtils.setLightStatusBars(this, false, binding.root as ConstraintLayout)
        window.apply {
            // The window must draw system bar backgrounds for the statusBarColor set next to take
            // effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@SearchActivity, 2131099780)
        }

        // Clear goes through setSearchText, so it sends one QueryChanged, or none when the field
        // is already empty.
        with(binding.searchBar as AppBindings) {
            (secondary as ImageView).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
            (tertiary as ImageView).setOnClickListener { setSearchText("") }
        }

        ((binding.resultsSection as SectionBinding).quaternary as TextView).setOnClickListener {
            // Routed through the dispatcher so that the callback registered at the end of onCreate
            // handles it and finishes the screen.
            onBackPressedDispatcher.onBackPressed()
        }

        // Result RecyclerView setup
        resultAdapter =
            SearchQueryAdapter(
                onItemClick = { item ->
                    // The query that found the result is kept as a recent search.
                    getViewModel().onEvent(ResultOpened(getViewModel().state.value.query))
                    if (item is MyDocument && item.doc_type == "doc type pdf") {
                        // Only a doc_type equal to that exact, case-sensitive string opens the PDF
                        // viewer; every other MyDocument takes the next branch.
                        startActivity(
                            Intent(this, InternalViewerActivity::class.java)
                                .putExtra("user_from", "search_screen")
                                .putExtra("doc obj send", item)
                                .putExtra("key_feature_name", "search_screen"),
                        )
                    } else if (item is MyDocument) {
                        // Any other document opens in the pages screen, as SearchActionHandler opens it.
                        startActivity(
                            Intent(this, PagesActivity::class.java)
                                .putExtra("doc obj send", item)
                                .putExtra("user_from", "search_screen"),
                        )
                    } else if (item is ImageItem) {
                        // A PDF file opens in the viewer once it loads (SearchActionHandler 2: its ImageSuccess is
                        // ViewerAction.NORMAL), a locked one after its password sheet (PdfSuccess; ActivityActionCallback 7
                        // is DispatchLambda 7, PdfDialogCallback 5 AppModule 5), an unreadable one is toasted.
                        val onLoaded: suspend (ViewerAction) -> Unit = { result ->
                            withContext(Dispatchers.Main) {
                                // withContext(Main) runs the UI work on the main thread, whatever
                                // thread the loader resumes the callback on.
                                if (result == ViewerAction.NORMAL) {
                                    // The same viewer open as the password sheet's, with no password.
                                    DispatchLambda(this@SearchActivity, 7).invoke(item, null)
                                } else if (result == ViewerAction.PASSWORD && !isFinishing && !isDestroyed) {
                                    // The password sheet is skipped once the activity is finishing
                                    // or destroyed, because a dialog needs a live window.
                                    @Suppress("UNCHECKED_CAST")
                                    showSytaFenDialog(lifecycleScope, item, DispatchLambda(this@SearchActivity, 7) as (ImageItem, String) -> Unit,
                                        false, AppModule(5) as (Boolean) -> Unit, "search_screen")
                                } else if (result == ViewerAction.OTHER) {
                                    // A result other than NORMAL, PASSWORD or OTHER falls through
                                    // every branch and shows nothing.
                                    app.ui.AppUtils.showCustomToast(this@SearchActivity, getString(com.syneza.cam.scanner.free.R.string.file_could_not_be_loaded), true)
                                }
                            }
                        }
                        // A Kotlin suspend lambda of one parameter is, on the JVM, a two-argument
                        // function whose second argument is the continuation; the cast depends on
                        // that shape.
                        @Suppress("UNCHECKED_CAST")
                        utils.AppUtils.loadFileAsync(this, item.dataPath.toString(), onLoaded as Function2<Any?, Any?, Any?>)
                    } else if (item is app.folder4.FolderWithStats) {
                        // A folder (FOLDERS scope) opens in the folder screen, as SearchActionHandler 2 opens it.
                        startActivity(Intent(this, com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity::class.java)
                            .putExtra("extra_folder_id", item.folder.folder_id).putExtra("extra_browse_mode", "MIXED"))
                    }
                },
                onDeleteClick = { },
            )
        // The layout manager and adapter are set before the state collector starts, so the first
        // bind reaches an attached list.
        val resultsRecycler = (binding.resultsSection as SectionBinding).tertiary as RecyclerView
        resultsRecycler.layoutManager = LinearLayoutManager(this)
        resultsRecycler.adapter = resultAdapter
        // Faster change animations
        resultsRecycler.itemAnimator?.changeDuration = 200L

        // Suggestions RecyclerView setup
        suggestionAdapter = SearchQueryAdapter(
            onItemClick = { selectedText ->
                setSearchText(selectedText as String)
            },
            onDeleteClick = { index ->

            },
        )
        // The click casts the item to String, so suggestion lists must hold strings; setSearchText
        // then fills the field and sends the query.
        val suggestionsRecycler = binding.suggestionsList as RecyclerView
        suggestionsRecycler.layoutManager = LinearLayoutManager(this)
        suggestionsRecycler.adapter = suggestionAdapter
        // Launched in lifecycleScope, the collection is cancelled on destroy and keeps running
        // while the screen is stopped.
        lifecycleScope.launch {
            // A state change that leaves the shown rows as they were is dropped here, so it doesn't
            // rebind. collectLatest abandons an unfinished bind when a newer state arrives.
            getViewModel().state.distinctUntilChanged { old, new ->
                old.filteredResults == new.filteredResults && old.recentSearches == new.recentSearches &&
                    old.showRecentSection == new.showRecentSection && old.emptyResultsState == new.emptyResultsState
            }.collectLatest { state ->
                val suggestions = if (state.showRecentSection) state.recentSearches else emptyList()
                // Example: a query matching nothing gives an empty list, so the results list and
                // its label hide; which empty message shows is decided by emptyResultsState below.
                val shouldShowResults = state.filteredResults.isNotEmpty()

                // The adapter gets the query with the items on every bind, even when only the
                // query changed along with the results.
                resultAdapter?.bind(
                    query = state.query,
                    items = state.filteredResults,
                )
                // This label is hidden on every state.
                val results = binding.resultsSection as SectionBinding
                (results.quaternary as View).isVisible = false

                (results.secondary as View).isVisible = shouldShowResults
                (results.tertiary as View).isVisible = shouldShowResults

                // When showRecentSection is false, suggestions is empty, so the list is cleared
                // and hidden.
                suggestionAdapter?.submitItems(suggestions)
                (binding.suggestionsList as View).isVisible = suggestions.isNotEmpty()
                // The empty state, as SearchStateRenderer shows it: nothing stored at all, or no match for the query.
                (binding.group as View).isVisible = state.emptyResultsState == EmptyResultsState.NoDocuments
                (binding.secondGroup as View).isVisible = state.emptyResultsState == EmptyResultsState.NoResultsFound
            }
        }

        // GLOBAL merges live database queries that refresh themselves. Other scopes load through
        // observeDocumentList, which is why onResume reloads only those.
        if (homeSearchScope == SearchScope.GLOBAL) {
            val isPermissionGraned =
                PermissionUtils.isReadStoragePermissionGranted(this@SearchActivity)
            collectAllDoc(isPermissionGraned)
        } else {
            observeDocumentList()
        }
        val editText = (binding.searchBar as AppBindings).quaternary as EditText
        showKeyboardDelayed(editText)
        // TextWatcher; skipped while the text is set from code
        editText.doAfterTextChanged { text ->
            if (!updatingText) {
                // A null Editable becomes an empty query.
                getViewModel().onEvent(QueryChanged(text?.toString().orEmpty()))
            }
        }

        // Consume the keyboard search action
        editText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {

                true
            } else false
        }
        with(binding) {
            // The banner is requested only for a user who is neither premium nor ad-free;
            // otherwise adContainer stays as inflated.
            if (!isPremium(this@SearchActivity) && !isAdsRemoved(this@SearchActivity)) {
                AdsManagerX.loadBannerAd(
                    this@SearchActivity,
                    AdConfigManager.BANNER_SEARCH,
                    binding.adContainer as FrameLayout
                )
            }
        }

        // Registered with this activity as lifecycle owner, so it is removed on destroy. Both the
        // toolbar back button and the results label end here.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A document renamed on the pages screen that a result opened: results loaded once load again.
        if (CachedReferenceHolder.consumeStale() && homeSearchScope != SearchScope.GLOBAL) observeDocumentList()
    }

    private fun observeDocumentList() {
        val viewModel = getViewModel()
        val scope = homeSearchScope
        // The permission flag is read once, when the load is set up.
        val isPermissionGranted = PermissionUtils.isReadStoragePermissionGranted(this)

        val liveData = liveData {
            DocumentsLoader(scope, viewModel, isPermissionGranted)
        }

        // Observed with this activity as owner, so updates arrive only while it is at least
        // started.
        liveData.observe(this) { items ->
            submitItems(items as List<*>)
        }
    }

    fun setSearchText(text: String) {
        val searchInput = (binding.searchBar as AppBindings).quaternary as EditText
        // Same text returns early, so there is no duplicate QueryChanged; clearing an already
        // empty field does nothing.
        if (searchInput.text?.toString() == text) {
            return
        }

        updatingText = true
        searchInput.setText(text)
        // Puts the cursor at the end, e.g. after "invoice" it sits at index 7.
        searchInput.setSelection(text.length)
        updatingText = false
        // Sent after the flag is reset, because the watcher skipped this change.
        getViewModel().onEvent(QueryChanged(text))
    }

    private fun collectAllDoc(isGranted: Boolean) {
        // The database is reached through the view model's use case chain, so these queries use
        // the same Room instance as the rest of the view model.
        val database = getViewModel().documentUseCases.getAllDocuments.repository.dataSource.documentDao.database

        // Every PDF and every document, newest first, refreshed on each change of their table.
        val ldPdfModel = database.invalidationTracker
            .createLiveData(arrayOf("PdfModel"), false, DocumentQuery(9)) as androidx.lifecycle.LiveData<List<Any?>>

        // Each LiveData reruns its query whenever its named table is invalidated, and only while
        // it has an active observer.
        val ldMyDocument = database.invalidationTracker
            .createLiveData(arrayOf("MyDocument"), false, DocumentQuery(0)) as androidx.lifecycle.LiveData<List<Any?>>

        // Holds the latest PDF and document lists as a pair; PDFs only with permission
        val combined = CombinedListLiveData()
        combined.pdfs = emptyList()
        combined.documents = emptyList()
        // Seeding both halves and the pair makes the observer submit an empty list first, before
        // either query returns.
        combined.value = Pair(emptyList(), emptyList())
        // Without permission the PDF source is never added, so pdfs stays empty for the life of
        // this screen.
        if (isGranted) {
            combined.addSource(ldPdfModel) { pdfs ->
                combined.pdfs = pdfs
                // Each source replaces its own half and re-emits it with the other's latest value.
                // Example: 2 PDFs stored and a new list of 3 documents gives submitItems with both
                // lists, merged into at most 5 items.
                combined.value = Pair(pdfs, combined.documents)
            }
        }
        combined.addSource(ldMyDocument) { documents ->
            combined.documents = documents
            combined.value = Pair(combined.pdfs, documents)
        }

        // The pair is destructured so PDFs are passed first and lead the merged order.
        combined.observe(this) { (pdfs, documents) ->
            submitItems(pdfs, documents)
        }
    }
}
