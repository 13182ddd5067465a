package app.documents3

import C0.FeatureTracker

/**
 * Unlike LoadFolderLevel, the folder id here can never be null.
 */
data class NavigateToFolder(val folderId: String) : FeatureTracker
