package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

/** Decodes the image at [uri] and hands it to [onLoaded] (null when it cannot be read). */
fun loadBitmapFromUri(context: Context, uri: Uri, onLoaded: (Bitmap?) -> Unit) =
    onLoaded(signature.loadBitmapFromUri(context, uri))
