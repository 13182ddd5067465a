/*
 * BrowseAction carrying only a Context for a move into the current folder.
 */
package app.documents3

import android.content.Context
import C0.BrowseAction

data class MoveToCurrentFolder(val context: Context) : BrowseAction
