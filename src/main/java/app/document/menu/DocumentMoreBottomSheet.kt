package app.document.menu

import android.content.Context
import android.os.Bundle
import android.view.View
import app.model.ImageItem
import app.pdf3.expandBottomSheet
import app.task.AppDialog
import app.ui.binding.ScreenDetailBinding
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import options.DocOption

/**
 * A favourite PDF row's more sheet (in no file; written from its callers, `FavouriteActivity`'s PDF row menu and
 * [PdfOptionClickListener]): the PDF more sheet's layout, whose favourite, delete, share and rename rows hand their
 * [DocOption] to [moreClickCallback] through [PdfOptionClickListener] 0-3.
 */
class DocumentMoreBottomSheet(
    val pdfModel: ImageItem,
    val hostContext: Context,
    val favouriteActivity: FavouriteActivity?,
    val renamePosition: Int,
    val moreClickCallback: (DocOption) -> Unit
) : AppDialog(hostContext, R.style.BottomSheetDialogTheme) {

    lateinit var mBinding: ScreenDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ScreenDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.buttonFavouriteWrapper.setOnClickListener(PdfOptionClickListener(0))
        mBinding.buttonDeleteWrapper.setOnClickListener(PdfOptionClickListener(1))
        mBinding.buttonShareWrapper.setOnClickListener(PdfOptionClickListener(2))
        mBinding.buttonRenameWrapper.setOnClickListener(PdfOptionClickListener(3))
    }

    override fun onStart() {
        super.onStart()
        expandBottomSheet(mBinding.root.parent as View)
    }
}
