/*
 * Wraps one ScannerUseCases instance; being a plain class, equality is by reference.
 */
package app.export

import app.document.usecase.ScannerUseCases

class ScannerUseCasesHolder(
    val scannerUseCases: ScannerUseCases,
)
