package app.image

import loadrequest.LoadRequest
import loadrequest.LoadResult

// Executes the request on this loader with mode 0.
suspend fun CardHeaderBinding.loadFirstPart(imageSource: LoadRequest): LoadResult =
    CardHeaderBinding.execute(this, imageSource, 0)
