/*
 * Lists the user's created PDF documents so that several can be picked for merging, then passes
 * the picked set on. onCreate builds the view binding by hand, wires the adapter, the toolbar, the
 * done button and back handling, and subscribes to the view model's document list.
 * processDocuments starts an export for one index of a document list and, once the index passes
 * the end, matches password-protected entries of pdfModels against mergeSelectedList.
 * updateSelectedCount keeps the toolbar count and the done button in step with the selection.
 * finishWithResult either returns pdfModels to the caller or opens MergeWithoutAllFilesActivity,
 * and then closes this screen.
 */
package com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs

import app.pdf3.isBusy
import app.pdf3.launchPdfExport
import app.ui.view.ViewHolderWrapper
import app.merge.ui.FunctionObserver2
import app.merge.ui.DispatchLambda
import app.merge.ui.BackPressHandler
import androidx.core.content.ContextCompat
import app.merge.callbacks.DocListAdapter
import app.merge.callbacks.MergeClickListener
import app.merge.callbacks.PdfListCallback
import app.merge.callbacks.PdfItemCallback
import app.documents5.HomeViewModel
import app.model.ImageItem
import app.util6.AppUtils
import androidx.preference.PreferenceManager
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.viewbinding.ViewBindings
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import binding.IncludeBinding
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

/**
 * Its public fields are the state shared by onCreate, the listeners and callbacks built with this
 * activity, and the companion's finishing step.
 */
class CreatedPdfsActivity : LocalizationActivity() {

    lateinit var mBinding: IncludeBinding
    lateinit var backPressedCallback: BackPressHandler

    lateinit var mContext: Context
    var adapter: DocListAdapter? = null

    /**
     * pdfModels is what finishWithResult forwards under "key_pdf_model_list"; onCreate sets it to
     * an empty list before any observer is registered.
     */
    var documents: ArrayList<MyDocument>? = null
    var pdfModels: ArrayList<ImageItem>? = null
    var progressDialog: Dialog? = null

    /**
     * mergeSelectedList is the selection passed in by the caller; processDocuments reads protected
     * paths from it by uid.
     */
    var mergeSelectedList: ArrayList<ImageItem>? = null
    /**
     * pendingList collects protected entries for which no protected path could be found in
     * mergeSelectedList.
     */
    var pendingList: ArrayList<ImageItem>? = null

    var isFromHome = false

    /**
     * LazyThreadSafetyMode.NONE skips locking: the first read of value resolves the view model,
     * and later reads reuse that same instance.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        // Koin's (the view model takes use cases; the default factory cannot make it).
        getViewModel<HomeViewModel>()
    }

    var fromSource: String = ""

    var mergeIntentSource = ""

    /**
     * The binding is assigned before setContentView and before any listener reads toolbarBinding,
     * and the lists are created before the documents observer is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white))
        val inflate: View = layoutInflater.inflate(R.layout.layout_created_recycler, null, false)
        // Each lookup falls through to missingRequiredView when the view is absent, so the binding
        // is never built with a null view.
        val findChild = ViewBindings.findChildViewById(inflate, R.id.rvPdfFileList) as RecyclerView?
            ?: missingRequiredView(inflate, R.id.rvPdfFileList)
        val findChild2 = ViewBindings.findChildViewById(inflate, R.id.layoutBannerCard) as CardView?
            ?: missingRequiredView(inflate, R.id.layoutBannerCard)
        val findChild3 = ViewBindings.findChildViewById(inflate, R.id.btnDone) as TextView?
            ?: missingRequiredView(inflate, R.id.btnDone)
        val findChild4 = ViewBindings.findChildViewById(inflate, R.id.tvBannerTitle) as TextView?
            ?: missingRequiredView(inflate, R.id.tvBannerTitle)
        val findChild5 = ViewBindings.findChildViewById(inflate, R.id.tvBannerSubtitle) as TextView?
            ?: missingRequiredView(inflate, R.id.tvBannerSubtitle)
        val findChild6 = ViewBindings.findChildViewById(inflate, R.id.flBannerContainer) as FrameLayout?
            ?: missingRequiredView(inflate, R.id.flBannerContainer)
        val findChild7 = ViewBindings.findChildViewById(inflate, R.id.progressBar) as ProgressBar?
            ?: missingRequiredView(inflate, R.id.progressBar)
        val findChild8 = ViewBindings.findChildViewById(inflate, R.id.emptyGroup) as Group?
            ?: missingRequiredView(inflate, R.id.emptyGroup)
        val findChild9 = ViewBindings.findChildViewById<View>(inflate, R.id.toolbarSelection)
            ?: missingRequiredView(inflate, R.id.toolbarSelection)
        // btnBack and tvTabTitle are searched inside the toolbar view, not from the layout root.
        val findChild10 = ViewBindings.findChildViewById(findChild9, R.id.btnBack) as ImageView?
            ?: missingRequiredView(findChild9, R.id.btnBack)
        val tvTabTitle = ViewBindings.findChildViewById(findChild9, R.id.tvTabTitle) as TextView?
            ?: missingRequiredView(findChild9, R.id.tvTabTitle)
        mBinding = IncludeBinding(
            inflate as ConstraintLayout,
            findChild,
            findChild3,
            findChild6,
            findChild8,
            ViewHolderWrapper(
                23,
                findChild9 as Toolbar,
                findChild10,
                tvTabTitle,
                false,
            ),
            3
        )

        mContext = (mBinding.root as ConstraintLayout).context
        setContentView(mBinding.root as ConstraintLayout)

        intent?.let {
            // This is null when the extra is absent; processDocuments then finds no match and
            // queues every protected file.
            mergeSelectedList = it.getParcelableArrayListExtra("key_Merge_selected_list")
        }
        AppUtils.setLightStatusBars(
            this, false, mBinding.root as ConstraintLayout
        )
        ((mBinding.toolbarBinding as ViewHolderWrapper).second as ImageView)
            .setOnClickListener(MergeClickListener(this, 1))

        // Generate or Exported progress bar
        progressDialog = Dialog(this, R.style.FullScreenDialog)
        progressDialog?.setContentView(R.layout.progressbar_layout)
        progressDialog?.setCancelable(false)

        progressDialog?.setCancelable(false)
        val exportingText = progressDialog?.findViewById<TextView>(R.id.tvMessage)
        val text1 = getString(
            R.string.main_generating,
            ""
        )
        exportingText?.setText(text1)
        ((mBinding.toolbarBinding as ViewHolderWrapper).third as TextView).text =
            "0 ${getString(R.string.ps_pdfs_selected)}"

        pdfModels = arrayListOf()
        pendingList = arrayListOf()

        // If there are no extras, the safe call yields null and toString turns it into "null",
        // which falls to the else branch.
        fromSource = intent?.extras?.getString("from", "").toString()

        when (fromSource) {

            "MergeActivity" -> {
                isBusy = false
            }

            "TOOLS_FRAGMENT" -> {
                isBusy = true
                // When opened from the tools screen, the stored pdf_file_id preference is reset to
                // -1 and isBusy is set to true.
                PreferenceManager.getDefaultSharedPreferences((mBinding.root as ConstraintLayout).context)
                    .edit()
                    .putInt("pdf_file_id", -1)
                    .apply()
            }

            "INTERNAL_PDF_VIEWER_ACTIVITY" -> {
            }

            else -> {}
        }

        // Item events from the adapter are routed back to this activity through DispatchLambda.
        adapter = DocListAdapter(DispatchLambda(this, 2))
        (mBinding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(mContext)
        (mBinding.recyclerView as RecyclerView).adapter = adapter

        isFromHome = intent.getBooleanExtra("key_is_from_home", false)

        // "UNKNOWN" is used when the caller gave no source; finishWithResult forwards this value
        // either way.
        mergeIntentSource = intent.getStringExtra("merge_intent_source") ?: "UNKNOWN"
        (mBinding.doneButton as TextView).setOnClickListener(MergeClickListener(this, 0))

        // The observer is tied to this activity's lifecycle, so document updates are only
        // delivered while it is active.
        viewModelLazy.value.documents.observe(this, FunctionObserver2(PdfListCallback(this, 0), 0))

        backPressedCallback = BackPressHandler(this, 3)
        // Because it is registered with this activity as the lifecycle owner, the dispatcher drops
        // the callback when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

    }

    /**
     * The return type Nothing lets each elvis chain in onCreate produce a non-null view type.
     */
    private fun missingRequiredView(root: View, id: Int): Nothing {
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(id)
        )
    }

    companion object {

        /**
         * Both branches pass the same pdfModels and source, and finish runs after either one.
         */
        fun finishWithResult(activity: CreatedPdfsActivity) {

            // Comparing with true treats a null intent or a missing extra as false, so those cases
            // start MergeWithoutAllFilesActivity.
            if (activity.intent?.getBooleanExtra("is_from_merge_activity", false) == true) {
                val resultIntent = Intent().apply {
                    putParcelableArrayListExtra("key_pdf_model_list", activity.pdfModels)
                    putExtra("from_created_docs", true)
                    putExtra("merge_intent_source", activity.mergeIntentSource)
                }
                activity.setResult(Activity.RESULT_OK, resultIntent)
            } else {
                val intent = Intent(activity, MergeWithoutAllFilesActivity::class.java).apply {
                    putParcelableArrayListExtra("key_pdf_model_list", activity.pdfModels)
                    // Set the flag to indicate the source of this intent
                    putExtra("from_created_docs", true)
                    putExtra("merge_intent_source", activity.mergeIntentSource)
                    
                    // folder_id is forwarded only when the incoming extras contain it.
                    activity.intent?.extras?.getString("folder_id")?.let { 
                        putExtra("folder_id", it) 
                    }
                }
                activity.startActivity(intent)
            }

            // Activity ko finish karo
            activity.finish()
        }
    }

    /**
     * For a list of 3, index 0 exports list[0] with a callback that holds index 0 and the list.
     * Index 3 skips the export and runs the protection pass. An empty list goes straight to that
     * pass.
     */
    fun processDocuments(index: Int, list: ArrayList<MyDocument>) {
        if (index < list.size) {
            this@CreatedPdfsActivity.launchPdfExport(lifecycleScope,
                list[index],
                viewModelLazy.value,
                PdfItemCallback(this, index, list)
            )

        } else {
            // Protected files reuse a known path from the selection, otherwise they are queued
            pdfModels?.forEachIndexed { i, f ->
                if (f.passwordProtected == 1) {
                    // When no selected item has the same uid, locate is null, isNullOrBlank is
                    // true, and the entry goes to pendingList.
                    val locate = mergeSelectedList?.firstOrNull { it.uid == f.uid }
                    if (locate?.protectedPath.isNullOrBlank().not()) {
                        // The path is written into the element of pdfModels itself, so
                        // finishWithResult later forwards it with the list.
                        pdfModels?.get(i)?.protectedPath = locate?.protectedPath
                    } else {
                        pendingList?.add(f)
                    }
                }

            }

        }
    }

    /**
     * The done button is enabled only at two or more selections: a count of 1 leaves it at alpha
     * 0.4 and disabled, and a count of 2 makes it fully opaque and clickable.
     */
    fun updateSelectedCount(count: Int) {
        ((mBinding.toolbarBinding as ViewHolderWrapper).third as TextView).text =
            "$count ${getString(R.string.ps_pdfs_selected)}"

        if (count > 1) {
            (mBinding.doneButton as TextView).alpha = 1f
            (mBinding.doneButton as TextView).isEnabled = true
        } else {
            (mBinding.doneButton as TextView).alpha = 0.4f
            (mBinding.doneButton as TextView).isEnabled = false
        }
    }


}
