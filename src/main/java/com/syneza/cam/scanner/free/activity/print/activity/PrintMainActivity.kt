/*
 * Builds the print screen. onCreate inflates a layout and gathers five required child views into
 * an IncludeBinding, throwing if any is absent. It then wires the toolbar's two buttons, puts a
 * PdfListAdapter on the recycler, and registers four observers on the PdfViewModel's
 * pdfModelSource, pdfModelSnapshot, emptyState and loadingState. PdfListLoader fills that view
 * model on its viewModelScope off the main thread. A start task runs on Dispatchers.IO at creation
 * and a cleanup task at destroy. printJobCoroutine asks for a PDF's password in a bottom sheet and
 * prints the decrypted copy.
 */
package com.syneza.cam.scanner.free.activity.print.activity

import androidx.core.content.ContextCompat
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import binding.IncludeBinding
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import app.ads2.MathUtils
import app.ads2.ToolbarBinding2
import app.pdf4.PdfListLoader
import app.pdf4.PdfViewModel
import app.pdf.list2.PdfListAdapter
import print.PrintMainCleanupTask
import app.print.PrintMainClickListener
import app.print.PrintMainObserver
import print.PrintMainStartTask
import app.print.PrintViewModelProvider
import app.merge.ui.DispatchLambda
import app.merge.ui.FunctionObserver2
import app.util6.AppUtils
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.view.View
import app.model.ImageItem
import app.pdf3.DecryptPdfToTempFile
import app.pdf3.expandBottomSheet
import app.pdf3.printPdfFile
import app.task.AppDialog
import app.ui.showCustomToast
import app.ui.binding.TextFieldBinding

class PrintMainActivity : LocalizationActivity() {

    /**
     * Assigned once in onCreate, only after every required view is found; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: IncludeBinding
    /**
     * Taken from the bound root view in onCreate and handed to PdfListLoader as its context.
     */
    lateinit var mContext: Context
    private lateinit var baseContext: Context
    lateinit var printMainAdapter: PdfListAdapter

    /**
     * A second PdfViewModel delegate from the same provider class, built with selector 1
     * (DEFAULT_MODE + 1) where viewModel uses 0. LazyThreadSafetyMode.NONE is Kotlin's
     * unsynchronized mode, so access belongs on one thread.
     */
    private val lazyDelegate: Lazy<PdfViewModel> =
        MathUtils.lazy(
            LazyThreadSafetyMode.NONE,
            PrintViewModelProvider(
                this,
                DEFAULT_MODE + 0x1,
            ) as () -> PdfViewModel,
        )

    /**
     * The delegate onCreate reads; the first `.value` access, at the pdfModelSource observe call,
     * creates the instance and later reads reuse it.
     */
    val viewModel: Lazy<PdfViewModel> =
        MathUtils.lazy(
            LazyThreadSafetyMode.NONE,
            PrintViewModelProvider(
                this,
                DEFAULT_MODE,
            ) as () -> PdfViewModel,
        )

    /**
     * Records newBase before the super call, which is where LocalizationActivity receives the
     * context.
     */
    override fun attachBaseContext(newBase: Context) {
        this.baseContext = newBase
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android applies statusBarColor only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag must come first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, 2131099799)

        // Bind the layout's child views; a missing one aborts with its resource name.
        val rootView = layoutInflater.inflate(2131558472, null, false)
        // missingId always holds the id being looked up, so when a null check fails the throw
        // names that view; e.g. if the progress bar is absent it still holds 2131363437.
        var missingId = 2131362547
        val container = ViewBindings.findChildViewById(rootView, 2131362547) as FrameLayout?
        if (container != null) {
            missingId = 2131363436
            val textView = ViewBindings.findChildViewById(rootView, 2131363436) as TextView?
            if (textView != null) {
                missingId = 2131363437
                val progressBar = ViewBindings.findChildViewById(rootView, 2131363437) as ProgressBar?
                if (progressBar != null) {
                    missingId = 2131363438
                    val recyclerView = ViewBindings.findChildViewById(rootView, 2131363438) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = 2131363442
                        val toolbarView = ViewBindings.findChildViewById<android.view.View>(rootView, 2131363442)
                        if (toolbarView != null) {
                            // The toolbar is an included layout and gets its own ToolbarBinding2
                            // inside the screen binding.
                            val toolbar = ToolbarBinding2.bind(toolbarView)
                            val root = rootView as ConstraintLayout
                            mBinding = IncludeBinding(root, container, textView, progressBar, recyclerView, toolbar, 6)
                            // The layout becomes visible only after all five views are found, so a
                            // failed lookup never shows a partial screen.
                            setContentView(root)

                            this.mContext = (mBinding.root as ConstraintLayout).context

                            AppUtils.setLightStatusBars(this, false, mBinding.root as ConstraintLayout)

                            val dispatcher = Dispatchers.IO
                            // lifecycleScope cancels this task when the activity is destroyed. It
                            // runs on IO alongside the UI setup below, with no ordering between
                            // them.
                            lifecycleScope.launch(dispatcher, block = PrintMainStartTask(this, null) as suspend CoroutineScope.() -> Unit)

                            (mBinding.toolbar as ToolbarBinding2).run {
                                (title as TextView).text = getString(2131952976)
                                (back as ImageView).setOnClickListener(
                                    PrintMainClickListener(
                                        this@PrintMainActivity,
                                        DEFAULT_MODE,
                                    ),
                                )
                                (more as ImageView).setOnClickListener(
                                    PrintMainClickListener(
                                        this@PrintMainActivity,
                                        PrintMainActivity.Companion.DEFAULT_MODE + 0x1,
                                    ),
                                )
                            }

                            // Rows report through a DispatchLambda with selector 4, in the same
                            // 0-based numbering the toolbar listeners use.
                            printMainAdapter =
                                PdfListAdapter(
                                    DispatchLambda(
                                        this@PrintMainActivity,
                                        PrintMainActivity.Companion.DEFAULT_MODE + 0x4,
                                    ),
                                )

                            (mBinding.recycler as RecyclerView).run {
                                // The adapter is set before any observer is registered, so data
                                // arriving later always has a list to render into.
                                adapter = printMainAdapter
                            }

                            // Observers are bound to this activity's lifecycle and removed at
                            // destroy. LiveData delivers its latest value once the owner is
                            // started, so registering before the loader starts loses nothing.
                            viewModel.value.pdfModelSource.observe(
                                this,
                                FunctionObserver2(
                                    PrintMainObserver(
                                        this,
                                        DEFAULT_MODE,
                                    ),
                                    6,
                                ),
                            )

                            val pdfViewModel = viewModel.value
                            // The loader runs in the view model's scope on IO, so it outlives a
                            // configuration change, unlike lifecycleScope work, and receives that
                            // coroutine scope as its argument.
                            pdfViewModel.viewModelScope.launch(dispatcher) { PdfListLoader(pdfViewModel, mContext).load(this) }

                            // Selector 1 on the same observer class handles the snapshot;
                            // emptyState and loadingState below take 2 and 3.
                            viewModel.value.pdfModelSnapshot.observe(
                                this,
                                FunctionObserver2(
                                    PrintMainObserver(
                                        this,
                                        DEFAULT_MODE + 0x1,
                                    ),
                                    6,
                                ),
                            )

                            viewModel.value.emptyState.observe(
                                this,
                                FunctionObserver2(
                                    PrintMainObserver(
                                        this,
                                        DEFAULT_MODE + 0x2,
                                    ),
                                    6,
                                ),
                            )

                            viewModel.value.loadingState.observe(
                                this,
                                FunctionObserver2(
                                    PrintMainObserver(this, PrintMainActivity.Companion.DEFAULT_MODE + 0x3),
                                    6,
                                ),
                            )
                            // Normal exit; only a failed lookup reaches the throw below.
                            return
                        }
                    }
                }
            }
        }
        // Converts the numeric id into its resource name so the exception says which view is
        // missing.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()

        // A new CoroutineScope is used because lifecycleScope is cancelled by destroy; this scope
        // has no owner, so the task can keep running after the activity is gone.
        CoroutineScope(Dispatchers.IO).launch(block = PrintMainCleanupTask(this, null) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        /**
         * Base value for the selector offsets (+1 to +4) passed to the providers, listeners and
         * observers.
         */
        const val DEFAULT_MODE = 0x0
    }
}

// A password-protected PDF: its password popup; OK prints a decrypted copy (the viewer's
// Encrypted_Files copy), a wrong password toasts and keeps the popup open. Both print screens use it.
fun LocalizationActivity.printJobCoroutine(imageItem: ImageItem) {
    // Style resource id passed as given.
    val dialog = AppDialog(this, 2132017165)
    val dialogBinding = TextFieldBinding.inflate(layoutInflater)
    dialog.setContentView(dialogBinding.root)
    // Must follow setContentView: the content root has no parent before it is attached to the
    // dialog.
    expandBottomSheet(dialogBinding.root.parent as View)
    // Closes the sheet with no other action.
    dialogBinding.primaryText.setOnClickListener { dialog.dismiss() }
    dialogBinding.secondaryText.setOnClickListener {
        val password = dialogBinding.passwordEt.text.toString()
        // An empty password is rejected on the main thread and no decryption starts.
        if (password.isEmpty()) {
            showCustomToast(this, getString(2131952057), true)
            return@setOnClickListener
        }
        // Decryption runs on IO in the receiver's lifecycleScope, so leaving the activity cancels
        // it.
        lifecycleScope.launch(Dispatchers.IO) {
            val decrypted = DecryptPdfToTempFile(this@printJobCoroutine, imageItem.dataPath.toString(), password).decrypt()
            // Toasts, dismissal and printing touch the UI, so they switch back to Main.
            withContext(Dispatchers.Main) {
                // A null result is the failure case; the dialog stays open so the user can try
                // another password.
                if (decrypted == null) {
                    showCustomToast(this@printJobCoroutine, getString(2131952337), true)
                } else {
                    dialog.dismiss()
                    // The sheet is dismissed before the print flow starts, and only after a
                    // successful decrypt.
                    printPdfFile(this@printJobCoroutine, decrypted)
                }
            }
        }
    }
    // Shown last, once both buttons have their listeners.
    dialog.show()
}
