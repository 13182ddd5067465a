/*
 * Loads the filter models with a 4000 ms limit. The editor is updated only if loading finished in
 * time. cropJob is always cleared afterwards.
 */
package app.filter

import kotlinx.coroutines.withTimeoutOrNull

class DelayedListLoader(private val editor: FilterFragment) {

    suspend fun run() {
        try {
            val generated = withTimeoutOrNull(4000L) {
                loadFilterModels(editor)
            }
            if (generated != null) {
                editor.updateFilterModels(generated)
            }
        } finally {
            editor.cropJob = null
        }
    }
}
