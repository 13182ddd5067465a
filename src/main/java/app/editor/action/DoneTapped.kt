package app.editor.action

import android.net.Uri
import permissions.PermissionUtils

/**
 * Uri is nullable; this extends PermissionUtils, unlike the AppUtils-based actions here.
 */
data class DoneTapped(val signatureCroppedUri: Uri?) : PermissionUtils()
