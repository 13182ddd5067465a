package app.documents2

import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity

/**
 * Scan and insert PDF list
 */
data class ScanAndInsertPdfList(val context: FavouriteActivity): FavouritesAction()
