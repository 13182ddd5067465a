/*
 * Wraps one AppComponent reference as a read-only property and defines no behaviour of its own.
 */
package app.export

import app.di2.AppComponent

class GenerateThumbnailsUseCase(
  val repo: AppComponent
)
