/*
 * CameraSettings event with a document id and a source folder id that may be null.
 */
package app.share

data class NavigateToMoveFolder(val documentId: String, val sourceFolderId: String?) :
    CameraSettings()
