/*
 * Waits three seconds and then, if the fragment's pending flag is still set, logs and clears it as
 * a safety net.
 */
package app.filter

import kotlinx.coroutines.delay

internal suspend fun DeletePendingResetTask(fragment: CroppingFragment) {
        delay(3000)
        if (fragment.isPending) {
            fragment.logDebug("isDeletePending safety-net timeout fired, force-clearing")
            fragment.isPending = false
        }
    }
