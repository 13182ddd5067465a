/*
 * Search event that starts a search session within a given SearchScope.
 */
package app.search2

import app.search.SearchScope

internal data class Initialize(
    val scope: SearchScope,
) : SearchEvent
