package launchers

import com.bumptech.glide.load.Key
import com.bumptech.glide.signature.ObjectKey
import java.io.File

/** Glide's cache key of a thumbnail: its path and last change, so a rewritten file is loaded again. */
fun fileSignature(path: String?): Key = ObjectKey("$path:${path?.let { File(it).lastModified() } ?: 0L}")
