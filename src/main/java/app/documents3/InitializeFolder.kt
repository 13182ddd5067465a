package app.documents3

import C0.FeatureTracker

/**
 * folderId is always required; sourceFolderId may be null.
 */
data class InitializeFolder(val folderId: String, val sourceFolderId: String?) : FeatureTracker
