/*
 * Shows the favourites list and routes every row event from the adapter into handleItemAction,
 * which opens, shares, renames, shows a menu for, or toggles the favourite flag on either a
 * scanned document (MyDocument) or a PDF entry (ImageItem). onCreate inflates the layout, wires
 * the toolbar and the list, starts three collectors in lifecycleScope, and only then sends the
 * initial action to the view model. Export needs selectedDocument to be set beforehand; without
 * storage permission it asks with request code 104, and onRequestPermissionsResult retries the
 * export on grant or counts denials. The needsRefresh flag makes the next permitted export rescan
 * the PDF list first.
 */
package com.syneza.cam.scanner.free.activity.favourite

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import binding.IncludeBinding
import app.ads2.ToolbarBinding2
import app.favourite.DocumentExportCoroutine
import app.favourite.DocumentShareCoroutine
import app.favourite.DocumentTrashCoroutine
import app.favourite.FavouriteAction
import app.favourite.FavouriteActivityAction
import app.datastore.mapping.CompressController
import app.pdf3.processDocumentFilesWithDefaults
import app.pdf3.showConfirmationCardDialog
import permissions.PermissionUtils
import app.documents2.ScanAndInsertPdfList
import app.favourite.FolderRenameCoroutine
import app.pdf3.handleDocumentOperation
import app.favourite.FavouriteAdapter
import app.favourite.FavouriteClickListener
import app.favourite.FavouriteLifecycleCollector
import app.favourite.FavouriteStateLauncher
import app.favourite.FavouriteEventLauncher
import app.document.menu.DocumentMoreBottomSheet
import app.document.menu.DocumentMoreDialog
import app.favourite.FavouriteOptionLambda
import app.reader.ActionDispatcher
import app.favourite.FavouriteRenameLambda
import app.favourite.ViewModelInitializer
import kotlinx.coroutines.launch
import app.model.ImageItem
import app.pdf3.showRenameDialog
import app.share.shareDocumentFile
import app.task.AppDialog
import app.util6.AppUtils
import viewmodel.FavouriteInitialAction
import app.documents2.DeletePdf
import app.documents2.FavouriteViewModel
import app.documents2.ToggleDocumentFavorite
import app.documents2.TogglePdfFavorite

class FavouriteActivity : LocalizationActivity() {

    /**
     * Assigned in onCreate before anything reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: IncludeBinding
    lateinit var favAdapter: FavouriteAdapter
    /**
     * The document exportDocument works on; while it is null, exportDocument does nothing, not
     * even a permission request.
     */
    var selectedDocument: MyDocument? = null
    /**
     * Counts only denials where the rationale can still be shown; from the third one on, every
     * further such denial shows the confirmation dialog.
     */
    var deniedCount = 0
    /**
     * Set by any result delivered to activityResultLauncher; cleared by every permitted export,
     * whether it was set or not.
     */
    var needsRefresh = false
    /**
     * Each rename overwrites these fields: the first holds the MyDocument rename dialog, the
     * second the ImageItem one, which exists only when the file was found.
     */
    var documentRenameDialog: AppDialog? = null
    var fileDialog: AppDialog? = null
    /** The view model's snapshot positions (FavouriteStateCollector): the row whose menu is open, the row renamed. */
    @JvmField
    var contextMenuPosition = -1
    @JvmField
    var renamePosition = -1
    /**
     * NONE skips locking, so the first access must come from a single thread or two instances
     * could be built.
     */
    val viewModel: FavouriteViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 0) as () -> FavouriteViewModel)
    val sharedViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 1))
    @Suppress("UNCHECKED_CAST")
    val state by lazy(FavouriteActivityAction(this, 0) as () -> CompressController)

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. Back from the app's settings page (FavouriteActivityAction 1/2), the
     * next export rescans the PDF list first (ActivityResultCallbacks 8, in no file).
     */
    @JvmField
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { needsRefresh = true }

    /**
     * With permission it optionally rescans, clears the flag and hands the document plus four
     * coroutine callbacks to processDocumentFilesWithDefaults; without permission it requests it
     * and waits for onRequestPermissionsResult to call back in.
     */
    fun exportDocument() {
        val document = selectedDocument
        if (document != null) {
            if (PermissionUtils.hasStoragePermission(this)) {
                if (needsRefresh) {
                    viewModel.onAction(ScanAndInsertPdfList(this))
                }
                needsRefresh = false
                // The export's four view-model blocks (favourites.OnExport*, in no file) are the share's.
                processDocumentFilesWithDefaults(
                    this,
                    document,
                    lifecycleScope,
                    DocumentShareCoroutine(this),
                    DocumentExportCoroutine(this),
                    DocumentTrashCoroutine(this),
                    FolderRenameCoroutine(this)
                )
                // Without this return the permission request below would also run after a
                // successful export.
                return
            }
            // 104 is the request code handled in onRequestPermissionsResult
            PermissionUtils.requestStoragePermission(this, 104)
        }
    }

    /**
     * Order matters: the binding must exist before setContentView and before the collectors, which
     * read the activity's fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binder = IncludeBinding.inflateFavourites(layoutInflater)
        binding = binder

        setContentView(binder.root)
        setTitle(R.string.favourites)

        AppUtils.setLightStatusBars(this, false, binder.root)
        // statusBarColor only takes effect while the window draws the system bar backgrounds, so
        // the flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.background_dark)

        // This cast throws ClassCastException if the toolbar binding is of another type.
        val toolbar = binder.toolbar as ToolbarBinding2
        toolbar.titleView.text = getString(R.string.favourites)

        toolbar.backButton.setOnClickListener(FavouriteClickListener(this, 0))
        toolbar.optionButton.setOnClickListener(FavouriteClickListener(this, 1))

        // Every item event goes to handleItemAction; the third callback argument is ignored.
        favAdapter = FavouriteAdapter({ item, action, _ -> handleItemAction(item, action) }, false)

        val recyclerView = binder.rvFavDocs as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(binder.root.context)
        recyclerView.adapter = favAdapter

        // lifecycleScope dispatches on Main.immediate, so each launch runs up to its first
        // suspension before the next line, and all three collectors start before
        // FavouriteInitialAction is sent.
        lifecycleScope.launch { FavouriteLifecycleCollector(this@FavouriteActivity).observe() }
        lifecycleScope.launch { FavouriteStateLauncher(this@FavouriteActivity)() }
        lifecycleScope.launch { FavouriteEventLauncher(this@FavouriteActivity)() }

        viewModel.onAction(FavouriteInitialAction)
    }

    /**
     * Dispatches first on the action and then on the item's runtime type; an item that is neither
     * MyDocument nor ImageItem falls through each inner when and nothing happens.
     */
    fun handleItemAction(item: Any, action: FavouriteAction) {
        when (action) {
            FavouriteAction.ITEM_CLICK -> {
                when (item) {
                    is MyDocument -> {
                        // This is an exact string match: a document of type "doc type jpeg" opens
                        // in PagesActivity, and any other type, including null, opens in
                        // InternalViewerActivity at index 0.
                        if (item.doc_type == "doc type jpeg") {
                            val intent = Intent(binding.root.context, PagesActivity::class.java).apply {
                                putExtra("doc obj send", item)
                                putExtra("from_created_docs", true)
                            }
                            startActivity(intent)
                        } else {
                            val intent = Intent(
                                this,
                                InternalViewerActivity::class.java
                            ).apply {
                                putExtra("doc obj send", item)
                                putExtra("key_index", 0)
                                putExtra("from_created_docs", true)
                            }
                            startActivity(intent)
                        }
                    }

                    is ImageItem -> {
                        // An ImageItem can outlive its file. If the file is missing, a toast is
                        // shown and the entry is removed instead of opened. The share and menu
                        // branches below repeat this check.
                        if (File(item.dataPath.toString()).exists()) {
                            // Runs on Dispatchers.IO to keep the file work off the main thread,
                            // and is cancelled along with the activity's lifecycleScope.
                            lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) { app.favourite.FavouriteDocumentOpener(item, this@FavouriteActivity)() }
                        } else {
                            app.ui.AppUtils.showCustomToast(
                                this,
                                getString(R.string.file_not_exists),
                                true
                            )
                            // Removes the stale entry so the list no longer shows a file that is
                            // gone.
                            viewModel.onAction(DeletePdf(item))
                        }
                    }
                }
            }

            // A PDF's share (PdfUtils2.sharePdf, in no file, is shareDocumentFile) shares its file; a missing file is
            // removed instead.
            FavouriteAction.SHARE -> {
                // These are two separate ifs, but an item has only one runtime type, so at most
                // one branch runs.
                if (item is ImageItem) {
                    if (File(item.dataPath.toString()).exists()) {
                        shareDocumentFile(this, File(item.dataPath.toString()))
                    } else {
                        app.ui.AppUtils.showCustomToast(
                            this,
                            getString(R.string.file_not_exists),
                            true
                        )
                        viewModel.onAction(DeletePdf(item))
                    }
                }
                if (item is MyDocument) {
                    // Receives the same four coroutine callbacks as the export path, so follow-up
                    // work is handled the same way.
                    handleDocumentOperation(
                        item,
                        this@FavouriteActivity,
                        lifecycleScope,
                        DocumentShareCoroutine(this@FavouriteActivity),
                        DocumentExportCoroutine(this@FavouriteActivity),
                        DocumentTrashCoroutine(this@FavouriteActivity),
                        FolderRenameCoroutine(this@FavouriteActivity)
                    )
                }
            }

            FavouriteAction.RENAME -> {
                when (item) {
                    is MyDocument -> documentRenameDialog = showRenameDialog(
                        item.doc_title ?: "",
                        "home_screen",
                        FavouriteRenameLambda(this@FavouriteActivity, item = item, variant = 0)
                    )

                    is ImageItem -> {
                        if (File(item.dataPath.toString()).exists()) {
                            // The field is prefilled with the bare file name, so "/x/Scan 3.pdf"
                            // shows as "Scan 3".
                            fileDialog = showRenameDialog(
                                File(item.dataPath.toString()).nameWithoutExtension,
                                "home_screen",
                                FavouriteRenameLambda(this@FavouriteActivity, item = item, variant = 1)
                            )
                        } else {
                            app.ui.AppUtils.showCustomToast(
                                this,
                                getString(R.string.file_not_exists),
                                true
                            )
                            viewModel.onAction(DeletePdf(item))
                        }
                    }
                }
            }

            FavouriteAction.MORE -> {
                when (item) {
                    is MyDocument -> {
                        // The document menu gets contextMenuPosition and the PDF sheet gets
                        // renamePosition; both stay at -1 until the view model's snapshot sets
                        // them.
                        DocumentMoreDialog(
                            item,
                            binding.root.context,
                            contextMenuPosition,
                            homeMoreClickCallback = ActionDispatcher(15, this, item)
                        ).show()
                    }

                    is ImageItem -> {
                        if (File(item.dataPath.toString()).exists()) {
                            DocumentMoreBottomSheet(
                                item,
                                binding.root.context,
                                this,
                                renamePosition,
                                FavouriteOptionLambda(this, item, 0)
                            ).show()
                        } else {
                            app.ui.AppUtils.showCustomToast(
                                this,
                                getString(R.string.file_not_exists),
                                true
                            )
                            viewModel.onAction(DeletePdf(item))
                        }
                    }
                }
            }

            // Unlike the other actions, toggling the favourite does not check whether the PDF file
            // exists.
            FavouriteAction.FAVORITE -> {
                when (item) {
                    is MyDocument -> viewModel.onAction(ToggleDocumentFavorite(item))

                    is ImageItem -> viewModel.onAction(TogglePdfFavorite(item))
                }
            }

            // The remaining action is not handled on this screen
            else -> Unit
        }
    }

    /**
     * Unlike a normal PDF open, this sends the entry under "doc pdf send" together with the
     * password and the "DOCUMENT_FRAGMENT" origin.
     */
    fun openPasswordProtectedPdf(pdf: ImageItem, password: String) {
        Intent(binding.root.context, InternalViewerActivity::class.java).apply {
            putExtra("doc pdf send", pdf)
            putExtra("password", password)
            putExtra("from", "DOCUMENT_FRAGMENT")
            startActivity(this)
        }
    }

    /**
     * Only request code 104 is handled here; any other code reaches only the superclass.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 104) {
            // An empty result array, as when the request is interrupted, counts as not granted;
            // only the first result is checked.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (granted) {
                // exportDocument checks the permission again and clears needsRefresh, and the list
                // is rescanned right after it.
                exportDocument()
                viewModel.onAction(ScanAndInsertPdfList(this))
            } else {
                // The rationale is true when the user refused but can still be asked, and false
                // after a permanent refusal. A permanent refusal shows dialog variant 1 at once;
                // the third refusal that still allows asking shows variant 2.
                val denied = permissions.any { permission ->
                    shouldShowRequestPermissionRationale(permission)
                }
                if (denied) {
                    deniedCount++
                    if (deniedCount >= 3) {
                        showConfirmationCardDialog(FavouriteActivityAction(this, 2) as () -> Unit)
                    }
                } else {
                    showConfirmationCardDialog(FavouriteActivityAction(this, 1) as () -> Unit)
                }
            }
            return
        }
    }

    /**
     * PdfHelper.lastSource is a shared static that is set while the intent is built, before
     * startActivity; the same path also travels as "inputFile".
     */
    fun openSplitPages(pdfPath: String) {
        val intent = Intent(this, com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity::class.java).apply {
            app.pdf3.PdfHelper.lastSource = pdfPath
            putExtra("inputFile", pdfPath)
            putExtra("from", "COMMON")
            putExtra("from_created_docs", true)
        }
        startActivity(intent)
    }
}
