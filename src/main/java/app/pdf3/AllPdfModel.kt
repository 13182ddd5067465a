/*
 * Holds a PDF's display name and the path where the file is saved.
 */
package app.pdf3

data class AllPdfModel(var name: String, var saveFilePath: String)
