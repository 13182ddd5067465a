/*
 * Shows the list of PDFs that can be locked. onCreate inflates the layout, checks that each
 * required child exists, wraps them in an OverlayBinding and sets that as the content view. With
 * storage permission it creates a PdfListAdapter and registers four lifecycle-bound observers on
 * the ScannerViewModel, each routed through a PdfLockMainCallback picked by an integer selector.
 * It then starts page loading on an IO coroutine in the view model's scope. Without permission it
 * shows only the not-found group, and the adapter and list field stay unset.
 */
package com.syneza.cam.scanner.free.activity.sytaFen.activity

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ToolbarBinding2
import app.iap.onboarding.CallbackDispatcher
import app.sytafen.result.PdfLockMainCallback
import app.sytafen.result.PdfLockMainClickListener
import app.sytafen.result.ViewModelInitLambda
import app.merge.ui.FunctionObserver2
import app.model.ImageItem
import app.pdf.list2.PdfListAdapter
import app.scanner.flow.loadPagesCoroutine
import app.billing.remoteconfig.RemoteConfigManager
import app.scanner.flow.ScannerViewModel
import app.ui.binding.OverlayBinding
import app.util6.AppUtils
import app.util8.ViewUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.PermissionUtils
import androidx.viewbinding.ViewBindings

class PdfLockMainActivity : LocalizationActivity() {
    lateinit var mBinding: OverlayBinding
    /**
     * Built on first access by ViewModelInitLambda with selector 1, cast to a ScannerViewModel
     * factory. NONE means no locking, so first access must stay on one thread; in onCreate it is
     * reached only when storage permission is granted.
     */
    private val viewModel: ScannerViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitLambda(this, 1) as () -> ScannerViewModel)
    /**
     * Uses the same initializer class with selector 0. SYNCHRONIZED locks the first access, so it
     * is built once even if read from several threads.
     */
    val remoteConfigManager: RemoteConfigManager by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ViewModelInitLambda(
            this,
            0
        ) as () -> RemoteConfigManager
    )
    /**
     * Null until onCreate finds storage permission, then an empty list; it stays null otherwise.
     */
    var unlockedPdfList: List<ImageItem>? = null
    /**
     * Assigned only on the permission path of onCreate. Reading it when permission was missing
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mSytaFenAdapter: PdfListAdapter

    var lockHelper: ImageItem? = null
    var searchQuery = ""

    /**
     * Taken from the binding root's context right after the binding is built.
     */
    lateinit var mContext: Context


    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts, as the Activity Result API requires. Results go to CallbackDispatcher
     * with selector 14.
     */
    val pickerLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            CallbackDispatcher(this, 14)
        )


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.window.addFlags(Integer.MIN_VALUE)
        this.window.statusBarColor = ContextCompat.getColor(this, R.color.splash_color)
        // Inflated with no parent and not attached; setContentView attaches the root later.
        val inflate = this.layoutInflater.inflate(R.layout.activity_pdf_lock_main, null, false)
        // Every required child view must be present; a missing one aborts with its resource name.
        if ((ViewBindings.findChildViewById(inflate, 2131362467) as TextView?) != null) {
            // This TextView and the one checked just before it are only tested for presence;
            // neither is kept in the binding.
            if ((ViewBindings.findChildViewById(inflate, 2131362468) as TextView?) != null) {
                val frameLayout =
                    ViewBindings.findChildViewById(inflate, R.id.frame_layout) as FrameLayout?
                if (frameLayout != null) {
                    val progressBar = ViewBindings.findChildViewById(inflate, R.id.pb) as ProgressBar?
                    if (progressBar != null) {
                        val listView =
                            ViewBindings.findChildViewById(inflate, R.id.rv_pdf_list) as RecyclerView?
                        if (listView != null) {
                            // The app bar is bound as a nested ToolbarBinding2, which supplies the
                            // title and the back and info buttons used below.
                            val appBarLayout = ViewBindings.findChildViewById<android.view.View>(inflate, R.id.appBarLayout)
                            if (appBarLayout != null) {
                                val extraBinding = ToolbarBinding2.bind(appBarLayout)
                                val groupView =
                                    ViewBindings.findChildViewById(inflate, R.id.documentNotFoundGroup) as Group?
                                if (groupView != null) {
                                    // The layout root must be a ConstraintLayout, or this cast
                                    // throws ClassCastException.
                                    val constraintLayout = inflate as ConstraintLayout
                                    this.mBinding = OverlayBinding(
                                        constraintLayout,
                                        frameLayout,
                                        progressBar,
                                        listView,
                                        extraBinding,
                                        groupView
                                    )
                                    this.mContext = this.mBinding.root.context
                                    // The content view is set only after every check has passed,
                                    // so a failed check never leaves a half-built screen.
                                    this.setContentView(this.mBinding.root)
                                    AppUtils.setLightStatusBars(
                                        this,
                                        false,
                                        this.mBinding.root
                                    )

                                    this.mBinding.statusBinding.titleText.text =
                                        this.getString(R.string.lock_pdf_title)

                                    // Both buttons share the PdfLockMainClickListener class, and
                                    // the integer passed to it selects its behaviour.
                                    this.mBinding.statusBinding.backButton.setOnClickListener(
                                        PdfLockMainClickListener(
                                            this,
                                            0
                                        )
                                    )
                                    this.mBinding.statusBinding.infoButton.setOnClickListener(
                                        PdfLockMainClickListener(
                                            this,
                                            1
                                        )
                                    )

                                    // Without storage permission the adapter, the list field and
                                    // the observers are never set up, and no loading starts.
                                    if (PermissionUtils.hasStoragePermission(this)) {
                                        // Set before the adapter and observers so it is non-null
                                        // once they run.
                                        this.unlockedPdfList = ArrayList()
                                        this.mSytaFenAdapter = PdfListAdapter(
                                            PdfLockMainCallback(
                                                this,
                                                5
                                            )
                                        )
                                        // The adapter is attached before any observer is
                                        // registered, so it is in place by the time a callback
                                        // fires.
                                        this.mBinding.listView.adapter = this.mSytaFenAdapter
                                        val prefs = viewModel.prefsStore
                                        // Each observer wraps a PdfLockMainCallback (selectors 0,
                                        // 2, 3 and 4) in a FunctionObserver2 with selector 12.
                                        // Each takes this activity as lifecycle owner, so updates
                                        // arrive only while it is started and stop when it is
                                        // destroyed.
                                        prefs.observe(
                                            this,
                                            FunctionObserver2(
                                                PdfLockMainCallback(
                                                    this,
                                                    0
                                                ), 12
                                            )
                                        )
                                        this.viewModel.observePdfsAlt().observe(
                                            this,
                                            FunctionObserver2(
                                                PdfLockMainCallback(
                                                    this,
                                                    2
                                                ), 12
                                            )
                                        )
                                        this.viewModel.scanState2.observe(
                                            this,
                                            FunctionObserver2(
                                                PdfLockMainCallback(
                                                    this,
                                                    3
                                                ), 12
                                            )
                                        )
                                        this.viewModel.preferencesState.observe(
                                            this,
                                            FunctionObserver2(
                                                PdfLockMainCallback(
                                                    this,
                                                    4
                                                ), 12
                                            )
                                        )
                                        // The view model and root context are copied into locals
                                        // so the coroutine uses them directly instead of reading
                                        // activity properties.
                                        val scannerViewModel = this.viewModel
                                        val pagesContext = this.mBinding.root.context
                                        // Loading runs in the view model's scope off the main thread.
                                        scannerViewModel.viewModelScope.launch(Dispatchers.IO) {
                                            // Inside launch, this is the coroutine's
                                            // CoroutineScope, not the activity. The job belongs to
                                            // viewModelScope, so it is cancelled when the view
                                            // model is cleared, not when the activity is
                                            // destroyed.
                                            loadPagesCoroutine(scannerViewModel, pagesContext, this)
                                        }
                                    } else {
                                        // With no permission, the progress bar and list are hidden
                                        // and the document-not-found group is shown instead.
                                        ViewUtils.postGone(this.mBinding.progressBar)
                                        ViewUtils.postGone(this.mBinding.listView)
                                        ViewUtils.postVisible(this.mBinding.groupView)
                                    }
                                    // Returning here skips the else branches, each of which exists
                                    // only to report a missing view.
                                    return
                                } else {
                                    // getResourceName gives the package:type/name form, so the
                                    // message names the missing view, including the raw numeric
                                    // IDs checked first.
                                    val s = inflate.resources.getResourceName(R.id.documentNotFoundGroup)
                                    throw NullPointerException("Missing required view with ID: $s")
                                }
                            } else {
                                val s = inflate.resources.getResourceName(R.id.appBarLayout)
                                throw NullPointerException("Missing required view with ID: $s")
                            }
                        } else {
                            val s =
                                inflate.resources.getResourceName(R.id.rv_pdf_list)
                            throw NullPointerException("Missing required view with ID: $s")
                        }
                    } else {
                        val s =
                            inflate.resources.getResourceName(R.id.pb)
                        throw NullPointerException("Missing required view with ID: $s")
                    }
                } else {
                    val s =
                        inflate.resources.getResourceName(R.id.frame_layout)
                    throw NullPointerException("Missing required view with ID: $s")
                }
            } else {
                val s = inflate.resources.getResourceName(2131362468)
                throw NullPointerException("Missing required view with ID: $s")
            }
        } else {
            val s =
                inflate.resources.getResourceName(2131362467)
            throw NullPointerException(
                "Missing required view with ID: $s"
            )
        }
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}
