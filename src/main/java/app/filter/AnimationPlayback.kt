/*
 * Passes each playback state from the shared view model to a new PlaybackStateHandler bound to the
 * given animation view.
 */
package app.filter

import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.flow.collectLatest

internal class AnimationPlayback(
    private val owner: CroppingFragment,
    private val animationView: LottieAnimationView,
) {
    suspend fun run() {
        // collectLatest cancels the previous block if a newer state arrives while that block is
        // still suspended, and run keeps suspending for as long as the flow emits.
        owner.sharedViewModel.value.playbackState.collectLatest { state ->
            PlaybackStateHandler(owner, animationView).run(state)
        }
    }
}
