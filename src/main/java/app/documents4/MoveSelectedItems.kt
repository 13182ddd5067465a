/*
 * DocumentsIntent for moving the current selection; it holds a HomeActivity and no item list.
 */
package app.documents4

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

import intent.DocumentsIntent

data class MoveSelectedItems(val context: HomeActivity) : DocumentsIntent()
