/*
 * Builds the unlock search screen by checking each required child view in order, then wraps them
 * in AppBindings. When storage permission is granted, it feeds the scanner view model's PDFs into
 * a filterable list adapter. Every edit of the toolbar's EditText passes the text to that
 * adapter's filter. The clear icon empties the text, which sends the empty text to the filter
 * through the same watcher. The back icon finishes the activity with its exit transition. Without
 * permission, the empty-state group is shown and the adapter is never created, so the watcher must
 * check that it exists before filtering.
 */
package com.syneza.cam.scanner.free.activity.unlockPdf.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import watermark.ui.AppBindings
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import androidx.viewbinding.ViewBindings
import permissions.PermissionUtils
import app.merge.ui.DispatchLambda
import app.pdf.list.PdfListAdapter2
import app.util6.AppUtils
import app.scanner.flow.ScannerViewModel
import app.util8.ViewUtils

/**
 * All setup happens in onCreate; the later casts on mBinding depend on the order of arguments
 * given to AppBindings there.
 */
class UnlockPdfSearchActivity : LocalizationActivity() {
    /**
     * LazyThreadSafetyMode.NONE skips locking, so this must be read from the main thread only.
     */
    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        // From Koin, as the unlock list takes it (ViewModelProvider has no factory for it).
        getViewModel<ScannerViewModel>()
    }
    lateinit var mBinding: AppBindings
    /**
     * Created only in the permission branch of onCreate, which is why the text watcher tests
     * isInitialized.
     */
    lateinit var pdfUnlockSearchAdapter: PdfListAdapter2
    var searchResults: ArrayList<Any> = ArrayList()
    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_white)
        // Inflated without a parent; the tree is attached later through setContentView.
        val view = layoutInflater.inflate(2131558496, null, false)
        // Views are bound one by one; the id of the first missing one is reported.
        var missingId = 2131362467
        // Each lookup sets missingId first, so if any step finds nothing, the exception thrown at
        // the end names that view. Some views are only checked for presence and are not stored.
        if (ViewBindings.findChildViewById(view, 2131362467) as TextView? != null) {
            missingId = 2131362468
            if (ViewBindings.findChildViewById(view, 2131362468) as TextView? != null) {
                missingId = 2131362469
                val emptyTvSearchGroup = ViewBindings.findChildViewById(view, 2131362469) as Group?
                if (emptyTvSearchGroup != null) {
                    missingId = 2131363332
                    if (ViewBindings.findChildViewById(view, 2131363332) as TextView? != null) {
                        missingId = 2131363340
                        if (ViewBindings.findChildViewById(view, 2131363340) as TextView? != null) {
                            missingId = 2131363341
                            val group = ViewBindings.findChildViewById(view, 2131363341) as Group?
                            if (group != null) {
                                missingId = 2131363490
                                val recyclerSearch = ViewBindings.findChildViewById(view, 2131363490) as RecyclerView?
                                if (recyclerSearch != null) {
                                    missingId = 2131364522
                                    val toolbarView = ViewBindings.findChildViewById<View>(view, 2131364522)
                                    if (toolbarView != null) {
                                        // Binds the search toolbar's own views; the rest of
                                        // onCreate reaches them through mBinding.quinary.
                                        val toolbarBinding = AppBindings.bindSearchToolbar(toolbarView)
                                        val root = view as ConstraintLayout
                                        // Later code reads secondary as a Group, quaternary as a
                                        // RecyclerView and quinary as AppBindings. If the order
                                        // here changes, those casts throw ClassCastException.
                                        mBinding = AppBindings(
                                            root,
                                            emptyTvSearchGroup,
                                            group,
                                            recyclerSearch,
                                            toolbarBinding,
                                            16
                                        )
                                        mContext = root.context
                                        // The root is attached before any list or toolbar setup so
                                        // that the views being configured are already on screen.
                                        setContentView(mBinding.root as ConstraintLayout)
                                        AppUtils.setLightStatusBars(this, false, mBinding.root as ConstraintLayout)

                                        if (PermissionUtils.hasStoragePermission(this)) {
                                            // onCheckBox and onStar are passed as function
                                            // references, so the adapter calls this activity's
                                            // methods for those row actions.
                                            pdfUnlockSearchAdapter = PdfListAdapter2(
                                                // A row opens the same password popup as the unlock list's rows.
                                                DispatchLambda(this, 11),
                                                this::onCheckBox,
                                                this::onStar
                                            )
                                            (mBinding.quaternary as RecyclerView).layoutManager =
                                                LinearLayoutManager(mContext)
                                            (mBinding.quaternary as RecyclerView).adapter = pdfUnlockSearchAdapter
                                            // Each emission is copied into a new ArrayList, so the
                                            // adapter never holds the emitted list object itself.
                                            // The view then scrolls back to the first row.
                                            viewModelLazy.value.observePdfs().observe(this) { pdfFiles ->
                                                pdfUnlockSearchAdapter.submitList(ArrayList(pdfFiles))
                                                (mBinding.quaternary as RecyclerView).scrollToPosition(0)
                                                // For example, an empty emission shows the
                                                // empty-state group and hides the list, while any
                                                // non-empty one does the reverse.
                                                if (pdfFiles.isEmpty()) {
                                                    ViewUtils.postVisible(mBinding.secondary as Group)
                                                    ViewUtils.postGone(mBinding.quaternary as RecyclerView)
                                                } else {
                                                    ViewUtils.postGone(mBinding.secondary as Group)
                                                    ViewUtils.postVisible(mBinding.quaternary as RecyclerView)
                                                }
                                            }

                                        } else {
                                            // Without permission there is no adapter and no
                                            // observer, so the empty-state group is the only
                                            // content shown.
                                            ViewUtils.postVisible(mBinding.secondary as Group)
                                            ViewUtils.postGone(mBinding.quaternary as RecyclerView)
                                        }

                                        ((mBinding.quinary as AppBindings).quaternary as EditText).addTextChangedListener(
                                            object : TextWatcher {
                                                // Only afterTextChanged acts, so filtering runs once
                                                // per finished edit; the other two callbacks do
                                                // nothing.
                                                override fun beforeTextChanged(
                                                    s: CharSequence?,
                                                    start: Int,
                                                    count: Int,
                                                    after: Int
                                                ) = Unit

                                                override fun onTextChanged(
                                                    s: CharSequence?,
                                                    start: Int,
                                                    before: Int,
                                                    count: Int
                                                ) = Unit

                                                override fun afterTextChanged(s: Editable?) {
                                                    // The adapter only exists once the permission check passed.
                                                    if (::pdfUnlockSearchAdapter.isInitialized) {
                                                        // Filter.filter runs the filtering asynchronously
                                                        // and publishes the result to the adapter
                                                        // afterwards. A null or empty s is passed on as is.
                                                        pdfUnlockSearchAdapter.filter.filter(s)
                                                    }
                                                }
                                            })
                                        // The toolbar binding is cast once here and shared by both
                                        // click listeners.
                                        val toolbar = mBinding.quinary as AppBindings
                                        (toolbar.secondary as ImageView).setOnClickListener {
                                            (toolbar.quaternary as EditText).text.clear()
                                        }
                                        (toolbar.tertiary as ImageView).setOnClickListener {
                                            // finishAfterTransition plays any shared-element exit
                                            // transition before the activity closes.
                                            finishAfterTransition()
                                        }
                                        // The return keeps a successful setup from falling through
                                        // to the exception.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; the message carries the
        // resource name of missingId.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private fun onUnlockPdfSearchItemClick(pdfFile: Any) {
    }

    private fun onCheckBox(pdfFile: Any?) {
    }

    private fun onStar(pdfFile: Any?) {
    }
}
