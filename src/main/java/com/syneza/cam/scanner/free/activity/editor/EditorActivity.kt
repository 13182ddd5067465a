/*
 * Hosts two editor fragments, cropping and filter, in one container and switches between them by
 * hiding and showing, never replacing. currentFragment drives where back presses go and whether
 * touches are first offered to the filter fragment's signature manager. onSaveInstanceState writes
 * the page models as JSON and their signature bitmaps as PNGs into a session store. When onCreate
 * runs again with an empty view model, it rebuilds the editor from those files, or finishes if
 * nothing usable remains. The store is cleared on a fresh launch and when the activity finishes
 * for good.
 */
package com.syneza.cam.scanner.free.activity.editor

import app.filter.EditorProvider
import app.filter.EditorStateCollector
import app.filter.Snapshot as EditorSnapshot
import app.filter.EditorSessionStore
import app.filter.EditorViewModel
import app.filter.CroppingFragment
import app.filter.FilterFragment
import app.editor.action.DetermineInitialNavigation
import app.editor.action.HandleIncomingIntent
import app.editor2.EditorViewModel3
import app.core.lambda.SwitchLambda
import app.core.lambda.SwitchLambda2
import app.logging.Logger3
import app.ui.AppUtils
import app.binding.RootViewBinding
import androidx.viewbinding.ViewBindings
import androidx.activity.OnBackPressedCallback

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager

import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream

@Suppress("UNCHECKED_CAST")
class EditorActivity : LocalizationActivity() {
    lateinit var backPressedCallback: OnBackPressedCallback
    var croppingFragment: CroppingFragment? = null
    var filterFragment: FilterFragment? = null
    /**
     * Set by the two show methods and again on recreation; both back handling and
     * dispatchTouchEvent read it.
     */
    var currentFragment: Fragment? = null

    val viewModel: EditorViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        SwitchLambda(this, 11) as () -> EditorViewModel
    )
    val viewModelLazy = lazy(
        LazyThreadSafetyMode.NONE,
        SwitchLambda2(4, this, EditorProvider(this, 0)) as () -> EditorViewModel3
    )
    val editorViewModel3: EditorViewModel3 by viewModelLazy
    val sessionStore: EditorSessionStore by lazy(EditorProvider(this, 1) as () -> EditorSessionStore)

    /**
     * Touches reach the signature manager only while the filter fragment is current. The checks
     * short-circuit in the order toolbar, delete icon, corner resize, so later checks are skipped
     * once one returns true, and a consumed event never reaches the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val ff = currentFragment as? FilterFragment
        val sig: SignatureManager? = ff?.signatureManager

        if (sig != null && (
                    sig.isToolbarActionClicked(ev) ||
                            sig.isDeleteIconClicked(ev) ||
                            sig.handleCornerResizeTouch(ev)
                    )
        ) return true

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Each fragment is created once and added under its tag, then only shown or hidden. The tag is
     * what lets onCreate find it again after recreation.
     */
    fun showCroppingFragment() {
        val ftm = supportFragmentManager.beginTransaction()
        filterFragment?.let { ftm.hide(it) }
        croppingFragment.run {
            if (null == this) CroppingFragment()
                .also { croppingFragment = it }
                .run {
                    ftm.add(R.id.container, this, TAG_CROPPING)
                } else ftm.show(this)
        }

        // Set before commit, which runs asynchronously, so currentFragment can point to a fragment
        // whose transaction is still pending.
        currentFragment = croppingFragment

        ftm.commit()
    }

    fun showFilterFragment() {
        val ftm = supportFragmentManager.beginTransaction()
        croppingFragment?.let { ftm.hide(it) }
        filterFragment.run {
            if (null == this) FilterFragment()
                .also { filterFragment = it }
                .run {
                    ftm.add(R.id.container, this, TAG_FILTER)
                } else ftm.show(this)
        }

        currentFragment = filterFragment
        ftm.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558440, null, false)
        if ((ViewBindings.findChildViewById(view, R.id.container) as FragmentContainerView?) == null) {
            val resourceName = view.resources.getResourceName(R.id.container)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val root = view as ConstraintLayout
        RootViewBinding(root, 1)
        setContentView(root)

        // A fresh launch discards any leftover session files. Restoring is tried only when the
        // activity is recreated and the view model holds no cropping models.
        if (savedInstanceState == null) {
            sessionStore.clear()
        } else if (viewModel.pageManager.croppingModels.value.isEmpty()) {
            // Reload the editor session saved before the process was killed.
            val store = sessionStore
            val restored: EditorSnapshot? = try {
                if (store.sessionFile.exists()) {
                    val snapshot = store.gson.fromJson(store.sessionFile.readText(), EditorSnapshot::class.java)
                    if (snapshot != null) {
                        // Pages whose local files no longer exist are dropped. If none remain, the
                        // result is null and the session is treated as expired.
                        val models = snapshot.models.filter { EditorSessionStore.hasLocalFiles(it) }
                        if (models.isNotEmpty()) {
                            for (model in models) {
                                // Bitmaps are not in the JSON. They are reloaded from the
                                // sig_<id>.png files that onSaveInstanceState wrote, and an
                                // overlay without a file keeps no bitmap.
                                model.signatureOverlays?.forEach { overlay ->
                                    val file = File(store.sessionDir, "sig_" + overlay.id + ".png")
                                    if (file.exists()) {
                                        overlay.bitmap = BitmapFactory.decodeFile(file.path)
                                    }
                                }
                            }
                            // Keeps the saved selection valid after pages were dropped. For
                            // example, position 5 with 3 surviving models becomes 2.
                            val position = snapshot.selectedPosition.coerceIn(0, models.lastIndex)
                            snapshot.copy(models = models, selectedPosition = position)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: Throwable) {
                Logger3.logger.e(e, "EditorSessionStore.load failed")
                null
            }
            when {
                restored != null -> {
                    Logger3.logger.d(
                        "EditorActivity: restored ${restored.models.size} page(s) after process death"
                    )
                    val pageManager = viewModel.pageManager
                    pageManager.croppingModels.value = restored.models
                    restored.metadata?.let { pageManager.navigationMetadata.value = it }
                    viewModel.startupDocumentOptionsFlow.value = restored.entry
                    viewModel.croppedMarkerListFlow.value = restored.originalUris
                    viewModel.setFlag(restored.cameFromCrop)
                    viewModel.selectedPositionState.value = restored.selectedPosition
                }
                else -> {
                    // The early return skips all later setup, so no back callback or state
                    // collector is registered for an activity that is closing.
                    AppUtils.showStyledToast(this, getString(R.string.session_expired), true)
                    finish()
                    return
                }
            }
        }

        // Only on a fresh launch, so a recreated activity does not process its intent again.
        if (savedInstanceState == null) {
            editorViewModel3.handleIntent(
                HandleIncomingIntent(intent)
            )
        }

        // Back presses are passed to the current fragment; with none, the activity finishes.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when (val fragment = currentFragment) {
                    is CroppingFragment -> fragment.onBackPressed()
                    is FilterFragment -> fragment.handleBackPress()
                    else -> finish()
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Runs in lifecycleScope, so collection stops when the activity is destroyed.
        lifecycleScope.launch { EditorStateCollector(this@EditorActivity).collect() }
        window.apply {
            statusBarColor = getColor(R.color.status_bar)
            navigationBarColor = Color.BLACK
        }
        if (savedInstanceState != null) {
            croppingFragment =
                supportFragmentManager.findFragmentByTag(TAG_CROPPING) as? CroppingFragment
            filterFragment =
                supportFragmentManager.findFragmentByTag(TAG_FILTER) as? FilterFragment

            // A visible filter fragment wins, then a visible cropping fragment. Otherwise
            // croppingFragment is used, which can be null.
            currentFragment = when {
                filterFragment?.isHidden?.not() == true -> filterFragment
                croppingFragment?.isHidden?.not() == true -> croppingFragment
                else -> croppingFragment
            }
        }

        if (savedInstanceState == null) {
            val file = intent.getBooleanExtra(
                "extra_from_camera_session",
                false
            )
            editorViewModel3.handleIntent(
                DetermineInitialNavigation(file)
            )
        }
    }

    override fun onDestroy() {
        // isFinishing is false on a configuration change, so the session files survive recreation
        // and are removed only on a real exit.
        if (isFinishing) sessionStore.clear()
        try {
            // Reading viewModel forces its lazy initialisation; an exception from creating it is
            // logged instead of thrown.
            viewModel
        } catch (e: Exception) {
            Logger3.logger.e(e)
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val store = sessionStore
        val models = viewModel.pageManager.croppingModels.value
        val snapshot = EditorSnapshot(
            models = models,
            metadata = viewModel.pageManager.currentSelection(),
            entry = viewModel.options.value,
            originalUris = viewModel.croppedMarkerListFlow.value,
            cameFromCrop = viewModel.clickLatched.value,
            selectedPosition = viewModel.selectedIndex.value
        )
        // Signature bitmaps are written next to the JSON snapshot since they are not serialized.
        try {
            // With no pages, nothing is saved. A later recreation then finds no session file and
            // takes the session-expired path.
            if (models.isEmpty()) {
                store.clear()
                return
            }
            // Clearing first removes PNGs of overlays that no longer exist, so files from older
            // saves cannot be loaded into the new session.
            store.clear()
            store.sessionDir.mkdirs()
            for (model in models) {
                val overlays = model.signatureOverlays ?: continue
                for (overlay in overlays) {
                    // Null or recycled bitmaps are skipped, so those overlays come back without a
                    // bitmap.
                    val bitmap = overlay.bitmap?.takeIf { !it.isRecycled } ?: continue
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    FileOutputStream(File(store.sessionDir, "sig_" + overlay.id + ".png")).use { stream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    }
                }
            }
            // The JSON is written last, after all bitmap files exist.
            store.sessionFile.writeText(store.gson.toJson(snapshot))
        } catch (e: Throwable) {
            Logger3.logger.e(e, "EditorSessionStore.save failed")
            // Any failure wipes the store, so a partial save is never restored later.
            store.clear()
        }
    }

    override fun onAttachedToWindow() {
    }

    companion object {
        /**
         * Used both when adding the fragments and when finding them after recreation, so the two
         * uses must keep matching.
         */
        private const val TAG_CROPPING = "CroppingFragment"
        private const val TAG_FILTER = "FilterFragment"
    }
}
