package com.syneza.cam.scanner.free.model

import java.io.Serializable

/** One page bitmap's size; DocumentProcessingData parcels its list with Java serialization. */
data class BitmapSize(val width: Int, val height: Int) : Serializable
