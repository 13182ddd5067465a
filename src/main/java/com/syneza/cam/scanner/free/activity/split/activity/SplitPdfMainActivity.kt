/*
 * Shows the device's PDFs for splitting, or only an empty state when storage permission is
 * missing. onCreate looks up each required view by id and builds the binding only when all five
 * are found; otherwise it throws, naming the first missing id. With permission it sets the
 * adapter, observes four LiveData of the view model and starts PdfListLoader on the view model's
 * IO scope. A protected file first passes sharePdfFile's password dialog, whose unlocked result
 * goes to openSplitPages, which sets PdfHelper.lastSource and passes the path on as inputFile.
 */
package com.syneza.cam.scanner.free.activity.split.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ads2.ToolbarBinding2
import app.merge.ui.FunctionObserver2
import app.model.ImageItem
import app.pdf.list2.PdfListAdapter
import app.pdf3.PdfHelper
import app.pdf3.showSplitPasswordDialog
import app.pdf4.PdfListLoader
import app.pdf4.PdfViewModel
import app.split.PdfListObserver
import app.split.PdfModelActionHandler
import app.split.ToolbarClickListener
import app.ui.binding.OverlayBinding
import app.util6.AppUtils
import app.util8.ViewUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import permissions.PermissionUtils

/**
 * The split tool's first screen: lists the device's PDFs (the print list's view model and loader);
 * a row goes through the file check to SplitPagesActivity, the search icon opens SplitSearchActivity.
 */
class SplitPdfMainActivity : LocalizationActivity() {
    lateinit var mBinding: OverlayBinding
    lateinit var mContext: Context
    lateinit var splitMainAdapter: PdfListAdapter
    /**
     * The items that sharePdfFile searches by path; while it is empty no password dialog can show.
     */
    var mPdfList = ArrayList<ImageItem>()

    /** From Koin, as R8's SwitchLambda 24 resolved it. */
    val viewModel: PdfViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<PdfViewModel>() }

    /** Registered during construction, before the activity is started. */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag lets the window draw its own status bar background, which is then set to white.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_white)
        // Inflated without a parent; the root becomes the content view only after every required
        // child has been found.
        val view = layoutInflater.inflate(R.layout.activity_split_pdf_main, null, false)
        // Views are bound one by one; the id of the first missing one is reported.
        var missingId = R.id.frame_layout
        // Each lookup sits inside the previous one's null check, and missingId is set just before
        // each lookup, so it holds the id of the view that failed.
        val frameLayout = ViewBindings.findChildViewById(view, missingId) as FrameLayout?
        if (frameLayout != null) {
            missingId = R.id.no_document_group
            val noDocumentGroup = ViewBindings.findChildViewById(view, missingId) as Group?
            if (noDocumentGroup != null) {
                missingId = R.id.split_pdf_progress_bar
                val progressBar = ViewBindings.findChildViewById(view, missingId) as ProgressBar?
                if (progressBar != null) {
                    missingId = R.id.split_main_recycler
                    val recycler = ViewBindings.findChildViewById(view, missingId) as RecyclerView?
                    if (recycler != null) {
                        missingId = R.id.split_toolbar
                        val toolbarView = ViewBindings.findChildViewById<View>(view, missingId)
                        if (toolbarView != null) {
                            // The layout's root has to be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val root = view as ConstraintLayout
                            // The toolbar's own child views are bound separately through
                            // ToolbarBinding2.bind.
                            mBinding = OverlayBinding(root, frameLayout, noDocumentGroup, progressBar, recycler, ToolbarBinding2.bind(toolbarView))
                            mContext = root.context
                            setContentView(root)
                            AppUtils.setLightStatusBars(this, false, root)
                            mBinding.statusBinding.titleText.text = getString(R.string.split_pdf)
                            mBinding.statusBinding.backButton.setOnClickListener(ToolbarClickListener(this, 0))
                            // Back and search are told apart by ToolbarClickListener kinds 0 and
                            // 1.
                            mBinding.statusBinding.searchToolbarIv.setOnClickListener(ToolbarClickListener(this, 1))

                            // Without storage permission only the empty state shows, as on the
                            // lock and unlock lists.
                            if (PermissionUtils.hasStoragePermission(this)) {
                                // The adapter is created only in this branch, so without
                                // permission splitMainAdapter stays uninitialized and reading it
                                // throws UninitializedPropertyAccessException.
                                splitMainAdapter = PdfListAdapter(PdfModelActionHandler(this, 0))
                                mBinding.listView.adapter = splitMainAdapter
                                // The snapshot, source, loading and empty LiveData feed
                                // PdfListObserver kinds 0 to 3, each wrapped in FunctionObserver2
                                // kind 6; observing with this activity stops delivery once it is
                                // destroyed.
                                viewModel.pdfModelSnapshot.observe(this, FunctionObserver2(PdfListObserver(this, 0), 6))
                                viewModel.pdfModelSource.observe(this, FunctionObserver2(PdfListObserver(this, 1), 6))
                                viewModel.loadingState.observe(this, FunctionObserver2(PdfListObserver(this, 2), 6))
                                viewModel.emptyState.observe(this, FunctionObserver2(PdfListObserver(this, 3), 6))
                                val pdfViewModel = viewModel
                                // Launched on viewModelScope, so the load is not tied to this
                                // activity instance and is cancelled only when the view model is
                                // cleared.
                                pdfViewModel.viewModelScope.launch(Dispatchers.IO) { PdfListLoader(pdfViewModel, mContext).load(this) }
                            } else {
                                // Without permission neither the adapter nor the loader is set up;
                                // progress and list are hidden and only the no-document group is
                                // shown.
                                ViewUtils.postGone(progressBar)
                                ViewUtils.postGone(recycler)
                                ViewUtils.postVisible(noDocumentGroup)
                            }
                            // Returning here skips the throw below, which is reached only when a
                            // lookup fails.
                            return
                        }
                    }
                }
            }
        }
        // If split_pdf_progress_bar is absent, for example, missingId still holds that id and the
        // message gives its resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * A protected PDF of the list (the file check's PASSWORD): its password popup, whose right
     * password opens the open copy in the split pages. Written from its one caller: no file holds it.
     */
    fun sharePdfFile(path: String?) {
        // Takes the first item whose dataPath equals path; with no match it returns without
        // showing anything.
        val pdfModel = mPdfList.firstOrNull { it.dataPath == path } ?: return
        // The dialog's second callback argument is ignored; "split_main_screen" is passed as the
        // screen's source string.
        showSplitPasswordDialog(lifecycleScope, pdfModel, { unlocked, _ -> openSplitPages(unlocked) }, "split_main_screen")
    }

    /** Opens the split pages of [pdfModel], as the other screens start SplitPagesActivity. */
    fun openSplitPages(pdfModel: ImageItem) {
        // Set before starting the activity so SplitPagesActivity's fallback path agrees with the
        // inputFile extra.
        PdfHelper.lastSource = pdfModel.dataPath.toString()
        // SplitPagesActivity's onCreate reads the from, split_intent_source and inputFile extras.
        startActivity(
            Intent(this, SplitPagesActivity::class.java)
                .putExtra("from", "COMMON")
                .putExtra("split_intent_source", "split_main_screen")
                .putExtra("id", pdfModel.uid)
                .putExtra("inputFile", pdfModel.dataPath.toString())
        )
    }
}
