/*
 * Holds a cropping repository but defines no operations.
 */
package app.imageusecase

import app.crop.CroppingManager

internal class StartUriCopyingUseCase(
    private val repository: CroppingManager
) {

}
