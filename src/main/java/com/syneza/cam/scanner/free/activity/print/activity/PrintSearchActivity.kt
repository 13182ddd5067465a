/*
 * Builds the search screen for printing. onCreate binds four required child views into an
 * AppBindings or throws with the missing view's resource name. It wires the search bar's two image
 * buttons and fills a RecyclerView through a PdfListAdapter2. The whole PDF list from the
 * FileScanViewModel is observed into PrintSearchResultCallback with selector 0. Typing in the
 * search bar's EditText is handled by a SearchTextWatcher with selector 4. One provider class
 * yields both a FileScanViewModel and a HomeViewModel, depending on the selector it receives.
 */
package com.syneza.cam.scanner.free.activity.print.activity

import androidx.core.content.ContextCompat
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import watermark.ui.AppBindings
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import app.ads2.MathUtils
import app.print.PrintSearchClickListener
import app.print.PrintSearchResultCallback
import app.print.PrintSearchViewModelProvider
import app.norralix.FileScanViewModel
import app.pdf.list.PdfListAdapter2
import app.merge.ui.DispatchLambda
import app.merge.ui.FunctionObserver2
import app.documents5.HomeViewModel
import app.merge.ui.SearchTextWatcher
import app.util6.AppUtils
import androidx.viewbinding.ViewBindings

class PrintSearchActivity : LocalizationActivity() {

    /**
     * Assigned once in onCreate after all four views are found.
     */
    lateinit var mBinding: AppBindings
    /**
     * Taken from the bound root; it is the context given to the list's LinearLayoutManager.
     */
    private lateinit var mContext: Context
    private lateinit var baseContext: Context
    lateinit var printSearchAdapter: PdfListAdapter2

    /**
     * Selector 0 of the provider yields the FileScanViewModel whose use cases feed the list.
     */
    val viewModel: Lazy<FileScanViewModel> =
        MathUtils.lazy(
            LazyThreadSafetyMode.NONE,
            PrintSearchViewModelProvider(
                this,
                DEFAULT_MODE,
            ) as () -> FileScanViewModel,
        )

    /**
     * Selector 1 of the same provider class, cast to HomeViewModel rather than FileScanViewModel.
     */
    val lazyDelegate: Lazy<HomeViewModel> =
        MathUtils.lazy(
            LazyThreadSafetyMode.NONE,
            PrintSearchViewModelProvider(
                this,
                DEFAULT_MODE + 0x1,
            ) as () -> HomeViewModel,
        )

    /**
     * Public and mutable, holds untyped items, and starts empty each time an instance is created.
     */
    var results = ArrayList<Any>()

    override fun attachBaseContext(newBase: Context) {
        this.baseContext = newBase
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The flag set just above is what lets this status bar color take effect.
        window.statusBarColor = ContextCompat.getColor(this, 2131099799)

        // Bind the layout's child views; a missing one aborts with its resource name.
        val rootView = layoutInflater.inflate(2131558473, null, false)
        // Tracks the id being looked up, so the throw below names the first view that is absent,
        // e.g. 2131363440 if the recycler is missing.
        var missingId = 2131363332
        val firstTextView = ViewBindings.findChildViewById(rootView, 2131363332) as TextView?
        if (firstTextView != null) {
            missingId = 2131363439
            val secondTextView = ViewBindings.findChildViewById(rootView, 2131363439) as TextView?
            if (secondTextView != null) {
                missingId = 2131363440
                val recyclerView = ViewBindings.findChildViewById(rootView, 2131363440) as RecyclerView?
                if (recyclerView != null) {
                    missingId = 2131363441
                    val searchBarView = ViewBindings.findChildViewById<android.view.View>(rootView, 2131363441)
                    if (searchBarView != null) {
                        // The search bar is an included layout and gets its own nested
                        // AppBindings.
                        val searchBar = AppBindings.bindSearchToolbar(searchBarView)
                        val root = rootView as ConstraintLayout
                        mBinding = AppBindings(root, firstTextView, secondTextView, recyclerView, searchBar, 13)
                        // The screen is shown only after every required view exists.
                        setContentView(root)

                        this.mContext = (mBinding.primary as ConstraintLayout).context

                        AppUtils.setLightStatusBars(this, false, mBinding.primary as ConstraintLayout)

                        (mBinding.quinary as AppBindings).run {
                            (tertiary as ImageView).setOnClickListener(
                                PrintSearchClickListener(
                                    this@PrintSearchActivity,
                                    DEFAULT_MODE,
                                ),
                            )
                            (secondary as ImageView).setOnClickListener(
                                PrintSearchClickListener(
                                    this@PrintSearchActivity,
                                    DEFAULT_MODE + 0x1,
                                ),
                            )
                        }

                        // Row events go to DispatchLambda selector 5 and PrintSearchResultCallback
                        // selector 1; selector 0 of that callback receives the observed list
                        // below.
                        printSearchAdapter =
                            PdfListAdapter2(
                                DispatchLambda(
                                    this@PrintSearchActivity,
                                    PrintSearchActivity.Companion.DEFAULT_MODE + 0x5,
                                ),
                                PrintSearchResultCallback(
                                    this,
                                    DEFAULT_MODE + 0x1,
                                ),
                                // The row highlight callback (SearchItemAction 3) is not in the sources; rows need none here.
                                {},
                            )

                        (mBinding.quaternary as RecyclerView).run {
                            // Without a layout manager a RecyclerView lays out no rows, so one is
                            // set alongside the adapter.
                            layoutManager = LinearLayoutManager(this@PrintSearchActivity.mContext)
                            adapter = printSearchAdapter
                        }

                        // Query 9 over the "PdfModel" table: every PDF, as the print list shows.
                        viewModel.value.useCases.getAllPdfFromDbLive().observe(
                            this,
                            FunctionObserver2(
                                PrintSearchResultCallback(
                                    this,
                                    DEFAULT_MODE,
                                ) as (Any?) -> Unit,
                                6,
                            ),
                        )

                        ((mBinding.quinary as AppBindings).quaternary as EditText).run {
                            // The watcher is attached after the adapter and the data observer
                            // exist, so the first keystroke finds both in place.
                            addTextChangedListener(
                                SearchTextWatcher(
                                    this@PrintSearchActivity,
                                    PrintSearchActivity.Companion.DEFAULT_MODE + 0x4,
                                ),
                            )
                        }
                        // Normal exit; the throw runs only when a lookup returned null.
                        return
                    }
                }
            }
        }
        val message = "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        // Aborts creation, so no half-bound screen is shown.
        throw NullPointerException(message)
    }

    companion object {
        const val DEFAULT_MODE = 0x0
    }
}
