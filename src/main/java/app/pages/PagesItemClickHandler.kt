/*
 * Handles two adapter callbacks for PagesActivity, chosen by type: 0 loads a thumbnail for a file,
 * and any other value handles page clicks and long clicks. Clicks pass through the shared
 * FeatureFlags.isClickEnabled gate. They then start selection mode, open the camera from the
 * add-page tile (empty documentId), open a page, or toggle a page's selection. Selection toggles
 * are reported through viewModel.openPage, and the adapter's selectionMode flag decides which path
 * a tap takes.
 */
package app.pages

import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import ads.DeferredInitializer
import android.content.Intent
import app.callbacks.FeatureFlags
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import permissions.PermissionUtils
import app.logging.Logger3 as Logger
import app.model.MyPage
import app.util6.AppUtils
import android.os.Handler
import android.os.Looper
import D5.ResetClickRunnable
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.io.File

class PagesItemClickHandler(
    @JvmField val activity: PagesActivity,
    @JvmField val type: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(arg1: Any?, arg2: Any?) {
        when (type) {
            0 -> {
                // The thumbnail is loaded on the IO dispatcher only for a non-null file and when
                // PermissionUtils.isGranted returns true.
                val file = arg2 as File?
                if (file != null && PermissionUtils.isGranted(activity)) {
                    activity.lifecycleScope.launch(Dispatchers.IO) { FileThumbnailLoader(activity, file).load() }
                }
            }

            else -> {
                val page = arg1 as MyPage
                val action = arg2 as String?
                if (FeatureFlags.isClickEnabled) {
                    // Each accepted click clears the flag, so further clicks are dropped until it
                    // is set again; ResetClickRunnable is posted to the main looper to run 300 ms
                    // later.
                    FeatureFlags.isClickEnabled = false
                    Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(23), 300L)
                    if (action == "page_item_long_clicked") {
                        // A jpeg list carries the add-page tile, so itemCount 2 there is one real
                        // page; either way, selection needs at least two pages.
                        val isMultiPage =
                            if (activity.document?.doc_type == "doc type jpeg") {
                                activity.mAdapter.itemCount > 2
                            } else {
                                activity.mAdapter.itemCount > 1
                            }
                        // Long clicks on the tile, on a single-page document or while already
                        // selecting are ignored.
                        if (page.documentId != "" && isMultiPage && !activity.mAdapter.selectionMode) {
                            activity.selectItem?.setVisible(true)
                            // selected flips between 1 and 0, so the long-pressed page starts
                            // selected.
                            page.selected = if (page.selected == 1) 0 else 1
                            activity.viewModel.openPage(page)
                            val adapter = activity.mAdapter
                            adapter.selectionMode = true
                            // A full rebind lets every item redraw in selection mode.
                            adapter.notifyDataSetChanged()
                            AppUtils.setLightStatusBars(
                                activity,
                                true,
                                activity.binding.rootLayout,
                            )
                            try {
                                activity.mAdapter.selectionMode = true
                                AppUtils.setLightStatusBars(
                                    activity,
                                    false,
                                    activity.binding.rootLayout,
                                )
                                // The status bar and toolbar take the background_ui_mode colour
                                // with black title text while selecting.
                                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                                activity.window.statusBarColor =
                                    ContextCompat.getColor(activity, R.color.background_ui_mode)
                                (activity.binding.toolbarView as Toolbar).background =
                                    ColorDrawable(
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.background_ui_mode,
                                        ),
                                    )
                                (activity.binding.toolbarView as Toolbar).setTitleTextColor(
                                    ContextCompat.getColor(activity, R.color.black),
                                )
                                // While selecting, the more item shows a close icon.
                                activity.more_item?.setIcon(R.drawable.baseline_close_24)
                            } catch (se: Exception) {
                                // A styling failure is only logged; selectionMode was already set,
                                // so selection still starts.
                                Logger.e(se)
                            }
                        }
                    } else if (action == "page_item_clicked") {
                        // A tile click opens the camera only if checkCameraPermission returns true,
                        // and the current document goes with it under "doc obj send".
                        if (page.documentId == "") {
                            if (PermissionUtils.checkCameraPermission(activity, DeferredInitializer(17))) {
                                val intent =
                                    Intent(
                                        activity,
                                        CameraActivity::class.java,
                                    )
                                intent.putExtra(
                                    "doc obj send",
                                    activity.document,
                                )
                                activity.startActivity(intent)
                            }
                        } else if (!activity.mAdapter.selectionMode) {
                            // Outside selection mode, a real page is opened through
                            // PageIndexLoader on the IO dispatcher.
                            activity.lifecycleScope.launch(
                                Dispatchers.IO,
                                block = PageIndexLoader(
                                    activity,
                                    page,
                                ),
                            )
                        } else {
                            // In selection mode a tap toggles the page and reports it like the
                            // long-click path.
                            page.selected = if (page.selected == 1) 0 else 1
                            activity.viewModel.openPage(page)
                        }
                    }
                }
            }
        }
    }
}
