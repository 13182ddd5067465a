package app.documents2

/**
 * What the favourites screen asks of [FavouriteViewModel.onAction]: the data-class actions of this
 * package and viewmodel.FavouriteInitialAction (load the favourites).
 */
abstract class FavouritesAction
