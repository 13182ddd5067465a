/*
 * Caches bitmaps by string key and counts each entry's size in kilobytes, so cacheSize is a budget
 * in KB.
 */
package app.editor

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache(cacheSize: Int) : LruCache<String, Bitmap>(cacheSize) {
    public override fun sizeOf(key: String, value: Bitmap): Int {
        return value.byteCount / 1024 // Size in KB
    }
}
