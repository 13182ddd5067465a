package viewer

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.model.ImageItem
import app.task.AppDialog
import app.ui.binding.MultiPanelBinding
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * The in-app viewer's options sheet: each row hands its position to [MenuItemClickListener], which
 * passes the [DocumentAction] to [moreClickCallback]. Only the rows whose actions the viewer runs
 * are laid out: merge (0), favourite (1), print (2), rename (3), delete (4), move (6), night mode (7), convert to PDF (9, a JPEG document only), page by page (10), go to page (11),
 * file info (12), split (13), lock (14) and unlock (15).
 */
class ViewerOptionsDialog(
    val mContext: Context,
    val viewModel: ViewerViewModel,
    val document: MyDocument?,
    val folder: ImageItem?,
    val moreClickCallback: (DocumentAction) -> Unit
) : AppDialog(mContext, R.style.RoundedBottomSheetDialog) {

    lateinit var mBinding: MultiPanelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.viewer_options_sheet, null, false) as FrameLayout
        val favRow = root.findViewById<View>(R.id.viewer_option_fav)
        mBinding = MultiPanelBinding(
            root, root.findViewById<ImageView>(R.id.viewer_option_fav_icon), root.findViewById<TextView>(R.id.viewer_option_fav_title), favRow,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
        )
        setContentView(root)
        val isFavourite = (document?.isFavDate ?: 0L) != 0L || (folder?.favDate ?: 0L) != 0L
        if (isFavourite) mBinding.titleFirst.setText(R.string.removefav)
        root.findViewById<View>(R.id.viewer_option_merge).setOnClickListener(MenuItemClickListener(this, 0))
        favRow.setOnClickListener(MenuItemClickListener(this, 1))
        root.findViewById<View>(R.id.viewer_option_print).setOnClickListener(MenuItemClickListener(this, 2))
        root.findViewById<View>(R.id.viewer_option_rename).setOnClickListener(MenuItemClickListener(this, 3))
        root.findViewById<View>(R.id.viewer_option_delete).setOnClickListener(MenuItemClickListener(this, 4))
        root.findViewById<View>(R.id.viewer_option_save).setOnClickListener(MenuItemClickListener(this, 5))
        root.findViewById<View>(R.id.viewer_option_move).setOnClickListener(MenuItemClickListener(this, 6))
        root.findViewById<View>(R.id.viewer_option_night).setOnClickListener(MenuItemClickListener(this, 7))
        root.findViewById<View>(R.id.viewer_option_convert).setOnClickListener(MenuItemClickListener(this, 9))
        // Convert (the pages into one PDF) is a JPEG document's row, as Home's document sheet offers it; a PDF has no images to convert.
        root.findViewById<View>(R.id.viewer_option_convert).visibility = if (document?.doc_type == "doc type jpeg") View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.viewer_option_page_by_page).setOnClickListener(MenuItemClickListener(this, 10))
        root.findViewById<View>(R.id.viewer_option_goto).setOnClickListener(MenuItemClickListener(this, 11))
        root.findViewById<View>(R.id.viewer_option_info).setOnClickListener(MenuItemClickListener(this, 12))
        root.findViewById<View>(R.id.viewer_option_split).setOnClickListener(MenuItemClickListener(this, 13))
        root.findViewById<View>(R.id.viewer_option_lock).setOnClickListener(MenuItemClickListener(this, 14))
        root.findViewById<View>(R.id.viewer_option_unlock).setOnClickListener(MenuItemClickListener(this, 15))
    }
}
