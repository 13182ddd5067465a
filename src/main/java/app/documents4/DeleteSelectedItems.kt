/*
 * DocumentsIntent for deleting the current selection; it holds only a HomeActivity and no items.
 */
package app.documents4

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

import intent.DocumentsIntent

data class DeleteSelectedItems(val context: HomeActivity) : DocumentsIntent()
