/*
 * Copies each page's live crop points from the adapter into its model, with the current bitmap's
 * width and height.
 */
package app.filter

internal suspend fun CroppingModelBitmapUpdater(fragment: CroppingFragment) {
        fragment.croppingModels.forEachIndexed { idx, model ->
            val livePoints = fragment.croppingAdapter.getCurrentPoints(idx)
            val liveBitmap = fragment.croppingAdapter.getBitmapAt(idx)
            // Pages without live points keep their model unchanged, bitmap size included.
            if (livePoints != null) {
                model.map = livePoints
                liveBitmap?.let {
                    model.bitmapWidth = it.width
                    model.bitmapHeight = it.height
                }
            }
        }
    }
