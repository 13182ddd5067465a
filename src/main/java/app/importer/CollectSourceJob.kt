/*
 * Sends one import source to the view model's event channel.
 */
package app.importer

import app.watermark2.ImportSource

class CollectSourceJob(
    private val viewModel: WatermarkViewModel,
    private val source: ImportSource
) {

    suspend fun run() {
        viewModel.eventChannel.send(source)
    }
}
