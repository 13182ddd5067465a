package app.search2

/**
 * The search screen's empty state: hidden, no documents at all, or no match.
 */
enum class EmptyResultsState { Hidden, NoDocuments, NoResultsFound }
