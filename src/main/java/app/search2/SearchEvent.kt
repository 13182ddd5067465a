package app.search2

/**
 * Events of the search screen.
 */
interface SearchEvent
