package app.di

import app.pdf3.ActionType

/**
 * Clears the kept password unless the finished action was a password prompt,
 * provided the activity is still alive.
 */
suspend fun clearPasswordCoroutine(
    actionType: ActionType?,
    activity: PdfViewerBaseActivity,
) {
    if (actionType != ActionType.PASSWORD) {
        // Once the activity is finishing or destroyed, a late result leaves the password
        // untouched.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.password = ""
        }
    }
}
