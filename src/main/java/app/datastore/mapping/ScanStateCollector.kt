/*
 * Each run call sends the given CompressEffect to the view model's effectFlow once.
 */
package app.datastore.mapping

import compress.CompressEffect

class ScanStateCollector(
    private val viewModel: CompressViewModel,
    private val state: CompressEffect,
) {
    suspend fun run() {
        viewModel.effectFlow.send(state)
    }
}
