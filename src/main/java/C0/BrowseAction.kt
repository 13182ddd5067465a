package C0

/**
 * Common type of the actions a browse screen dispatches to its view model.
 */
interface BrowseAction
