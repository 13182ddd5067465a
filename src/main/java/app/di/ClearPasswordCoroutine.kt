package app.di

import app.pdf3.ViewerAction

/**
 * Clears the kept password unless the finished action was a password prompt,
 * provided the activity is still alive.
 */
suspend fun clearPasswordCoroutine(
    actionType: ViewerAction?,
    activity: PdfViewerBaseActivity,
) {
    if (actionType != ViewerAction.PASSWORD) {
        // Once the activity is finishing or destroyed, a late result leaves the password
        // untouched.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.password = ""
        }
    }
}
