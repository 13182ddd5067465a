/*
 * Emits the animator duration scale setting into a flow collector. The observer is registered
 * before the loop starts reading the channel, so changes made while collecting produce signals. It
 * is unregistered in a finally block, so this happens whether the loop ends, fails or is
 * cancelled.
 */
package app.compose.platform

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings.Global
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

internal class AnimatorScaleCollector(
    private val resolver: ContentResolver,
    private val uri: Uri,
    private val observer: ContentObserver,
    private val flow: Channel<Unit>,
    private val context: Context
) {
    // Emits the current animator duration scale each time the channel signals a settings change
    suspend fun collectScale(collectorScope: FlowCollector<Float>) {
        resolver.registerContentObserver(
            uri, false, observer
        )
        try {
            for (v in flow) {
                // Falls back to 1f when the global setting has no value.
                collectorScope.emit(
                    Global.getFloat(context.contentResolver, Global.ANIMATOR_DURATION_SCALE, 1f)
                )
            }
        } finally {
            resolver.unregisterContentObserver(observer)
        }
    }
}
