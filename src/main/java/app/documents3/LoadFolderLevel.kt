/*
 * BrowseAction asking for a folder level, where folderId may be null.
 */
package app.documents3

import C0.BrowseAction

// ═══════════════════════════════════════════════════════════════════════════
// INTENTS — User actions
// ═══════════════════════════════════════════════════════════════════════════

data class LoadFolderLevel(val folderId: String?) : BrowseAction {
    /**
     * The custom toString prints the label LoadLevel, not LoadFolderLevel, so log lines show that
     * name.
     */
    override fun toString(): String = "LoadLevel(folderId=$folderId)"
}
