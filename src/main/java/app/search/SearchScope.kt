package app.search

/**
 * Which items a search runs over; GLOBAL is everything.
 */
enum class SearchScope { GLOBAL, IMAGES, PDFS, FOLDERS, ALL_DOCUMENTS_PDFS }
