package com.syneza.cam.scanner.free.activity.pages

import app.pdf3.launchDocumentWithDefaults
import app.pdf3.loadPdfsIfAllowed
import android.content.Intent
import android.content.pm.PackageManager
import cache.CachedReferenceHolder
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import app.logging.Logger3 as Logger
import app.pages.PagesItemClickHandler
import app.pages.PagesRunnable
import app.pages.ViewModelInitializer
import pdf.showConfirmationCardDialogOptional
import permissions.PermissionUtils
import app.documents5.HomeViewModel

/*
 * PagesActivity's members that wait, out of the build, for classes still out (README P06): the export
 * (launchDocumentWithDefaults and loadPdfsIfAllowed, in PdfUtils2Pending/PdfUtilsPending, with Home's
 * app.documents5.HomeViewModel) and the camera/storage permission results (showConfirmationCardDialogOptional,
 * PagesRunnable's notices). With them the activity's field
 *
 *     val homeViewModel: HomeViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 1))
 *
 * and onDestroy's release of the cached reference:
 *
 *     CachedReferenceHolder.reference?.clear()
 *     CachedReferenceHolder.reference = null
 */

    // checkPermissionAndExport and launchExport are in PagesActivity; the PDF list's reload (isPdfLoading) waits here.

    fun PagesActivity.onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        if (requestCode == 100) {
            if (grantResults.isEmpty() || grantResults.get(0) != PackageManager.PERMISSION_GRANTED) {
                Logger.tag("a_camera_perm_cancel")
                Logger.e("will be logged upon when camera permission not granted or cancelled")

                // Only the first permission that still warrants a rationale is counted, and the
                // method returns right after it. When none does, the dialog below is shown at
                // once, with no threshold.
                for (permission in permissions) {
                    if (shouldShowRequestPermissionRationale(permission)) {
                        permissionDenials++
                        // show the dialog only once the rationale case has come up three times
                        if (permissionDenials >= 3) {
                            showConfirmationCardDialogOptional(
                                this,
                                PagesRunnable(
                                    this,
                                    1
                                )
                            )
                        }
                        return
                    }
                }
                showConfirmationCardDialogOptional(
                    this,
                    PagesRunnable(
                        this,
                        0
                    )
                )
                return
            } else {
                Logger.tag("a_camera_perm_allow")
                Logger.e("will be logged upon when camera permission granted")
                val i = Intent(this, CameraActivity::class.java)
                // CameraActivity gets the document under the same "doc obj send" key that this
                // activity reads it from.
                i.putExtra("doc obj send", document)
                startActivity(i)
            }
            return
        } else {
            // Request codes other than 100 and 104 are ignored.
            if (requestCode != 104) {
                return
            }
            // The export path needs both of the first two results granted; one denial is enough to
            // take the denial branch.
            if (grantResults.isEmpty() || grantResults.get(0) != PackageManager.PERMISSION_GRANTED || grantResults.get(
                    1
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                for (permission in permissions) {
                    if (shouldShowRequestPermissionRationale(permission)) {
                        // This counter is shared with the camera branch above, so denials from
                        // either request count toward the same threshold of three.
                        permissionDenials++
                        // show the dialog only once the rationale case has come up three times
                        if (permissionDenials >= 3) {
                            showConfirmationCardDialogOptional(
                                this,
                                PagesRunnable(
                                    this,
                                    5
                                )
                            )
                        }
                        return
                    }
                }
                showConfirmationCardDialogOptional(
                    this,
                    PagesRunnable(
                        this,
                        4
                    )
                )
                return
            } else {
                // Handle the permissions granted scenario
                this.loadPdfsIfAllowed(homeViewModel)
                launchExport()
                return
            }
        }
    }
