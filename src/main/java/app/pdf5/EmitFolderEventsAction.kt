/*
 * Sends an open-PDF event for the item to the toast channel, then to the snackbar channel.
 */
package app.pdf5

import app.model.ImageItem
import app.pdfevent.OpenPdf

suspend fun emitFolderEventsAction(viewModel: HomeViewModel, pdf: ImageItem) {
    viewModel.toastChannel.send(OpenPdf(pdf))
    viewModel.snackbarChannel.send(app.error.OpenPdf(pdf))
}
