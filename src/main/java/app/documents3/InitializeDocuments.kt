package app.documents3

import C0.BrowseAction

// ═══════════════════════════════════════════════════════════════════════════
// Intents — User Actions
// ═══════════════════════════════════════════════════════════════════════════

data class InitializeDocuments(val documentIds: List<String>, val sourceFolderId: String?) :
    BrowseAction
