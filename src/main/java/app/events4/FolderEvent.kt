package app.events4

/**
 * Events of the result screen's folder chooser.
 */
interface FolderEvent
