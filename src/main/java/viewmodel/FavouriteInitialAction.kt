package viewmodel

import app.documents2.FavouritesAction

/**
 * Sent once the favourites screen opens: load the favourite documents and PDFs.
 */
object FavouriteInitialAction : FavouritesAction()
