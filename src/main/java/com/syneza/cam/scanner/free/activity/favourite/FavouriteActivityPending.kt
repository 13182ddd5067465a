package com.syneza.cam.scanner.free.activity.favourite

import app.reader.ActionDispatcher
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.d0_2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.ActivityResultCallbacks
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.pdf3.PdfHelper
import app.pdf3.PdfUtils2
import app.pdf3.processDocumentFilesWithDefaults
import app.pdf3.handleDocumentOperation
import common.showConfirmationCardDialogOptional
import databinding.IncludeBinding
import app.task.AppDialog
import app.favourite.DocumentExportCoroutine
import app.favourite.DocumentShareCoroutine
import app.favourite.DocumentTrashCoroutine
import app.favourite.FavouriteAction
import app.favourite.FavouriteActivityAction
import app.favourite.FavouriteAdapter
import app.favourite.FavouriteClickListener
import app.favourite.FavouriteDocumentOpener
import app.favourite.FavouriteEventLauncher
import favourites.FavouriteLazyInitializer
import app.favourite.FavouriteLifecycleCollector
import app.favourite.FavouriteOptionLambda
import app.favourite.FavouriteStateLauncher
import app.favourite.FolderRenameCoroutine
import favourites.OnExportFailed
import favourites.OnExportProgress
import favourites.OnExportSaved
import favourites.OnExportStarted
import favourites.ToolbarClickListener
import kotlinx.coroutines.launch
import app.document.menu.DocumentMoreBottomSheet
import app.document.menu.DocumentMoreDialog
import app.model.ImageItem
import permissions.PermissionUtils
import ui.StatusBarUtils
import util.AppUtils
import app.documents2.DeletePdf
import viewmodel.FavouriteInitialAction
import app.documents2.FavouriteViewModel
import app.documents2.ScanAndInsertPdfList
import app.documents2.ToggleDocumentFavorite
import app.documents2.TogglePdfFavorite
import java.io.File
import kotlinx.coroutines.Dispatchers

/*
 * FavouriteActivity's members that wait, out of the build, for classes still out (README P06): a PDF row's
 * menu of handleItemAction, a PDF row's open, and the split-pages start. They move back into the
 * activity when these come in: DocumentMoreBottomSheet, FavouriteDocumentOpener (PdfLoader, RemovePasswordUtils,
 * showUnlockPdfDialog), PdfHelper.setLastSource; with them the activity's collector
 * FavouriteEventLauncher, launched in onCreate after FavouriteLifecycleCollector:
 *
 *     lifecycleScope.launch(block = FavouriteEventLauncher(this@FavouriteActivity, null))
 */

    /** handleItemAction's branches for a PDF row's open and for share and the row menu. */
    private fun FavouriteActivity.handlePendingItemAction(item: Any, action: FavouriteAction) {
        when (action) {
            FavouriteAction.ITEM_CLICK -> {
                when (item) {
                    // A PDF's open (FavouriteDocumentOpener) is in FavouriteActivity.
                }
            }

                }
            }

            // SHARE (a PDF's) is in FavouriteActivity.

            // MORE (a PDF's menu) is in FavouriteActivity.

            else -> Unit
        }
    }

    // openSplitPages is in FavouriteActivity.
