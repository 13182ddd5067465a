/*
 * Holds a PageRepository as its only dependency and declares no methods of its own.
 */
package app.crop2

import app.repository.PageRepository

class CropPageUseCase(
    private val repository: PageRepository,
)
