package app.repository

/**
 * The page store that the crop use cases are built on (Koin builds it with no arguments); no
 * caller asks it for anything.
 */
class PageRepository
