package app.editor.action

import app.pdf3.UserSource
import permissions.PermissionUtils

/**
 * Flags are independent; nothing here stops several source flags being true together.
 */
data class EntryContextReceived(
    val userSource: UserSource,
    val isUserFromScanId: Boolean,
    val isUserFromSignature: Boolean,
    val openFilterFlow: Boolean
) : PermissionUtils()
