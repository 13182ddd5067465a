/*
 * Builds the unlock screen's views by hand, checking each required child view in turn, and wraps
 * them in an OverlayBinding. It then sets the toolbar title and two click listeners. When storage
 * permission is granted, it fills a list from the scanner view model's PDF stream. mBinding and
 * mContext are assigned only once every lookup has succeeded, so nothing touches them before then.
 * Each emission of the stream hides the progress bar and swaps the empty-state group with the
 * list. Without permission, the empty-state group is shown straight away and nothing is observed.
 */
package com.syneza.cam.scanner.free.activity.unlockPdf.activity

import android.content.Context
import android.content.Intent
import app.pdf.unlockresult.UnlockMainClickListener
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ToolbarBinding2
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import app.ui.binding.OverlayBinding
import androidx.viewbinding.ViewBindings
import app.model.ImageItem
import permissions.PermissionUtils
import app.util6.AppUtils
import app.scanner.flow.ScannerViewModel
import app.merge.ui.DispatchLambda
import app.pdf.list2.PdfListAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.android.ext.android.get
import app.billing.remoteconfig.RemoteConfigManager
import app.util8.ViewUtils

/**
 * Every view is reached through mBinding, which exists only after the lookup chain in onCreate
 * completes.
 */
class UnlockPdfMainActivity : LocalizationActivity() {
    lateinit var mBinding: OverlayBinding
    lateinit var factory: ImageItem
    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so this must be read from the main
     * thread only; the view model is first resolved in onCreate's permission branch.
     */
    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ScannerViewModel>()
    }
    val remoteConfig = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<RemoteConfigManager>()
    }
    /**
     * Set only when storage permission is granted; reading it on the no-permission path throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mUnlockPdfAdapter: PdfListAdapter
    lateinit var mContext: Context
    var passwordInput: String = ""
    val unlockPdfLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // statusBarColor below only takes effect when the window draws the system bar backgrounds
        // itself, so this flag has to be added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_white)
        // Inflated with no parent and attachToRoot false; the tree is attached later by
        // setContentView.
        val view = layoutInflater.inflate(2131558495, null, false)
        // Views are bound one by one; the id of the first missing one is reported.
        var missingId = 2131362467
        // The first two TextViews are only checked for presence and are not kept. Each level sets
        // missingId before its lookup, so the message thrown at the end names the first view that
        // was not found.
        if (ViewBindings.findChildViewById(view, 2131362467) as TextView? != null) {
            missingId = 2131362468
            if (ViewBindings.findChildViewById(view, 2131362468) as TextView? != null) {
                missingId = 2131362547
                val frameLayout = ViewBindings.findChildViewById(view, 2131362547) as FrameLayout?
                if (frameLayout != null) {
                    missingId = 2131363335
                    val noDocumentGroup = ViewBindings.findChildViewById(view, 2131363335) as Group?
                    if (noDocumentGroup != null) {
                        missingId = 2131364517
                        val unlockPdfProgressBar = ViewBindings.findChildViewById(view, 2131364517) as ProgressBar?
                        if (unlockPdfProgressBar != null) {
                            missingId = 2131364518
                            val unlockPdfRecycler = ViewBindings.findChildViewById(view, 2131364518) as RecyclerView?
                            if (unlockPdfRecycler != null) {
                                missingId = 2131364519
                                val toolbarView = ViewBindings.findChildViewById<android.view.View>(view, 2131364519)
                                if (toolbarView != null) {
                                    val toolbarBinding = ToolbarBinding2.bind(toolbarView)
                                    val root = view as ConstraintLayout
                                    mBinding = OverlayBinding(
                                        root,
                                        frameLayout,
                                        noDocumentGroup,
                                        unlockPdfProgressBar,
                                        unlockPdfRecycler,
                                        toolbarBinding
                                    )
                                    mContext = root.context
                                    // The root must be attached as content before the toolbar
                                    // views are configured and before the list is observed.
                                    setContentView(mBinding.root)
                                    AppUtils.setLightStatusBars(this, false, mBinding.root)
                                    // The toolbar binding exposes loosely typed views, so each is
                                    // cast to its concrete widget; a view of another type throws
                                    // ClassCastException.
                                    val toolbar = mBinding.statusBinding
                                    (toolbar.secondary as TextView).text = getString(R.string.label_unlock_pdf)
                                    (toolbar.tertiary as ImageView).setOnClickListener(UnlockMainClickListener(this, 0))
                                    (toolbar.quaternary as ImageView).setOnClickListener(UnlockMainClickListener(this, 1))

                                    if (PermissionUtils.hasStoragePermission(this)) {
                                        mUnlockPdfAdapter = PdfListAdapter(DispatchLambda(this, 10))
                                        mBinding.listView.adapter = mUnlockPdfAdapter
                                        // The activity is passed as the owner, so updates are tied
                                        // to this screen's lifecycle.
                                        viewModelLazy.value.observePdfs().observe(this) { pdfFiles ->
                                            mUnlockPdfAdapter.submitList(null)
                                            mUnlockPdfAdapter.submitList(pdfFiles)
                                            // Hidden on every emission, including an empty one,
                                            // because loading is finished either way.
                                            ViewUtils.postGone(mBinding.progressBar)
                                            // For example, an empty emission shows the empty-state
                                            // group and hides the list, while a three-file
                                            // emission hides the group and shows the three rows.
                                            if (pdfFiles.isEmpty()) {
                                                ViewUtils.postVisible(mBinding.groupView)
                                                ViewUtils.postGone(mBinding.listView)
                                            } else {
                                                ViewUtils.postGone(mBinding.groupView)
                                                ViewUtils.postVisible(mBinding.listView)
                                            }
                                        }
                                        // Returning here skips the no-permission views and the
                                        // exception below.
                                        return
                                    }
                                    // Without permission no adapter is attached. The empty-state
                                    // group is shown, and the progress bar is hidden because no
                                    // load will start.
                                    ViewUtils.postVisible(mBinding.groupView)
                                    ViewUtils.postGone(mBinding.listView)
                                    ViewUtils.postGone(mBinding.progressBar)
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into a
        // readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
