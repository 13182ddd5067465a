package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syneza.cam.scanner.free.R

/** Views of the folder screen (layout activity_folder): back, title, new folder, the subfolders and documents lists, empty view, loader, the selection bar (close, count, select all, share, delete, move), search (its bar, field and close), the sort sheet's text, the more menu's icon and the camera. */
class ActivityFolderBinding(val root: View) {
    val ivBack: ImageView = root.findViewById(R.id.folderBack)
    val tvTitle: TextView = root.findViewById(R.id.folderTitle)
    val tvNewFolder: TextView = root.findViewById(R.id.folderNewFolder)
    val rvFolders: RecyclerView = root.findViewById(R.id.folderSubfolders)
    val rvDocuments: RecyclerView = root.findViewById(R.id.folderDocuments)
    val emptyView: TextView = root.findViewById(R.id.folderEmpty)
    val loadingView: ProgressBar = root.findViewById(R.id.folderLoading)
    val selectionBar: View = root.findViewById(R.id.folderSelectionBar)
    val ivSelectionClose: ImageView = root.findViewById(R.id.folderSelectionClose)
    val tvSelectionCount: TextView = root.findViewById(R.id.folderSelectionCount)
    val tvSelectAll: TextView = root.findViewById(R.id.folderSelectAll)
    val tvShare: TextView = root.findViewById(R.id.folderSelectionShare)
    val tvDelete: TextView = root.findViewById(R.id.folderSelectionDelete)
    val tvMove: TextView = root.findViewById(R.id.folderSelectionMove)
    val tvSearch: TextView = root.findViewById(R.id.folderSearch)
    val tvSort: TextView = root.findViewById(R.id.folderSort)
    val ivMore: ImageView = root.findViewById(R.id.folderMore)
    val tvCamera: TextView = root.findViewById(R.id.folderCamera)
    val searchBar: View = root.findViewById(R.id.folderSearchBar)
    val searchEt: android.widget.EditText = root.findViewById(R.id.folderSearchEt)
    val ivSearchClose: ImageView = root.findViewById(R.id.folderSearchClose)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityFolderBinding(inflater.inflate(R.layout.activity_folder, null, false))
    }
}
