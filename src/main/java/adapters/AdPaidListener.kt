package adapters

import ads.nativeloader.ProgressHolder

/** The screen that holds the gallery selection the grid shows and changes. */
interface AdPaidListener {
    val selectionManager: ProgressHolder
}
