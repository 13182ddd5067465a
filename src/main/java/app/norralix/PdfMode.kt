package app.norralix

/**
 * What the all-PDF picker is opened for (the `extra_pdf_pick_mode` extra, by name): picking PDFs to
 * merge, or one PDF to compress, sign or watermark. The screen picks its title by this order.
 */
enum class PdfMode { MERGE, COMPRESS, SIGN, WATERMARK }
