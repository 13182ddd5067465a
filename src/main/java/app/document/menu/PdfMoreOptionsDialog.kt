/*
 * Shows a bottom-sheet menu of actions for one PDF item. onCreate fills the header with the file
 * name, the date, and either a lock icon or a rounded Glide thumbnail, then hides the rows that do
 * not apply. It then wires each button so that a tap reports one DocOption through
 * docMoreClickCallback and dismisses the dialog. Two flags stored in PrefsStore decide whether the
 * compress and sign badges appear, and tapping those buttons sets the flags. onStart expands the
 * sheet and relies on onCreate having already set mBinding.
 */
package app.document.menu

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.docs.util.setFormattedDateText
import app.model.ImageItem
import app.pdf3.dpToPx
import app.pdf3.expandBottomSheet
import app.task.AppDialog
import app.ui.binding.ScreenDetailBinding
import app.util8.postGone
import app.util8.postVisible
import app.util8.ViewUtils
import com.bumptech.glide.Glide
import com.syneza.cam.scanner.free.R
import files.FileUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import org.koin.java.KoinJavaComponent
import app.logging.Logger3
import app.options.DocumentOption as DocOption
import preferences.PrefsStore
import java.io.File

/**
 * selectionCount is the number of selected items; when it is below two, the merge row is hidden.
 */
class PdfMoreOptionsDialog(
    private val pdfModel: ImageItem,
    private val context: Context,
    private val selectionCount: Int,
    private val docMoreClickCallback: (option: DocOption) -> Unit) :
    AppDialog(context, R.style.BottomSheetDialogTheme) {

    /**
     * Koin resolves this on the first read of value, which happens in onCreate when the badge
     * flags are checked.
     */
    private val prefs: Lazy<PrefsStore> = KoinJavaComponent.inject(PrefsStore::class.java)
    private lateinit var mContext: Context
    private lateinit var mBinding: ScreenDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ScreenDetailBinding.inflate(layoutInflater)
        mContext = mBinding.root.context
        setContentView(mBinding.root)

        try {
            mBinding.captionText.text = FileUtils.getFileName(File(pdfModel.dataPath.toString()))
            mBinding.dateTv.setFormattedDateText(pdfModel.date)
            // A value of 1 marks a password-protected file, which gets the lock icon instead of a
            // loaded thumbnail and has grpLock hidden, so grpUnLock stays; any other value hides
            // grpUnLock instead.
            if (pdfModel.passwordProtected == 1) {
                mBinding.lockIv.postVisible()
                ViewUtils.show(mBinding.ivDocThumb)
                mBinding.grpLock.postGone()
            } else {
                Glide.with(mContext)
                    .load(pdfModel.thumbPath)
                    .transform(CenterCrop(), RoundedCorners(dpToPx(9)))
                    .placeholder(R.drawable.ic_pdf_gray)
                    .into(mBinding.ivDocThumb)
                mBinding.grpUnLock.postGone()
            }
            // Any positive favDate counts as favourited, so the row switches to the
            // remove-from-favourites text and icon; the click still sends FAVOURITE in both cases.
            if (pdfModel.favDate > 0L) {
                mBinding.subtitleText.text = context.getString(R.string.remove_from_fav)
                mBinding.avatarImage.setImageDrawable(ContextCompat.getDrawable(mBinding.root.context, R.drawable.ic_dialog_remove_fav))
            }
            if (selectionCount < 2) mBinding.grpMerge.postGone()
            mBinding.grpConvertPdf.postGone()
            mBinding.grpMovePdf.postGone()
            mBinding.llFolderLocation.postGone()
            mBinding.grpLocateFolder.postGone()
            mBinding.savePdfView.postGone()
            mBinding.syncDriveView.postGone()
            // Badges stay hidden once the user has already opened that option
            if (prefs.value.readValue(false, "key_more_options_sign_badge_seen") as Boolean) {
                mBinding.signDocBadge.cancelAnimation()
                mBinding.signDocBadge.postGone()
            }
            if (prefs.value.readValue(false, "key_more_options_compress_badge_seen") as Boolean) {
                mBinding.compressPdfBadge.cancelAnimation()
                mBinding.compressPdfBadge.postGone()
            }
        } catch (e: Exception) {
            Logger3.logger.e(e)
        }

        mBinding.buttonDeleteWrapper.setOnClickListener {
            docMoreClickCallback(DocOption.DELETE)
            dismiss()
        }
        mBinding.buttonShareWrapper.setOnClickListener {
            docMoreClickCallback(DocOption.SHARE)
            dismiss()
        }

        mBinding.buttonSplitWrapper.setOnClickListener {
            docMoreClickCallback(DocOption.SPLIT)
            dismiss()
        }

        mBinding.buttonMergeWrapper.setOnClickListener {
            docMoreClickCallback(DocOption.MERGE)
            dismiss()
        }

        mBinding.buttonLockWrapper.setOnClickListener {
            docMoreClickCallback(DocOption.LOCK)
            dismiss()
        }
        mBinding.buttonUnlockWrapper.setOnClickListener {
            docMoreClickCallback(DocOption.UNLOCK)
            dismiss()
        }
        mBinding.buttonRenameWrapper.setOnClickListener {
            docMoreClickCallback(DocOption.RENAME)
            dismiss()
        }

        mBinding.buttonFavouriteWrapper.setOnClickListener {
            docMoreClickCallback(DocOption.FAVOURITE)
            dismiss()
        }

        mBinding.btnCompress.setOnClickListener {
            // Saving the flag first means the next onCreate hides this badge at once; the badge is
            // also hidden now, before the callback runs and the dialog dismisses.
            prefs.value.writeValue(true, "key_more_options_compress_badge_seen")
            mBinding.compressPdfBadge.cancelAnimation()
            mBinding.compressPdfBadge.postGone()
            docMoreClickCallback(DocOption.COMPRESS_PDF)
            dismiss()
        }
        mBinding.btnSign.setOnClickListener {
            prefs.value.writeValue(true, "key_more_options_sign_badge_seen")
            mBinding.signDocBadge.cancelAnimation()
            mBinding.signDocBadge.postGone()
            docMoreClickCallback(DocOption.SIGN)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The root's parent is the container that setContentView placed it in, which exists only
        // after onCreate, so the expansion is done here.
        val parent = mBinding.root.parent as View
        expandBottomSheet(parent)
    }
}
