package app.document.menu

import android.content.Context
import android.os.Bundle
import android.view.View
import app.model.ImageItem
import app.pdf3.expandBottomSheet
import app.task.AppDialog
import app.util8.setOnClick
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui.binding.ScreenDetailBinding
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import options.DocOption

/**
 * A favourite PDF row's more sheet (in no file; written from its callers, `FavouriteActivity`'s PDF row menu and
 * [PdfOptionClickListener]): the PDF more sheet's layout, whose favourite, delete, share and rename rows hand their
 * [DocOption] to [moreClickCallback] through [PdfOptionClickListener] 0-3; its merge and split rows run
 * [PdfOptionAction] 0 and 1 (a locked PDF's split asks its password first: [FavouriteExportCoroutine]).
 */
class DocumentMoreBottomSheet(
    @JvmField val pdfModel: ImageItem,
    val hostContext: Context,
    @JvmField val favouriteActivity: FavouriteActivity?,
    val renamePosition: Int,
    val moreClickCallback: (DocOption) -> Unit
) : AppDialog(hostContext, R.style.BottomSheetDialogTheme) {

    lateinit var mBinding: ScreenDetailBinding
    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ScreenDetailBinding.inflate(layoutInflater)
        mContext = mBinding.root.context
        setContentView(mBinding.root)
        mBinding.buttonFavouriteWrapper.setOnClickListener(PdfOptionClickListener(0))
        mBinding.buttonDeleteWrapper.setOnClickListener(PdfOptionClickListener(1))
        mBinding.buttonShareWrapper.setOnClickListener(PdfOptionClickListener(2))
        mBinding.buttonRenameWrapper.setOnClickListener(PdfOptionClickListener(3))
        mBinding.buttonMergeWrapper.setOnClick(PdfOptionAction(0))
        mBinding.buttonSplitWrapper.setOnClick(PdfOptionAction(1))
    }

    override fun onStart() {
        super.onStart()
        expandBottomSheet(mBinding.root.parent as View)
    }

    /** A locked PDF's split: the password sheet, whose unlocked copy opens in the split screen. */
    @Suppress("UNCHECKED_CAST")
    fun exportFavourites() {
        lifecycleScope.launch(block = FavouriteExportCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** A plain PDF's split. */
    @Suppress("UNCHECKED_CAST")
    fun reloadDocuments() {
        lifecycleScope.launch(block = ReloadCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun openSplitPages(item: ImageItem?) {
        favouriteActivity?.openSplitPages(item?.dataPath.toString())
        dismiss()
    }
}
