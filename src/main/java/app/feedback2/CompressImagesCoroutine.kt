/*
 * Compresses one picked image off the main thread, exposes the result as a FileProvider content
 * URI through uriRef, and adds its size to the activity's running total. It then loads that URI
 * into imageView with Glide, and the FeedbackImageTarget listener records the URI once the load
 * succeeds. A null compression result, a file that still reports zero bytes after polling, or any
 * exception all end with the placeholder removed from the container and the image section
 * visibility refreshed. Compression and polling run on the IO dispatcher and view changes on Main.
 */
package app.feedback2

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.FileProvider
import app.util8.ViewUtils.Companion.removeViewClearingFocus
import com.bumptech.glide.Glide
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun compressImagesCoroutine(
   activity: FeedbackActivity,
   imageUri: Uri,
   uriRef: Ref.ObjectRef<Uri?>,
   container: LinearLayout,
   placeholderView: View?,
   imageView: ImageView,
   progressBar: ProgressBar,
   thumbnailView: ImageView
) {
   try {
      val context = activity.mContext
      // Compression runs on the IO dispatcher, and its result is cast to a nullable File, where
      // null means no compressed file was produced.
      val compressedFile = withContext(Dispatchers.IO) {
         CompressImageCoroutine(activity, context, imageUri, null).invokeSuspend(Unit) as java.io.File?
      }

      // On a null result the UI cleanup is handed to FeedbackToastCoroutine on Main, and the early
      // return skips the URI, size and preview steps.
      if (compressedFile == null) {
         withContext(Dispatchers.Main) {
            FeedbackToastCoroutine(placeholderView, container, activity).invoke(this)
         }
         return
      }

      // FileProvider only accepts an authority that matches a declared provider, here the package
      // name plus ".provider".
      val contentUri = FileProvider.getUriForFile(
         activity.mContext, "${activity.mContext.packageName}.provider", compressedFile
      )
      // Writing into the Ref lets the caller read the new URI after this function returns.
      uriRef.element = contentUri

      activity.getDisplayName(contentUri)

      // Bytes are converted to mebibytes, for example 1,572,864 / 1,048,576 = 1.5 MB.
      val fileSizeMB = compressedFile.length() / (1024.0 * 1024.0)
      activity.totalSizeMb += fileSizeMB
      Log.d("dev", "✅ Compressed image size: ${String.format("%.2f", fileSizeMB)} MB")
      Log.d("dev", "📦 Total compressed image size so far: ${String.format("%.2f", activity.totalSizeMb)} MB")

      // Poll up to five times until the written file reports a size
      var sizeAfter: Long = 0L
      // Up to five reads with a 200 ms pause after each empty one, so at most about one second of
      // waiting before the image is treated as invalid.
      for (attempt in 0 until 5) {
         sizeAfter = activity.getFileSizeBytes(contentUri)
         if (sizeAfter > 0L) break
         Thread.sleep(200L)
      }

      withContext(Dispatchers.Main) {
         // Glide's listener handles the success and failure UI from here.
         if (sizeAfter > 0L) {
            Glide.with(imageView.context)
               .load(contentUri)
               .listener(
                  FeedbackImageTarget(
                     progressBar, imageView, thumbnailView,
                     activity, contentUri, container, placeholderView
                  )
               )
               .into(imageView)
         } else {
            progressBar.visibility = View.GONE
            Toast.makeText(activity.mContext, R.string.invalid_image, Toast.LENGTH_SHORT).show()
            removeViewClearingFocus(placeholderView!!, container)
            activity.updateImageSectionVisibility()
         }
      }
   } catch (e: Exception) {
      // Any exception, including from FileProvider, removes the placeholder without showing a
      // toast.
      e.printStackTrace()
      withContext(Dispatchers.Main) {
         removeViewClearingFocus(placeholderView!!, container)
         activity.updateImageSectionVisibility()
      }
   }
}
