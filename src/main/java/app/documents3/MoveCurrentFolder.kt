package app.documents3

import android.content.Context
import y5.PermissionUtils

/**
 * Same payload as MoveToCurrentFolder, but implements PermissionUtils instead.
 */
data class MoveCurrentFolder(val context: Context) : PermissionUtils()
