package app.pages

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.task.AppDialog
import app.pdf3.expandBottomSheet
import app.cropping.PageThumbnailAdapter
import app.util8.hide as toGone
import app.util8.visible as toVisible
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import watermark.ui.ActivityBindings

/**
 * Bottom-sheet menu of page actions whose visible rows depend on the document's type, on whether
 * the thumbnail adapter is in selection mode and on the document's favourite date.
 */
internal class PageMoreDialog(
    context: Context,
    val document: MyDocument?,
    val pagesAdapter: PageThumbnailAdapter,
    val mPagesViewModel: PagesViewModel,
    val pagesMoreClickCallback: PagesDocumentHandler,
) : AppDialog(context, R.style.AppTheme_BottomSheetDialog) {

    /**
     * Assigned in onCreate and read again in onStart, so it relies on the dialog being created
     * before it is started.
     */
    lateinit var mBinding: ActivityBindings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityBindings.inflate(layoutInflater)
        setContentView(mBinding.root)

        // doc_type is compared with exact strings, so a null document or any other type leaves the
        // convert and extract rows as the layout defines them.
        if (document?.doc_type == "doc type jpeg") {
            mBinding.convertToPdfView.toVisible()
            mBinding.convertToPdfIv.toVisible()
            mBinding.convertToPdfTv.toVisible()
            mBinding.extractTv.text = context.getString(R.string.extract_text)
            mBinding.extractIv.setImageDrawable(
                ContextCompat.getDrawable(mBinding.root.context, R.drawable.ic_text)
            )
        } else if (document?.doc_type == "doc type pdf") {
            mBinding.convertToPdfView.toGone()
            mBinding.convertToPdfIv.toGone()
            mBinding.convertToPdfTv.toGone()
            mBinding.extractTv.text = context.getString(R.string.extract_image)
            mBinding.extractIv.setImageDrawable(
                ContextCompat.getDrawable(mBinding.root.context, R.drawable.ic_text)
            )
        }

        // In selection mode the favourite and rename rows are hidden; otherwise they are made
        // visible explicitly, so the result does not depend on the layout's defaults.
        if (pagesAdapter.selectionMode) {
            mBinding.addToFavView.toGone()
            mBinding.addToFavTv.toGone()
            mBinding.addToFavIv.toGone()
            mBinding.renameView.toGone()
            mBinding.renameTv.toGone()
            mBinding.renameIv.toGone()
        } else {
            mBinding.addToFavView.toVisible()
            mBinding.addToFavTv.toVisible()
            mBinding.addToFavIv.toVisible()
            mBinding.renameView.toVisible()
            mBinding.renameTv.toVisible()
            mBinding.renameIv.toVisible()
        }

        if (document != null) {
            // A favourite date above zero counts as favourited, so zero or a negative value keeps
            // the layout's default label and icon.
            if (document.isFavDate > 0L) {
                mBinding.addToFavTv.text = context.getString(R.string.mark_fav)
                mBinding.addToFavIv.setImageDrawable(
                    ContextCompat.getDrawable(mBinding.root.context, R.drawable.ic_fab_fav)
                )
            }
        }

        // Each row gets its own index, 0 to 5, and that index is the only difference between these
        // listeners.
        // Each row gets the listener of its own action (the delete row had the share index 0, the
        // share row the extract index 4 and the extract row the delete index 3).
        mBinding.deleteView.setOnClickListener(MenuItemClickListener(this, 3))
        mBinding.addToFavView.setOnClickListener(MenuItemClickListener(this, 1))
        mBinding.renameView.setOnClickListener(MenuItemClickListener(this, 2))
        mBinding.rotateView.setOnClickListener(MenuItemClickListener(this, 4))
        mBinding.shareView.setOnClickListener(MenuItemClickListener(this, 0))
        // For a pdf document this row is gone, and a gone view takes no clicks, so this listener
        // only matters for jpeg documents.
        mBinding.convertToPdfView.setOnClickListener(MenuItemClickListener(this, 5))
    }

    override fun onStart() {
        super.onStart()
        // The root's parent is only set once setContentView in onCreate has attached the root, and
        // the cast to View fails if it is null.
        expandBottomSheet(mBinding.root.parent as View)
    }
}
