/*
 * Shows one document's pages as a grid of thumbnails, where the user can select pages, open a page
 * in the viewer, export the document, open the camera and, for image documents, convert to PDF.
 * onCreate checks that the layout has its four required views and builds the binding from them. It
 * then styles the window, sets up the grid, which also reads the document from the intent, and
 * attaches three live database observers and the back handler. Select-all, the more sheet and the
 * convert button all depend on selectedCount, totalCount and the adapter's selectionMode.
 * Permission results for request codes 100 and 104 either continue to the camera or the export, or
 * count denials and show a confirmation dialog.
 */
package com.syneza.cam.scanner.free.activity.pages

import android.view.WindowManager
import app.pdf3.columnCount
import app.cropping.PageThumbnailAdapter
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.merge.ui.BackPressHandler
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.material.appbar.AppBarLayout
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.model.MyPage
import app.util8.visible as setVisible
import app.callbacks.FeatureFlags
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.editor.ClickHandler
import app.logging.Logger3 as Logger
import androidx.viewbinding.ViewBindings
import app.pages.FolderSizeCalculator
import app.pages.PageMoreDialog
import app.pages.PagesDocumentHandler
import app.pages.PagesItemClickHandler
import app.pages.PagesResultHandler
import app.pages.PagesViewModel
import app.pages.ViewModelInitializer
import files.FileUtils
import androidx.lifecycle.asLiveData
import app.util6.AppUtils
import app.pdf3.launchDocumentWithDefaults
import app.pdf3.loadPdfsIfAllowed
import app.documents5.HomeViewModel
import app.pdf3.showConfirmationCardDialog
import app.pages.PagesRunnable
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import android.content.pm.PackageManager
import permissions.PermissionUtils
import app.ads2.ToolbarBinding2

class PagesActivity : LocalizationActivity() {

    /**
     * Assigned only after onCreate finds all four views; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ToolbarBinding2
    /**
     * Created in setupRecycler, so onOptionsItemSelected and updateConvertButton, which read its
     * selectionMode, need that setup to have run.
     */
    internal lateinit var mAdapter: PageThumbnailAdapter
    lateinit var mMenu: Menu
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, so every use goes through a null
     * check.
     */
    var selectItem: MenuItem? = null
    var more_item: MenuItem? = null

    /**
     * The lazy uses no locking, so it must be read from the main thread; if the initializer
     * returns another type, the cast throws ClassCastException on first access.
     */
    val viewModel: PagesViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelInitializer(this, 0)() as PagesViewModel }
    val homeViewModel: HomeViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelInitializer(this, 1)() as HomeViewModel }
    var document: MyDocument? = null
    var fromCreatedDocs = false
    var isPdfLoading = false
    var pendingExport = false
    /**
     * When totalCount equals selectedCount, the select-all item deselects instead; for example, 5
     * of 5 selected clears all five.
     */
    var totalCount = 0
    val cachedPages = ArrayList<Any>()
    /**
     * With zero selected in selection mode, the more sheet is refused and the convert button is
     * disabled.
     */
    var selectedCount = 0
    var userFrom: String = ""
    /**
     * One counter is shared by the camera (100) and storage (104) requests and is never reset in
     * this class, so denials of both add up.
     */
    var permissionDenials = 0
    var isSelectAll = true
    lateinit var mLayoutManager: GridLayoutManager
    /**
     * Select-all and deselectAll do nothing while this is null, because both go through let.
     */
    var pages: ArrayList<MyPage>? = null

    // Back press handler
    lateinit var backPressedCallback: BackPressHandler

    init {
        // The Activity Result API requires registration during construction, before the activity
        // is started, which is why the registration is in init and not in a lifecycle method.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PagesResultHandler(this, 0))
    }

    /**
     * Registered as a property initializer for the same reason, so it runs during construction.
     */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PagesResultHandler(this, 1))

    val saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PagesResultHandler(this, 2))

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_pages, null, false)
        // Holds the ID of the lookup in progress, so a failed lookup reports that view; for
        // example, a missing rvPages leaves R.id.rvPages for the message.
        var missingId = R.id.appBarLayout
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBarLayout) != null) {
            val root = view as ConstraintLayout
            missingId = R.id.rvPages
            val rvPages = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvPages)
            if (rvPages != null) {
                missingId = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                if (toolbar != null) {
                    missingId = R.id.tvConvertToPdf
                    val tvConvertToPdf = ViewBindings.findChildViewById<TextView>(view, R.id.tvConvertToPdf)
                    if (tvConvertToPdf != null) {
                        binding = ToolbarBinding2(7, root, rvPages, toolbar, tvConvertToPdf)
                        setContentView(root)
                        AppUtils.setLightStatusBars(this, false, binding.root)
                        try {
                            // Falls back to false when the intent or its extras are absent.
                            fromCreatedDocs = intent?.extras?.getBoolean("from_created_docs", false) ?: false

                            // Window styling runs first; if it or setSupportActionBar throws, the
                            // grid, observers and back handler are skipped and the error is only
                            // logged.
                            setupWindow()
                            setSupportActionBar(binding.toolbar)
                            try {
                                // setupRecycler must come before observeDocument, because it reads
                                // the document from the intent; with the order swapped, the
                                // observers would query the id "null".
                                setupRecycler()
                                observeDocument()
                                setupBackPressHandler()
                            } catch (e: Exception) {
                                Logger.e(e)
                            } catch (e: Error) {
                                Logger.e(e)
                            }
                        } catch (e: Exception) {
                            Logger.e(e)
                        } catch (e: Error) {
                            Logger.e(e)
                        }
                        // Returning here skips the missing-view exception below, which is reached
                        // only when a lookup returned null.
                        return
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreateOptionsMenu(
        menu: Menu?
    ): Boolean {
        menuInflater.inflate(R.menu.page_menu_card, menu)
        // Throws if the framework passes a null menu; returning true below makes the menu show.
        mMenu = menu!!
        more_item = mMenu.findItem(R.id.menu_more)
        selectItem = mMenu.findItem(R.id.action_select_all)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The process-wide cached reference (cache.CachedReferenceHolder, not written yet) is
        // cleared here once it comes in (PagesActivityPending.kt).
    }

    override fun onOptionsItemSelected(
        item: MenuItem
    ): Boolean {
        when {
            item.itemId == R.id.menu_more -> {
                // Only in selection mode does an empty selection block the sheet; outside
                // selection mode it opens even with nothing selected.
                if (selectedCount <= 0 && mAdapter.selectionMode) {
                    app.ui.AppUtils.showToast(
                        this,
                        getString(R.string.please_select_page_or_pages),
                        true
                    )
                    return true
                }
                // The sheet opens only while FeatureFlags.enabled is set; the item is consumed in
                // either case.
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    PageMoreDialog(
                        binding.root.context,
                        document,
                        mAdapter,
                        viewModel,
                        PagesDocumentHandler(
                            this,
                            1
                        )
                    ).show()
                    return true
                }
                return true
            }

            item.itemId == R.id.action_select_all -> {
                // With an empty document, both counts are 0, so the item calls deselectAll.
                if (totalCount == selectedCount) {
                    deselectAll()
                    return true
                }
                try {
                    // Each page is marked with selected = 1 and handed to viewModel.openPage;
                    // selectedCount is not changed here.
                    selectItem?.setIcon(R.drawable.ic_select_all_active)
                    pages?.let { pagesList ->
                        for (page in pagesList) {
                            page.selected = 1
                            viewModel.openPage(page)
                        }
                    }

                } catch (e: Exception) {
                    Logger.e(e)
                } catch (e: Error) {
                    Logger.e(e)
                }
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation goes through the same handler as system back, so the toolbar arrow and the
        // back key behave the same way.
        backPressedCallback.handleOnBackPressed()
        return true
    }

    /** The more sheet's save to gallery: with storage granted the pages are saved to the app's folder, else it is asked for. */
    fun checkPermissionAndExport() {
        // When permissions are held, PDFs are reloaded only if isPdfLoading was set, and the flag
        // is cleared before the export. Otherwise the request passes 102 and 104, the codes that
        // onActivityResult and onRequestPermissionsResult handle.
        if (PermissionUtils.hasPermissions(this)) {
            if (isPdfLoading) {
                loadPdfsIfAllowed(homeViewModel)
            }
            isPdfLoading = false
            launchExport()
            return
        }
        PermissionUtils.requestPermissions(this, 102, 104)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The all-files request of checkPermissionAndExport (code 102): the export runs once granted
        if (requestCode == 102) PagesResultHandler(this, 0).onActivityResult(ActivityResult(resultCode, data))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        // Code 100 is the camera request; an empty grantResults array, as from a cancelled dialog,
        // counts as a denial.
        if (requestCode == 100) {
            if (grantResults.isEmpty() || grantResults.get(0) != PackageManager.PERMISSION_GRANTED) {
                Logger.tag("a_camera_perm_cancel")
                Logger.e("will be logged upon when camera permission not granted or cancelled")

                for (permission in permissions) {
                    // The first permission that shows a rationale adds one denial and ends the
                    // handling. The dialog built with runnable 1 appears only from the third such
                    // denial on: the first two show nothing.
                    if (shouldShowRequestPermissionRationale(permission)) {
                        permissionDenials++
                        // show the dialog only once the rationale case has come up three times
                        if (permissionDenials >= 3) {
                            showConfirmationCardDialog(
                                PagesRunnable(
                                    this,
                                    1
                                )
                            )
                        }
                        return
                    }
                }
                // When no permission shows a rationale, the dialog built with runnable 0 appears
                // at once, on every denial.
                showConfirmationCardDialog(
                    PagesRunnable(
                        this,
                        0
                    )
                )
                return
            } else {
                Logger.tag("a_camera_perm_allow")
                Logger.e("will be logged upon when camera permission granted")
                // The document goes under "doc obj send", the same key this screen reads in
                // setupRecycler.
                val i = Intent(this, CameraActivity::class.java)
                i.putExtra("doc obj send", document)
                startActivity(i)
            }
            return
        }
        // Any request code other than 100 and 104 is ignored.
        if (requestCode != 104) {
            return
        }
        // The first two results must both be granted; the isEmpty check short-circuits, so an
        // empty array never reaches the indexing.
        if (grantResults.isEmpty() || grantResults.get(0) != PackageManager.PERMISSION_GRANTED || grantResults.get(
                1
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            for (permission in permissions) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    permissionDenials++
                    // show the dialog only once the rationale case has come up three times
                    if (permissionDenials >= 3) {
                        showConfirmationCardDialog(
                            PagesRunnable(
                                this,
                                5
                            )
                        )
                    }
                    return
                }
            }
            showConfirmationCardDialog(
                PagesRunnable(
                    this,
                    4
                )
            )
            return
        } else {
            // Handle the permissions granted scenario
            this.loadPdfsIfAllowed(homeViewModel)
            launchExport()
            return
        }
    }

    fun launchExport() {
        // enableLabels is true outside selection mode and false inside it; nothing is launched
        // while document is null.
        val enableLabels: Boolean = !mAdapter.selectionMode

        document?.let {
            launchDocumentWithDefaults(
            this,
            it,
            viewModel,
            enableLabels,
            PagesItemClickHandler(this, 0)
        ) }
    }

    /**
     * A tapped page's open (PageIndexLoader, with the page's place among the document's stored pages): the document
     * opens in the viewer, whose pager shows the page images, at that page ("key_index", as the other screens open it at 0).
     */
    fun scrollToPage(pageIndex: Int?) {
        // A null index opens the viewer at 0.
        startActivity(
            Intent(this, InternalViewerActivity::class.java)
                .putExtra("doc obj send", document)
                .putExtra("key_index", pageIndex ?: 0)
        )
    }

    fun updateConvertButton() {
        // Uses the same rule as the more menu, so the convert button is dimmed to 0.4 and disabled
        // exactly when the sheet would be refused.
        if (selectedCount <= 0 && mAdapter.selectionMode) {
            binding.tvConvertToPdf.alpha = 0.4f
            binding.tvConvertToPdf.isEnabled = false
        } else {
            binding.tvConvertToPdf.alpha = 1.0f
            binding.tvConvertToPdf.isEnabled = true
        }
    }


    fun observeDocument() {
        // A null document turns into the id "null" through toString. Each observer is tied to this
        // activity's lifecycle and hands its value to a new PagesDocumentHandler, each with its
        // own index.
        viewModel.useCases.getReqPagesLive(document?.doc_id.toString())
            .observe(this) {
                PagesDocumentHandler(
                    this,
                    0
                ).invoke(it)
            }

        // The Flow is turned into LiveData with asLiveData, so it is collected only while the
        // activity is at least started.
        viewModel.useCases.getUpdatedDocFromDb.observeDocumentById(document?.doc_id.toString()).asLiveData()
            .observe(this) {
                PagesDocumentHandler(
                    this,
                    2
                ).invoke(it)
            }

        viewModel.useCases.getCountSelectedPagesFromDb(document?.doc_id.toString())
            .observe(this) {
                PagesDocumentHandler(
                    this,
                    3
                ).invoke(it)
            }
    }

    // RecyclerView setup
    fun setupRecycler() {
        // The number of grid columns comes from the columnCount extension on this activity.
        mLayoutManager = GridLayoutManager(this, this.columnCount)
        binding.rvPages.layoutManager = mLayoutManager
        binding.rvPages.setHasFixedSize(true)
        mAdapter = PageThumbnailAdapter(
            PagesItemClickHandler(
                this,
                1
            )
        )
        binding.rvPages.setVisible()
        binding.rvPages.adapter = mAdapter
        // The !! throws when the intent has no extras, and everything that uses document relies on
        // this assignment.
        document = intent.extras!!.getParcelable("doc obj send")
        // userFrom keeps its default when the extra is absent.
        intent?.extras?.getString("user_from", "")?.let { userFrom = it }

        // Only documents whose doc_type is "doc type jpeg" get the size calculation and the
        // convert button.
        if (document?.doc_type == "doc type jpeg") {
            // Check total file size
            val totalFilesSize: Ref.LongRef =
                Ref.LongRef()
            // FolderSizeCalculator fills totalFilesSize.element on the IO dispatcher; because it
            // is launched in lifecycleScope, it is cancelled when the activity is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                FolderSizeCalculator(
                    this@PagesActivity,
                    totalFilesSize
                ).calculate()
            }
            FileUtils.log("PagesActivity=> totalFilesSize : " + totalFilesSize.element)

            binding.tvConvertToPdf.setVisible()
            binding.tvConvertToPdf.setOnClickListener(ClickHandler(this, 1))
        }

    }


    /**
     * The icon is reset first, then only pages with selected == 1 are cleared and sent to
     * openPage, so pages that are already unselected cause no updates.
     */
    fun deselectAll() {
        try{
            selectItem?.setIcon(R.drawable.ic_select_all)
            pages?.let {
                // It's now safe to treat 'it' as a non-null ArrayList<MyPage>
                for (page in it) {
                    if (page.selected == 1) {
                        page.selected = 0
                        viewModel.openPage(page)
                    }
                }
            }
            this.isSelectAll = false
        }catch (e:Exception){
            Logger.e(e)
        }catch (e:Error){
            Logger.e(e)
        }

    }

    fun setupBackPressHandler() {
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        backPressedCallback = BackPressHandler(
            this,
            7
        )
        onBackPressedDispatcher.addCallback(
            this,
            backPressedCallback
        )
    }

    fun setupWindow() {
        try {
            // The Exception catch below covers the whole styling block, so a failure only leaves
            // part of the look applied.
            AppUtils.setLightStatusBars(this, false, binding.root)
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the status bar colour
            // set on the next line has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(
                ContextCompat.getColor(
                    this,
                    R.color.app_white
                )
            )
            binding.toolbar.background = ColorDrawable(
                ContextCompat.getColor(
                    this,
                    R.color.app_white
                )
            )
            binding.toolbar.setTitleTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.app_black
                )
            )
            binding.toolbar.setNavigationIcon(
                ContextCompat.getDrawable(
                    binding.root.getContext(),
                    R.drawable.ic_back_arrow
                )
            )
            // Until the menu has been created, more_item is null and the icon is left unchanged.
            if (more_item != null) more_item!!.setIcon(R.drawable.ic_more_white)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

    }
}
