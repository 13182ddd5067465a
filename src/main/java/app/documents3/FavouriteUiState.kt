package app.documents3

/**
 * Navigation requests the documents view model sends to its screen (among its other folder events).
 */
abstract class FavouriteUiState : FolderEvent()
