package app.text

/**
 * The other kind of link that ClickableLinkSpan is built from: a click on it does nothing and it
 * keeps the default link look (written here: no file of the tree holds the class).
 */
class LinkTarget
