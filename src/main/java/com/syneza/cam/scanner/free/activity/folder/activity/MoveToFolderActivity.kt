/*
 * Lets the user choose a destination folder for moving either one folder or a list of documents,
 * browsing the folder tree one level at a time. Intent extras say what is moved, where it came
 * from and which level to show first. The view model first gets an initialize action, then a load
 * of that level, and adapter clicks load deeper levels. Coroutines on the lifecycle scope collect
 * view-model flows to keep currentFolderId in sync and to toggle the move and create-folder
 * buttons.
 */
package com.syneza.cam.scanner.free.activity.folder.activity

import app.ui.binding.MoveToFolderBinding
import app.cropping.FolderAdapter
import app.documents3.BrowseViewModel
import app.documents3.InitializeDocuments
import app.documents3.InitializeFolder
import app.documents3.LoadFolderLevel
import app.documents3.MoveToCurrentFolder
import app.folder.callbacks.CollectFolderStateFlow
import app.folder.callbacks.CollectPathFlow
import app.folder.callbacks.CollectTitleFlow
import app.folder.callbacks.MoveToFolderLambda
import app.folder.callbacks.MoveToFolderStateCollector
import app.util8.ViewUtils
import app.task.AppDialog
import app.util6.AppUtils
import com.syneza.cam.scanner.free.R
import com.hm.admanagerx.RemoteConfigHelper
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MoveToFolderActivity : LocalizationActivity() {

    lateinit var binding: MoveToFolderBinding
    lateinit var folderAdapter: FolderAdapter

    /**
     * A null id means the root level; both the starting extra and navigation-state updates can set
     * it.
     */
    var currentFolderId: String? = null
    var sourceFolderId: String? = null
    var folderIdToMove: String? = null
    var dialog: AppDialog? = null
    var flagLoaded = false
    var flagReady = false

    val viewModel: BrowseViewModel by viewModel()
    private lateinit var backPressedCallback: OnBackPressedCallback
    var documentIds = arrayListOf<String>()
    /**
     * Nesting depth of this move screen, never below 1 after onCreate reads the extra.
     */
    var moveUiDepth = 1

    // The move one level deeper (MoveToFolderEventCollector) is started for its result: once it has moved
    // (RESULT_OK), this level closes with the same result, so the whole chain of move screens closes.
    val folderPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the flag off the screen closes before inflating; the return matters because every
        // later step touches binding.
        if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
            finish()
            return
        }
        binding = MoveToFolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        AppUtils.setLightStatusBars(this, false, binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorOne)

        // Initialize adapter
        folderAdapter = FolderAdapter(
            { folder ->
                currentFolderId = folder.folder.folder_id
                // The clicked folder becomes the current level right away, before the
                // navigation-state collector reports it.
                viewModel.dispatch(LoadFolderLevel(currentFolderId))
            },
            { },
            { },
            false,
            true
        )

        binding.bodyView.apply {
            layoutManager = LinearLayoutManager(this@MoveToFolderActivity)
            adapter = folderAdapter
        }

        // A missing, zero or negative extra gives 1, for example -2 becomes 1.
        moveUiDepth = intent.getIntExtra("extra_move_ui_depth", 1).coerceAtLeast(1)
        // A missing list becomes empty rather than null, so InitializeDocuments always gets a
        // list.
        documentIds = intent.getStringArrayListExtra("extra_document_ids") ?: arrayListOf()
        folderIdToMove = intent.getStringExtra("extra_folder_id_to_move")
        sourceFolderId = intent.getStringExtra("extra_source_folder_id")
        currentFolderId = intent.getStringExtra("extra_current_folder_id")

        Log.d("TAG", "folderIdToMove: $folderIdToMove")

        // Initialize state
        if (folderIdToMove != null) {
            viewModel.dispatch(InitializeFolder(folderIdToMove!!, sourceFolderId))
        } else {
            viewModel.dispatch(InitializeDocuments(documentIds, sourceFolderId))
        }

        // Dispatched after the initialize action, so the starting level loads once the moved items
        // are set.
        viewModel.dispatch(LoadFolderLevel(currentFolderId))

        // Back only finishes, with no result set, so a parent move screen waiting on RESULT_OK
        // stays open.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Click listeners
        ViewUtils.setOnClick(binding.ivBackArrow) {
            // Goes through the dispatcher so the callback above handles this arrow the same as
            // system back.
            onBackPressedDispatcher.onBackPressed()
        }

        ViewUtils.setOnClick(binding.fabCreateFolder) {
            // The create-folder sheet; a created folder opens one level deeper.
            MoveToFolderLambda(this, 3).invoke()
        }

        // Cancel also finishes without RESULT_OK, closing just this level.
        ViewUtils.setOnClick(binding.twCancel) {
            finish()
        }

        ViewUtils.setOnClick(binding.twMove) {
            // Moves into the level shown; the screen closes on the view model's moved event.
            viewModel.dispatch(MoveToCurrentFolder(this))
        }

        // Observe state changes
        lifecycleScope.launch(block = CollectFolderStateFlow(this))
        lifecycleScope.launch(block = CollectPathFlow(this))
        lifecycleScope.launch(block = CollectTitleFlow(this))
        lifecycleScope.launch { MoveToFolderStateCollector(this@MoveToFolderActivity).collect() }
        lifecycleScope.launch {
            // The fab depends on both navigation and move-folder state, so a change in either
            // recomputes it.
            viewModel.navigationState.collect { updateFabVisibility() }
        }
        lifecycleScope.launch {
            viewModel.moveFolderState.collect { updateFabVisibility() }
        }
        lifecycleScope.launch {
            // Keeps the field equal to the view model's level, whether that change came from a
            // click or elsewhere.
            viewModel.navigationState.collect { state -> currentFolderId = state.currentFolderId }
        }
        lifecycleScope.launch {
            // Moving into the folder the items came from is blocked; with both ids null (root to
            // root) the button is disabled.
            viewModel.navigationState.collect { state ->
                binding.twMove.isEnabled = state.currentFolderId != sourceFolderId
            }
        }
    }

    /**
     * Clamps depth to 1..3, for example depth 5 gives level 3 and depth 2 gives 2.
     */
    val moveUiLevel: Int
        get() = when {
            moveUiDepth <= 1 -> 1
            moveUiDepth == 2 -> 2
            else -> 3
        }

    /**
     * Reads the current value of both flows instead of the emitted one, so either collector gets
     * the same answer.
     */
    fun updateFabVisibility() {
        val effectiveLevel = viewModel.navigationState.value
        // While a folder is being moved the fab is only shown at the root level
        val shouldShowFab = if (viewModel.moveFolderState.value.folderToMove != null) {
            effectiveLevel.currentFolderId == null
        } else {
            effectiveLevel.canCreateSubfolder
        }

        // Visibility is posted to the view rather than set at once, so it applies on a later pass
        // of the main thread.
        ViewUtils.setVisibilityPosted(binding.fabCreateFolder, shouldShowFab)
    }

    companion object {
        const val DEFAULT = 0

        /**
         * Fixed parameter map naming this screen as move_to_folder.
         */
        @JvmStatic
        fun emptyParams(): Map<String, String> = mapOf("screen_name" to "move_to_folder")
    }
}
