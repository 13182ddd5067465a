/*
 * Wraps an IOException raised while watermarking in an unchecked exception with a fixed message.
 */
package com.example.watermarkk.exceptions

import java.io.IOException

class WatermarkingException(cause: IOException) :
    RuntimeException("Error watermarking the file", cause)
