/*
 * Shows a list of PDF files for picking, set up in onCreate. It reads intent extras and the stored
 * pdf_file_id preference, sets a toolbar title and list selection style from the PDF mode, and
 * starts a database load of PDFs on an IO coroutine in the view model's scope. Five LiveData
 * streams from FileScanViewModel drive the screen through indexed callbacks. processSelectedPdfs
 * starts an asynchronous load for each item flagged as selected. onRestart reloads the list, and
 * onDestroy writes -1 to pdf_file_id unless shouldResetFileId is set.
 */
package com.syneza.cam.scanner.free.activity.merge.activity

import app.pdf3.isBusy
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import databinding.ActivityAllPdfBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.merge.ui.AllPdfActions
import app.merge.ui.AllPdfCallback
import app.merge.ui.AllPdfClickListener
import app.merge.ui.DispatchLambda
import app.merge.ui.AllPdfLoadTask
import app.merge.ui.BackPressHandler
import app.merge.ui.FunctionObserver2
import app.merge.ui.ViewModelInitializer
import app.model.ImageItem
import app.pdf.list.PdfListAdapter
import app.norralix.PdfMode
import app.datastore.mapping.CompressController
import app.datastore.mapping.CompressViewModel
import app.norralix.FileScanViewModel
import utils.AppUtils
import app.util8.postGone
class AllPdfActivity : LocalizationActivity() {

    companion object {

        /**
         * Declared in the companion as an extension, so it needs an AllPdfActivity receiver. If
         * pdfList is not yet initialized, the UninitializedPropertyAccessException is caught below
         * and only printed.
         */
        fun AllPdfActivity.processSelectedPdfs() {
            try {
                for (pdfModel in pdfList) {
                    // isSelected is an Int flag, and only the value 1 counts, so 0 or any other
                    // value is skipped.
                    if (pdfModel.isSelected == 1) {
                        // Each selected item gets its own load task. The loads are asynchronous,
                        // so the loop can return before any of them finishes.
                        AppUtils.loadFileAsync(
                            this,
                            pdfModel.dataPath.toString(),
                            AllPdfLoadTask(this, pdfModel, null)
                        )
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

    }

    var progressDialog: Dialog? = null
    var comesFrom: String? = null

    private lateinit var mBinding: ActivityAllPdfBinding
    val binding: ActivityAllPdfBinding get() = mBinding

    lateinit var mContext: Context
    lateinit var allPdfAdapter: PdfListAdapter

    lateinit var pdfList: ArrayList<ImageItem>
    lateinit var selectedFiles: ArrayList<ImageItem>

    /**
     * -1 holds only until onCreate. There it is replaced by the stored preference, which reads 0
     * when the key is absent.
     */
    var pdfFileId = -1
    /**
     * While this stays false, onDestroy writes -1 to pdf_file_id.
     */
    var shouldResetFileId = false

    lateinit var backPressedCallback: BackPressHandler

    var pendingCount = 0
    var fromActivity: String = ""
    var mergeSource: String = ""

    /**
     * LazyThreadSafetyMode.NONE has no locking, so the first access must happen on one thread.
     * Here that is the main thread, at the first observe call in onCreate.
     */
    val viewModel: FileScanViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelInitializer(this, 0).invoke() as FileScanViewModel }
    /**
     * This is the Lazy object itself, not a delegated property, so callers must read .value to get
     * the view model.
     */
    val sharedViewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelInitializer(this, 1).invoke() as CompressViewModel }
    val pdfMode:                 PdfMode by lazy { AllPdfActions(this, 0).invoke() as PdfMode }
    private val fileType:        PdfMode by lazy { AllPdfActions(this, 0).invoke() as PdfMode }
    val compressController: CompressController by lazy { AllPdfActions(this, 2).invoke() as CompressController }

    /**
     * These three modes get single selection and a hidden background view. Every other mode gets
     * multi-select and a running count title.
     */
    fun isCompressSignOrWatermark(): Boolean {
        return pdfMode == PdfMode.COMPRESS ||
                pdfMode == PdfMode.SIGN ||
                pdfMode == PdfMode.WATERMARK
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window needs this flag before the statusBarColor set on the next line takes effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this,R.color.app_background)
        mBinding = ActivityAllPdfBinding.inflate(layoutInflater)
        mContext = mBinding.root.context
        setContentView(mBinding.root)
        app.util6.AppUtils.setLightStatusBars(this, false, mBinding.root)

        mBinding.groupAnchors.backButton.setOnClickListener(AllPdfClickListener(this,0))
        mBinding.groupAnchors.secondButton.setOnClickListener(AllPdfClickListener(this,1))

        // Falls back to an empty string when the intent has no extras or no "moveFrom" key.
        comesFrom = intent?.extras?.getString("moveFrom", "") ?: ""

        Log.d("TAG", "movefrom: comesFrom=${comesFrom}")

        progressDialog = Dialog(this, R.style.ProgressDialogTheme).apply {
            setContentView(R.layout.progress_dialog)
            setCancelable(false)
        }

        progressDialog?.setCancelable(false)
        progressDialog?.findViewById<TextView>(R.id.progressText)?.text = getString(R.string.generating_pdf, "")


        // Toolbar and UI setup
        if (isCompressSignOrWatermark()) {
            // The title is chosen by the position of the mode in its enum
            mBinding.groupAnchors.toolbarTitle.text = getString(
                when (pdfMode.ordinal) {
                    // Any ordinal other than 2 or 3 falls through to the compress title.
                    2 -> R.string.select_pdf_esign
                    3 -> R.string.select_pdf_watermark
                    else -> R.string.select_pdf_compress
                }
            )
            mBinding.bgView.postGone()
        } else {
            mBinding.groupAnchors.toolbarTitle.text = "0 ${getString(R.string.selected)}"
        }

        // Initialize data structures
        pdfList = ArrayList()
        selectedFiles = ArrayList()

        // Get PDF file ID from preferences
        pdfFileId = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("pdf_file_id", 0)
        // If the intent has no extras, these fall back to their defaults; "" matches no branch
        // below.
        fromActivity = intent?.extras?.getString("from", "") ?: ""
        mergeSource = intent?.extras?.getString("merge_intent_source", "unknown") ?: "unknown"

        when (fromActivity) {
            "TOOLS_FRAGMENT" -> {
                // Only this branch raises the global isBusy flag. It also stores -1, but pdfFileId
                // keeps the value read earlier. For example, with 5 stored, the field stays 5
                // while the preference becomes -1.
                isBusy = true
                val rootContext = mBinding.root.context
                val prefs = PreferenceManager.getDefaultSharedPreferences(rootContext)
                prefs.edit().putInt("pdf_file_id", -1).apply()
            }
            "MergeActivity" -> { isBusy = false }
            "INTERNAL_PDF_VIEWER_ACTIVITY" -> {}
        }


        val isMultiSelect = !isCompressSignOrWatermark()

        allPdfAdapter = PdfListAdapter(isMultiSelect, DispatchLambda(this, 0))
        mBinding.remembered.layoutManager = LinearLayoutManager(mContext)
        mBinding.remembered.adapter = allPdfAdapter
        mBinding.sideEffects.setOnClickListener(AllPdfClickListener(this,2))

        // The observers are bound to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        viewModel.imagePaths.observe(this, FunctionObserver2(AllPdfCallback(this,0), 0))
        viewModel.files.observe(this, FunctionObserver2(AllPdfCallback(this,1), 0))
        viewModel.selectedPdfCount.observe(this, FunctionObserver2(AllPdfCallback(this,2), 0))
        viewModel.showEmptyState.observe(this, FunctionObserver2(AllPdfCallback(this,3), 0))
        viewModel.showLoadingState.observe(this, FunctionObserver2(AllPdfCallback(this,4), 0))
        // Runs on the IO dispatcher, off the main thread. Because it uses viewModelScope, the
        // coroutine is tied to the view model's lifetime rather than the activity's.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadPdfsFromDatabase(mContext)
        }

        // Registering with this as the lifecycle owner makes the callback active only while the
        // activity is started.
        backPressedCallback = BackPressHandler(this,0).also {
            onBackPressedDispatcher.addCallback(this, it)
        }
    }




    /**
     * Back from the merge search (started without a result launcher; its done button stores the picks in
     * the PDF table and ends), the list and the picked count are read again.
     */
    override fun onRestart() {
        super.onRestart()
        // Re-reads the list and picked count from storage so that picks stored while the activity
        // was stopped appear.
        viewModel.reloadFiles(mContext)
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback.remove()

        // Clears the stored id on destroy unless shouldResetFileId was set, so the next screen
        // does not see a stale id.
        if (!shouldResetFileId) {
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("pdf_file_id", -1).apply()
        }
    }



}
