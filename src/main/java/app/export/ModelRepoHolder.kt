package app.export

import app.di2.AppComponent

/**
 * Only holds the AppComponent reference and adds no behaviour.
 */
class ModelRepoHolder(
    val repo: AppComponent,
) {
}
