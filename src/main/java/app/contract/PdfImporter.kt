package app.contract

/**
 * What the compress use cases hold: the app's PDF importer ([app.pdfimport.PdfImportHelper]), which
 * finds a source's file, and saves a written PDF as a document.
 */
interface PdfImporter
