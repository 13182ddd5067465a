/*
 * Hosts a search screen over lockable PDFs. onCreate inflates the layout by numeric ID, checks
 * each required child, builds a ListPanelBinding and sets it as the content view. With storage
 * permission it creates a PdfListAdapter2 from three handlers, gives the list a linear layout
 * manager and observes the view model's PDF list. Each emission goes as a fresh ArrayList to
 * PdfLockSearchHandler selector 2. Without permission the list is hidden and groupOne shown, and
 * in both cases the search field and two toolbar views get their listeners.
 */
package com.syneza.cam.scanner.free.activity.sytaFen.activity

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.merge.ui.DispatchLambda
import app.merge.ui.SearchTextWatcher
import app.pdf.list.PdfListAdapter2
import app.sytafen.result.PdfLockSearchClickListener
import app.sytafen.result.PdfLockSearchHandler
import app.scanner.flow.ScannerViewModel
import app.ui.binding.ListPanelBinding
import app.util6.AppUtils
import app.util8.ViewUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import permissions.PermissionUtils
import androidx.viewbinding.ViewBindings
import watermark.ui.AppBindings

class PdfLockSearchActivity : LocalizationActivity() {
    lateinit var mBinding: ListPanelBinding
    lateinit var mContext: Context
    /**
     * Lazy with no locking. Only the permission path of onCreate reads it, so without permission
     * the view model is never fetched.
     */
    private val viewModel: ScannerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // From Koin, as the lock list takes it (DispatchLambda 28 made a PdfSearchViewModel).
        getViewModel<ScannerViewModel>()
    }
    /**
     * Assigned only when storage permission is granted; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pdfLockSearchAdapter: PdfListAdapter2
    /**
     * Starts as an empty list rather than null.
     */
    var results = ArrayList<app.model.ImageItem>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.window.addFlags(Integer.MIN_VALUE)
        this.window.statusBarColor = ContextCompat.getColor(this, R.color.splash_color)

        // Inflated by numeric layout ID with no parent; setContentView attaches it later.
        val inflate = this.layoutInflater.inflate(2131558467, null, false)
        // Every required child view must be present; a missing one aborts with its resource name.
        val emptyTextView = ViewBindings.findChildViewById(inflate, 2131362467) as TextView?
        if (emptyTextView != null) {
            // Unlike the first TextView, this one and the two checked after the toolbar are only
            // tested for presence and are not stored.
            if ((ViewBindings.findChildViewById(inflate, 2131362468) as TextView?) != null) {
                val emptyGroup = ViewBindings.findChildViewById(inflate, 2131362469) as Group?
                if (emptyGroup != null) {
                    val searchBarView = ViewBindings.findChildViewById<android.view.View>(inflate, 2131363205)
                    if (searchBarView != null) {
                        // Its quaternary, secondary and tertiary members are later cast to
                        // EditText and View, so a different widget type there throws
                        // ClassCastException.
                        val extraBinding = AppBindings.bindSearchToolbar(searchBarView)
                        if ((ViewBindings.findChildViewById(inflate, 2131363332) as TextView?) != null) {
                            if ((ViewBindings.findChildViewById(inflate, 2131363340) as TextView?) != null) {
                                val resultsGroup = ViewBindings.findChildViewById(inflate, 2131363341) as Group?
                                if (resultsGroup != null) {
                                    val searchRecycler =
                                        ViewBindings.findChildViewById(inflate, 2131363490) as RecyclerView?
                                    if (searchRecycler != null) {
                                        // The layout root must be a ConstraintLayout, or this cast
                                        // throws ClassCastException.
                                        val constraintLayout = inflate as ConstraintLayout
                                        // Constructor arguments are positional, so their order
                                        // must match ListPanelBinding's parameters.
                                        this.mBinding = ListPanelBinding(
                                            constraintLayout,
                                            emptyTextView,
                                            emptyGroup,
                                            extraBinding,
                                            resultsGroup,
                                            searchRecycler,
                                            0
                                        )
                                        this.mContext = this.mBinding.root.context
                                        this.setContentView(this.mBinding.root)
                                        AppUtils.setLightStatusBars(this, false, this.mBinding.root)

                                        // Both branches fall through to the search-field and
                                        // toolbar wiring below, so search input and buttons are
                                        // attached even without permission.
                                        if (PermissionUtils.hasStoragePermission(this)) {
                                            // The three handlers go to PdfListAdapter2 by
                                            // position, so their order decides which one receives
                                            // which adapter event.
                                            val pdfSearchHandler = DispatchLambda(this, 17)
                                            val LockActionHandler = PdfLockSearchHandler(this, 0)
                                            val pdfSearchHostContextThemedMainContainerHandler =
                                                PdfLockSearchHandler(this, 1)

                                            this.pdfLockSearchAdapter = PdfListAdapter2(
                                                pdfSearchHandler,
                                                LockActionHandler,
                                                pdfSearchHostContextThemedMainContainerHandler
                                            )
                                            val recyclerView = this.mBinding.listView
                                            // A RecyclerView lays out no items until it has a
                                            // layout manager; LinearLayoutManager defaults to a
                                            // vertical list.
                                            recyclerView.layoutManager =
                                                LinearLayoutManager(this.mBinding.root.context)
                                            this.mBinding.listView.adapter = this.pdfLockSearchAdapter

                                            // Each emission is copied into a new ArrayList so the
                                            // handler gets its own list, and a new
                                            // PdfLockSearchHandler is built for each one. The
                                            // observer follows this activity's lifecycle.
                                            this.viewModel.observePdfsAlt()
                                                .observe(this) { PdfLockSearchHandler(this, 2).invoke(ArrayList(it)) }
                                        } else {
                                            // With no permission, the list is hidden and groupOne
                                            // is shown; the view model is never touched.
                                            ViewUtils.postGone(this.mBinding.listView)
                                            ViewUtils.postVisible(this.mBinding.groupOne)
                                        }

                                        (this.mBinding.extraBinding.quaternary as EditText).addTextChangedListener(
                                            SearchTextWatcher(this, 14)
                                        )
                                        (this.mBinding.extraBinding.secondary as android.view.View).setOnClickListener(
                                            PdfLockSearchClickListener(this, 0)
                                        )
                                        (this.mBinding.extraBinding.tertiary as android.view.View).setOnClickListener(
                                            PdfLockSearchClickListener(
                                                this,
                                                1
                                            )
                                        )
                                        // Returning here skips the else branches, which only
                                        // report a missing view.
                                        return
                                    } else {
                                        // getResourceName turns the numeric ID into
                                        // package:type/name form, so the message says which view
                                        // is missing.
                                        val s = inflate.resources.getResourceName(2131363490)
                                        throw NullPointerException("Missing required view with ID: $s")
                                    }
                                } else {
                                    val s = inflate.resources.getResourceName(2131363341)
                                    throw NullPointerException("Missing required view with ID: $s")
                                }
                            } else {
                                val s = inflate.resources.getResourceName(2131363340)
                                throw NullPointerException("Missing required view with ID: $s")
                            }
                        } else {
                            val s = inflate.resources.getResourceName(2131363332)
                            throw NullPointerException("Missing required view with ID: $s")
                        }
                    } else {
                        val s = inflate.resources.getResourceName(2131363205)
                        throw NullPointerException("Missing required view with ID: $s")
                    }
                } else {
                    val s = inflate.resources.getResourceName(2131362469)
                    throw NullPointerException("Missing required view with ID: $s")
                }
            } else {
                val s = inflate.resources.getResourceName(2131362468)
                throw NullPointerException("Missing required view with ID: $s")
            }
        } else {
            val s = inflate.resources.getResourceName(2131362467)
            throw NullPointerException("Missing required view with ID: $s")
        }
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}
