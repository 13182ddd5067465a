package app.signature.action

/**
 * An action that the signature screen sends to ScanViewModel.onAction.
 */
interface ScanAction
