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
        // 100 (the camera asked for by the add-page tile) is in PagesActivity.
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
                    // This counter is shared with the camera branch (in PagesActivity), so denials from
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
