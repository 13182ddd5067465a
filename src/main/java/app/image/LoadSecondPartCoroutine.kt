package app.image

import loadrequest.LoadRequest
import loadrequest.LoadResult

// Executes the request on this loader with mode 1.
suspend fun CardHeaderBinding.loadSecondPart(imageSource: LoadRequest): LoadResult =
    CardHeaderBinding.execute(this, imageSource, 1)
