package app.documents3

import android.content.Context
import y5.DocumentBrowserAction

/**
 * Same payload as MoveToCurrentFolder, but implements DocumentBrowserAction instead.
 */
data class MoveCurrentFolder(val context: Context) : DocumentBrowserAction()
