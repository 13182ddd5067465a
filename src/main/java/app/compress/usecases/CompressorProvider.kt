package app.compress.usecases

import app.contract.PdfImporter

/** The compress screen's file step: the importer that resolves the chosen PDF's file info. */
class CompressorProvider(val repository: PdfImporter)
