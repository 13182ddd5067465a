/*
 * Builds the search-and-select screen by hand: it inflates list_panel, looks up each required
 * child view in a nested chain and assembles a ListPanelBinding, throwing NullPointerException
 * that names the first missing view. Once bound, it shows PdfListAdapter2 in the RecyclerView,
 * starts the create button disabled, and routes back, create and search clicks through
 * SearchMergeClickListener modes 0, 1 and 2. Stored PDFs arrive through a Room
 * invalidation-tracker LiveData on the PdfModel table, handled by SearchMergeResultHandler mode 0,
 * and text typed in the search field goes to a SearchTextWatcher.
 */
package com.syneza.cam.scanner.free.activity.merge.activity

import app.pdf.list.PdfListAdapter2
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import app.ui.binding.ListPanelBinding
import app.merge.ui.DispatchLambda
import app.merge.ui.SearchMergeClickListener
import app.merge.ui.SearchMergeResultHandler
import app.merge.ui.SearchTextWatcher
import app.core.lambda.SwitchLambda
import android.widget.EditText
import app.data.db.DocumentQuery
import app.util6.AppUtils
import app.norralix.FileScanViewModel
import androidx.viewbinding.ViewBindings
import watermark.ui.AppBindings

/**
 * Activity that shows the list of PDF files to merge
 * and allows the user to search and select them.
 */
class SearchForMergeActivity : LocalizationActivity() {

    lateinit var mContext: Context

    // Binding
    lateinit var mBinding: ListPanelBinding
    lateinit var searchPdfAdapter: PdfListAdapter2

    var position = 0

    var items: ArrayList<Any>? = null

    /**
     * Initialized on first access without locking; onCreate reads it from the main thread and
     * casts the value to FileScanViewModel.
     */
    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE, SwitchLambda(this, 1))


    /**
     * Called when activity is created.
     * Binds the layout, sets up RecyclerView and click handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Same status bar setup as MergePdfActivity, except that the applied color is not kept in
        // a field here.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar_color)


        val layoutInflater = layoutInflater
        // Inflated with no parent and attachToRoot false; the view is attached only by
        // setContentView, once every required child has been found.
        val view: View = layoutInflater.inflate(R.layout.list_panel, null, false)
        // Id of the view currently looked up, reported if it is missing
        var i: Int
        // Each step below sets i to an id before looking that view up; a null result skips every
        // deeper step and falls through to the throw at the end, with i still holding that id.
        i = R.id.btn_done
        val btnDone = ViewBindings.findChildViewById(view, i) as CardView?
        if (btnDone != null) {
            i = R.id.btn_done_txt
            val btnDoneTxt = ViewBindings.findChildViewById(view, i) as TextView?
            if (btnDoneTxt != null) {
                i = R.id.line
                val line = ViewBindings.findChildViewById(view, i) as TextView?
                if (line != null) {
                    // For example, if line2 is absent, i is R.id.line2 when the chain stops, so
                    // the exception names that resource.
                    i = R.id.line2
                    val line2 = ViewBindings.findChildViewById(view, i) as TextView?
                    if (line2 != null) {
                        i = R.id.line3
                        val line3 = ViewBindings.findChildViewById(view, i) as Group?
                        if (line3 != null) {
                            i = R.id.search_bar
                            val view2 = ViewBindings.findChildViewById<View>(view, i)
                            if (view2 != null) {
                                // The search_bar child is bound into its own binding object, which
                                // is then passed into ListPanelBinding.
                                val searchBar = AppBindings.bindSearchToolbar(view2)
                                i = R.id.selected_text
                                val selectedText = ViewBindings.findChildViewById(view, i) as TextView?
                                if (selectedText != null) {
                                    i = R.id.selected_text2
                                    val selectedText2 = ViewBindings.findChildViewById(view, i) as TextView?
                                    if (selectedText2 != null) {
                                        i = R.id.top_group
                                        val topGroup = ViewBindings.findChildViewById(view, i) as Group?
                                        if (topGroup != null) {
                                            i = R.id.ttl
                                            val rv =
                                                ViewBindings.findChildViewById(view, i) as RecyclerView?
                                            if (rv != null) {
                                                // The root must be a ConstraintLayout; otherwise
                                                // this cast throws ClassCastException instead of the
                                                // missing-view exception.
                                                val layout = view as ConstraintLayout
                                                mBinding = ListPanelBinding(
                                                    layout,
                                                    btnDoneTxt,
                                                    line3,
                                                    searchBar,
                                                    topGroup,
                                                    rv,
                                                    1
                                                )
                                                // The content view is set before setLightStatusBars,
                                                // which then receives the attached root.
                                                setContentView(layout)
                                                AppUtils.setLightStatusBars(
                                                    this@SearchForMergeActivity,
                                                    false,
                                                    mBinding.root
                                                )
                                                mContext = mBinding.root.context
                                                // Starts as an empty list on each creation.
                                                items = ArrayList()
                                                // The create button starts dimmed to 0.4 alpha and
                                                // disabled, the same look MergePdfActivity gives its
                                                // merge button with fewer than two items.
                                                mBinding.titleText.alpha = 0.4f
                                                mBinding.titleText.isEnabled = false

                                                // The adapter gets three callbacks: a DispatchLambda
                                                // in mode 1 and SearchMergeResultHandler in modes 1
                                                // and 2, while mode 0 of the same handler receives
                                                // the table query results.
                                                searchPdfAdapter = PdfListAdapter2(
                                                    DispatchLambda(this, 1),
                                                    SearchMergeResultHandler(this, 1),
                                                    SearchMergeResultHandler(this, 2)
                                                )
                                                mBinding.listView.layoutManager =
                                                    LinearLayoutManager(mContext)
                                                mBinding.listView.adapter = searchPdfAdapter

                                                //Back
                                                (mBinding.extraBinding.secondary as View).setOnClickListener(
                                                    SearchMergeClickListener(
                                                        this, 0
                                                    )
                                                )


                                                //Create
                                                mBinding.titleText.setOnClickListener(
                                                    SearchMergeClickListener(
                                                        this, 1
                                                    )
                                                )

                                                //Search
                                                (mBinding.extraBinding.tertiary as View).setOnClickListener(
                                                    SearchMergeClickListener(
                                                        this, 2
                                                    )
                                                )


                                                // Observe the stored PDF list
                                                (viewModelLazy.value as FileScanViewModel)
                                                    .useCases.setPdfSelected.repo.localSource.scannerDao.database
                                                    .invalidationTracker
                                                    .createLiveData(
                                                        arrayOf("PdfModel"), false,
                                                        DocumentQuery(21)
                                                    )
                                                    .observe(
                                                        this,
                                                        Observer(
                                                            SearchMergeResultHandler(
                                                                this, 0
                                                            )
                                                        )
                                                    )


                                                // Search text change

                                                (mBinding.extraBinding.quaternary as EditText).addTextChangedListener(
                                                    SearchTextWatcher(this, 0)
                                                )
                                                // Reaching this return means every required view was
                                                // found and the listeners, the PdfModel observer and
                                                // the text watcher are all registered; the return
                                                // skips the throw.
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the last id tried into its resource name, so the message
        // identifies the missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
