package app.documents3

import C0.FeatureTracker

// ═══════════════════════════════════════════════════════════════════════════
// INTENTS — User actions
// ═══════════════════════════════════════════════════════════════════════════

data class LoadFolderLevel(val folderId: String?) : FeatureTracker {
    /**
     * Prints as LoadLevel, not LoadFolderLevel, so logs show the shorter name.
     */
    override fun toString(): String = "LoadLevel(folderId=$folderId)"
}
