/*
 * Action telling the view model that consent handling has finished.
 */
package app.splash

import D5.ViewModelAction

data class ConsentCompleted(
    val isFirstSession: Boolean,
    val source: String,
) : ViewModelAction()
