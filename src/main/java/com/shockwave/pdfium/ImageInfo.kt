/*
 * Unpacks eight consecutive ints, from offset to offset+7, that describe one image, and builds a
 * text key from five of them.
 */
package com.shockwave.pdfium

class ImageInfo(
    infos: IntArray,
    offset: Int,
) {
    val objIndex = infos[offset + 0]
    val pxW = infos[offset + 1]
    val pxH = infos[offset + 2]
    val bpp = infos[offset + 3]
    val filterCode = infos[offset + 4]
    val effDpi = infos[offset + 5]
    val origBytes = infos[offset + 6]
    val colorSpace = infos[offset + 7]

    /**
     * Skips objIndex, effDpi and colorSpace, so 800, 600, 8, 1 and 50000 give 800:600:8:1:50000.
     */
    val identity: String
        get() {
            return pxW.toString() +
            ":" +
            pxH +
            ":" +
            bpp +
                ":" + filterCode + ":" + origBytes
        }
}
