/*
 * Use case constructed with a PrefsStore, kept private as its repository for badge state.
 */
package app.badge

import preferences.PrefsStore

class MarkSeenUseCase(
    private val repository: PrefsStore
) {

}
