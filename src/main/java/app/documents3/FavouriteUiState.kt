package app.documents3

/**
 * Navigation requests the documents view model sends to its screen.
 */
abstract class FavouriteUiState
