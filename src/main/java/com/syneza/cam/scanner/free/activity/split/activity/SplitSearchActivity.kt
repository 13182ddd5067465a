/*
 * Lets the user search the split tool's PDFs by name and open one in SplitPagesActivity. onCreate
 * looks up five required views by id the same way the split list does, throwing with the first
 * missing id, then builds a vertical list whose adapter reports back through
 * SplitSearchItemHandler and SplitSearchResultsObserver kinds 2 and 3. The view model's snapshot
 * and source LiveData feed observer kinds 0 and 1, the search field's text changes go to
 * SearchTextWatcher kind 10, and the search bar's two buttons go to SplitSearchClickListener kinds
 * 0 and 1. openSplitPages starts the pages screen with this screen's own source name.
 */
package com.syneza.cam.scanner.free.activity.split.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.merge.ui.FunctionObserver2
import app.merge.ui.SearchTextWatcher
import app.model.ImageItem
import app.pdf.list.PdfListAdapter2
import app.pdf3.PdfHelper
import app.pdf4.PdfViewModel
import app.split.SplitSearchClickListener
import app.split.SplitSearchItemHandler
import app.split.SplitSearchResultsObserver
import app.ui.binding.ListPanelBinding
import app.util6.AppUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import watermark.ui.AppBindings

/**
 * The split tool's search: the same PDFs as the split list, filtered by part of the name as it is
 * typed; a row goes through the file check to SplitPagesActivity.
 */
class SplitSearchActivity : LocalizationActivity() {
    lateinit var mBinding: ListPanelBinding
    lateinit var mContext: Context
    lateinit var splitSearchAdapter: PdfListAdapter2
    /**
     * The current matches; the list starts empty.
     */
    var searchResults = ArrayList<ImageItem>()

    /** From Koin, as R8's SwitchLambda 25 resolved it. */
    val viewModel: PdfViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<PdfViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_white)
        // Inflated without a parent; it becomes the content view only once all required children
        // are found.
        val view = layoutInflater.inflate(R.layout.activity_split_search, null, false)
        // Views are bound one by one; the id of the first missing one is reported.
        var missingId = R.id.title_text
        // missingId is set before every lookup, so on failure it holds the id that was not found.
        val titleText = ViewBindings.findChildViewById(view, missingId) as TextView?
        if (titleText != null) {
            missingId = R.id.empty_tv_search_group
            val emptyTvSearchGroup = ViewBindings.findChildViewById(view, missingId) as Group?
            if (emptyTvSearchGroup != null) {
                missingId = R.id.search_bar
                val searchBarView = ViewBindings.findChildViewById<View>(view, missingId)
                if (searchBarView != null) {
                    missingId = R.id.no_result_found_group
                    val noResultFoundGroup = ViewBindings.findChildViewById(view, missingId) as Group?
                    if (noResultFoundGroup != null) {
                        missingId = R.id.recycler_search
                        val recyclerSearch = ViewBindings.findChildViewById(view, missingId) as RecyclerView?
                        if (recyclerSearch != null) {
                            // The root has to be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val root = view as ConstraintLayout
                            // The search bar's inner views come from AppBindings.bindSearchToolbar
                            // and are read back below through extraBinding.
                            mBinding = ListPanelBinding(root, titleText, emptyTvSearchGroup, AppBindings.bindSearchToolbar(searchBarView), noResultFoundGroup, recyclerSearch, 3)
                            mContext = root.context
                            setContentView(root)
                            AppUtils.setLightStatusBars(this, false, root)

                            // One item handler and two observer kinds go to the adapter, separate
                            // from observer kinds 0 and 1 used for the LiveData.
                            splitSearchAdapter = PdfListAdapter2(
                                SplitSearchItemHandler(this, 0),
                                SplitSearchResultsObserver(this, 2),
                                SplitSearchResultsObserver(this, 3)
                            )
                            // A single-column vertical list, unlike the three-column pages grid.
                            recyclerSearch.layoutManager = LinearLayoutManager(mContext)
                            recyclerSearch.adapter = splitSearchAdapter
                            // Observed with this activity as owner, so updates stop after it is
                            // destroyed.
                            viewModel.pdfModelSnapshot.observe(this, FunctionObserver2(SplitSearchResultsObserver(this, 0), 6))
                            viewModel.pdfModelSource.observe(this, FunctionObserver2(SplitSearchResultsObserver(this, 1), 6))

                            (mBinding.extraBinding.quaternary as EditText).addTextChangedListener(SearchTextWatcher(this, 10))
                            (mBinding.extraBinding.secondary as View).setOnClickListener(SplitSearchClickListener(this, 0))
                            (mBinding.extraBinding.tertiary as View).setOnClickListener(SplitSearchClickListener(this, 1))
                            // Returning here skips the throw, which runs only when a lookup fails.
                            return
                        }
                    }
                }
            }
        }
        // If recycler_search is absent, for example, the message gives that id's resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /** Opens the split pages of [pdfModel], as the split list does. */
    fun openSplitPages(pdfModel: ImageItem) {
        // Set first so SplitPagesActivity's fallback path agrees with the inputFile extra.
        PdfHelper.lastSource = pdfModel.dataPath.toString()
        // "split_search_screen" tells this entry apart from the split list's "split_main_screen".
        startActivity(
            Intent(this, SplitPagesActivity::class.java)
                .putExtra("from", "COMMON")
                .putExtra("split_intent_source", "split_search_screen")
                .putExtra("id", pdfModel.uid)
                .putExtra("inputFile", pdfModel.dataPath.toString())
        )
    }

    companion object {
        @JvmField
        var defaultIndex = 0
    }
}
