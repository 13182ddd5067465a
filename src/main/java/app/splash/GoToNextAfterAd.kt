/*
 * Action sent to the view model to move on after an ad.
 */
package app.splash

import D5.ViewModelAction

data class GoToNextAfterAd(
    val isFirstTimeDone: Boolean,
    val from: String
) : ViewModelAction()
