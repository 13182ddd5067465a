/*
 * Pairs a bitmap with the name of a filter.
 */
package com.syneza.cam.scanner.free.model

import android.graphics.Bitmap

class Thumbnail(val bitmap: Bitmap,val filterName:String)
