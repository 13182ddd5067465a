// Stand-in for the in-house watermark library's exception: the source could not be loaded as a PDF.
package com.example.watermarkk.exceptions

import java.io.IOException

class InvalidPDFFileException(cause: IOException) : RuntimeException("Invalid PDF file", cause)
