package viewer

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

import java.io.File

class FileListLoader(private val activity: InternalViewerActivity) {

    suspend fun load() {
        // a failed load leaves the list empty, so the current path is kept
        val fileListRef = runCatching {
            activity.viewModel.collectPages(activity.document!!)
        }.getOrDefault(mutableListOf())

        if (fileListRef.size > 0) {
            // Only the first entry decides the path; the cast throws if it is not a File.
            val doc_path = fileListRef[0] as File
            doc_path.apply {
                // A directory or missing file leaves currentPath unchanged.
                if (isFile) {
                    activity.currentPath = path
                }
            }
        }
    }
}
