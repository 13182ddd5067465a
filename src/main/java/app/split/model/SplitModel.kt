package app.split.model

/**
 * One part to split out of the source PDF: the thumbnail of its first page, its 1-based pages
 * joined by commas ("2,5,7", the form PdfReader.selectPages takes) and the output name.
 */
data class SplitModel(val path: String, val pages: String, var name: String)
