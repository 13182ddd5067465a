package app.editor

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cropping.ThumbnailAdapter
import ads.DeferredInitializer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syneza.cam.scanner.free.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The viewers' page sheet: a grid of the document's page thumbnails (from the shared cache, the
 * missing ones rendered in the background); a tap hands the page to [onPageSelected] and closes.
 * Its arguments are set by `utils.AppUtils.newPageSelectorFragment`.
 */
class PdfThumbnailBottomSheet : BottomSheetDialogFragment() {

    var binding: View? = null
    var onPageSelected: Function1<Any?, Any?>? = null
    var filePath: String = ""
    var uriString: String? = null
    var totalPages: Int = 0
    var password: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        filePath = args.getString("file_path") ?: ""
        uriString = args.getString("uri_string")
        totalPages = args.getInt("total_pages")
        password = args.getString("password")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.pdf_thumbnail_sheet, container, false)
        binding = root
        root.findViewById<View>(R.id.closeThumbnails).setOnClickListener(ClickHandler(this, 0))
        val adapter = ThumbnailAdapter { page ->
            onPageSelected?.invoke(page)
            dismiss()
        }
        val list = root.findViewById<RecyclerView>(R.id.thumbnailList)
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = adapter
        // The cache keys are per file, so one document's pages never show for another.
        val fileName = filePath.ifEmpty { uriString ?: "" }
        viewLifecycleOwner.lifecycleScope.launch { ThumbnailListLoader.load(this@PdfThumbnailBottomSheet, fileName, adapter) }
        return root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** The document to render from: its path, else its URI; null when neither opens. */
    fun openDocument(): ParcelFileDescriptor? = try {
        if (filePath.isNotEmpty()) {
            ParcelFileDescriptor.open(File(filePath), ParcelFileDescriptor.MODE_READ_ONLY)
        } else {
            uriString?.let { requireContext().contentResolver.openFileDescriptor(Uri.parse(it), "r") }
        }
    } catch (e: Exception) {
        null
    }

    @Suppress("UNCHECKED_CAST")
    fun onThumbnailRendered(adapter: ThumbnailAdapter, position: Int, bitmap: Bitmap) {
        lifecycleScope.launch(block = SaveBitmapTask(this, adapter, position, bitmap, null) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        /** The thumbnails of every document shown, shared by the sheets (an eighth of the heap). */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val lazyDefault: Lazy<LruCache<String, Bitmap>> =
            lazy(DeferredInitializer(6) as () -> LruCache<String, Bitmap>)
    }
}
