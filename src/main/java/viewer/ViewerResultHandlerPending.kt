package viewer

import app.pdf3.launchPdfExport
import app.pdf3.loadPdfsIfAllowed
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.util6.AppUtils
import app.document.LambdaAction
import app.extensions.hide
import app.helpers.StoragePermissions
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.hm.admanagerx.isAdsRemoved

/**
 * ViewerResultHandler's kinds 2 to 6, out of the build: the merge picker (its document branch needs
 * app.document.LambdaAction, out) and the storage-permission returns (their steps' callers are out).
 */
class ViewerResultHandlerPending(private val activity: InternalViewerActivity, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        with(activity) {
            when (kind) {
                2 -> {
                    // A result without data, such as a cancelled pick, merges nothing.
                    val clipData = result.data ?: return
                    val externalUris = mutableListOf<Uri>()

                    val clipBoardData = clipData.clipData
                    // Several selections arrive in clipData, and a single one only in data.
                    if (clipBoardData != null) {
                        for (index in 0 until clipBoardData.itemCount) {
                            externalUris += clipBoardData.getItemAt(index).uri
                        }
                    } else {
                        clipData.data?.let { externalUris += it }
                    }

                    // Iterate over a copy so invalid URIs can be removed from the list.
                    externalUris.toList().forEach { clipboard ->
                        try {
                            val persistFlag =
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            // Persisting read access keeps the picked URIs usable after this
                            // result; a SecurityException drops that URI.
                            contentResolver.takePersistableUriPermission(clipboard, persistFlag)

                            val mime = contentResolver.getType(clipboard).orEmpty()


                            // URIs with no resolvable MIME type are dropped, while other
                            // exceptions keep the URI in the list.
                            if (!mime.isNotEmpty()) {

                                synchronized(externalUris) {
                                    externalUris.remove(clipboard)
                                }
                            }


                        } catch (security: SecurityException) {
                            security.printStackTrace()
                            synchronized(externalUris) {
                                externalUris.remove(clipboard)
                            }
                        } catch (other: Exception) {
                            other.printStackTrace()
                        }
                    }


                    // pdfFile takes precedence over document; with neither set, nothing happens.
                    // The list may be empty if every URI was dropped.
                    fun UriReaderMerge() {
                        val pdf = pdfFile
                        if (pdf != null) {
                            AppUtils.startUriReader(
                                context = activity,
                                importUris = externalUris,
                                imageModel = pdf,
                                action = "action_merge_pdf",
                            )
                        } else {
                            val currentDocument = document
                            if (currentDocument != null) {
                                activity.launchPdfExport(lifecycleScope,
                                    currentDocument,
                                    viewModel,
                                    LambdaAction(
                                        10,
                                        this,
                                        externalUris
                                    ),
                                )
                            }
                        }
                    }
                    UriReaderMerge()
                }


                3 -> {
                    // Kind 3 continues only below Android R and kind 4 only on R and above, each
                    // only when storage access is granted.
                    if (StoragePermissions.isBelowAndroidR() && PermissionUtils.checkStorage(this)) {
                        this.loadPdfsIfAllowed(ocrHelper)
                        continueAfterStoragePermission()
                    }
                }

                4 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                        PermissionUtils.checkStorage(this)
                    ) {
                        this.loadPdfsIfAllowed(ocrHelper)
                        continueAfterFileAccess()
                    }
                }

                5 -> {
                    // The flag is set before the request, so it is already true when that
                    // request's result arrives.
                    permissionRetryPending = true
                    requestStorageAccess()
                }

                else -> {
                    permissionRetryPending = true
                    requestFileAccess()
                }
            }
        }
    }
}
