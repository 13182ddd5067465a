/*
 * CameraSettings event holding the target folder's id as a string.
 */
package app.share

data class NavigateToFolder(val folderId: String) : CameraSettings()
