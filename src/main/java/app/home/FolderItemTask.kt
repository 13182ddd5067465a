/*
 * Hands an ImageItem to homeViewModel.fetchPdfDetails, returning that call's result.
 */
package app.home

import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

suspend fun HomeActivity.folderItemTask(item: ImageItem) =
    homeViewModel.fetchPdfDetails(item)
