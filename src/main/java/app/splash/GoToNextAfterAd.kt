package app.splash

import app.util.AppUtils

/**
 * isFirstTimeDone is passed straight to goNext as isFirstSessionCompleted.
 */
data class GoToNextAfterAd(
    val isFirstTimeDone: Boolean,
    val from: String
) : AppUtils()
