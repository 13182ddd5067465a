/*
 * Builds and shows a bottom-sheet menu of actions for one PDF item. onCreate inflates the layout
 * and checks that every expected child view exists. It then packs the needed views into a
 * VariantLayoutBinding and sets visibility, labels and icons from the constructor flags, the
 * stored scrolling preference and the item's favourite date. Each clickable row gets a click
 * listener tagged with its own index. onStart runs after onCreate has set the content, so it can
 * reach the root's parent and expand the sheet.
 */
package app.di

import app.pdf3.expandBottomSheet
import app.pdf3.isContinuousPages
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import app.documents5.HomeViewModel
import app.model.ImageItem
import app.task.AppDialog
import app.ui.binding.VariantLayoutBinding
import com.syneza.cam.scanner.free.R
import app.util8.postGone
import app.util8.postVisible
/**
 * The flags are vals read once in onCreate, so the dialog does not refresh if the lock, bookmark
 * or favourite state changes while it is open.
 */
class PdfMoreOptionsDialog(
    context: Context,
    val mPdfModel: ImageItem,
    val mViewModel: HomeViewModel,
    val useAlternateLabel: Boolean,
    val mPreference: SharedPreferences,
    val isLocked: Boolean,
    val isBookmarked: Boolean,
    val viewerMoreClickCallback: (ImageItem) -> Unit
) : AppDialog(context, R.style.RoundedBottomSheetDialog) {

    /**
     * Assigned in onCreate and read in onStart; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VariantLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; the root only gets one after setContentView, which onStart
        // depends on.
        val view = layoutInflater.inflate(R.layout.variant_layout, null, false)

        // Every child looked up here is required; the first missing one is reported by its resource name
        fun requireChild(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val firstIcon = requireChild(2131361905) as ImageView
        val firstLabel = requireChild(2131361906) as TextView
        val firstRow = requireChild(2131361907)
        // Lookups whose results are discarded only assert presence: any missing id stops onCreate
        // with a NullPointerException naming the resource, before the binding exists.
        requireChild(2131362002)
        requireChild(2131362339)
        val secondIcon = requireChild(2131362349) as ImageView
        val secondLabel = requireChild(2131362350) as TextView
        val secondRow = requireChild(2131362351)
        requireChild(2131362475)
        requireChild(2131362648)
        requireChild(2131362649)
        val thirdRow = requireChild(2131362650)
        val firstGroup = requireChild(2131362670) as Group
        val secondGroup = requireChild(2131362674) as Group
        requireChild(2131362823)
        requireChild(2131362824)
        val fourthRow = requireChild(2131362825)
        requireChild(2131363207)
        requireChild(2131363208)
        val fifthRow = requireChild(2131363209)
        requireChild(2131363267)
        requireChild(2131363269)
        val sixthRow = requireChild(2131363270)
        val thirdIcon = requireChild(2131363390) as ImageView
        val thirdLabel = requireChild(2131363391) as TextView
        val seventhRow = requireChild(2131363392)
        requireChild(2131363758)
        requireChild(2131363759)
        val eighthRow = requireChild(2131363760)
        requireChild(2131363779)
        requireChild(2131363869)
        requireChild(2131363870)
        val ninthRow = requireChild(2131363871)
        requireChild(2131363937)
        requireChild(2131364523)
        requireChild(2131364524)
        val tenthRow = requireChild(2131364525)
        // The layout root must be a FrameLayout; any other type fails this cast.
        val layout = view as FrameLayout
        // Arguments are positional, so reordering views of the same type here would bind them to
        // the wrong properties without a compile error.
        mBinding = VariantLayoutBinding(
            layout,
            firstIcon, firstLabel, firstRow,
            secondIcon, secondLabel, secondRow,
            thirdRow, firstGroup, secondGroup,
            fourthRow, fifthRow, sixthRow,
            thirdIcon, thirdLabel, seventhRow,
            eighthRow, ninthRow, tenthRow
        )
        setContentView(layout)

        // Exactly one of the two groups ends up visible: locked hides grpLock and shows grpUnLock,
        // unlocked does the reverse.
        if (isLocked) {
            mBinding.grpLock.postGone()
            mBinding.grpUnLock.postVisible()
        } else {
            mBinding.grpUnLock.postGone()
            mBinding.grpLock.postVisible()
        }
        // Caption and icon follow the stored page-scrolling mode, with continuous scrolling when
        // the preference is set and the paged mode otherwise.
        if (mPreference.isContinuousPages) {
            mBinding.captionView.setText(mBinding.root.context.getString(R.string.continuous_scrolling))
            (mBinding.closeView as ImageView).setImageDrawable(C1.d_2.getDrawable(mBinding.root.context, R.drawable.ic_stream_scrolling))
        } else {
            mBinding.captionView.text = context.getString(R.string.page_pager)
            (mBinding.closeView as ImageView).setImageDrawable(C1.d_2.getDrawable(mBinding.root.context, R.drawable.ic_horizontal_scroll))
        }
        // The filled bookmark icon is used only when the item is already bookmarked.
        if (!isBookmarked) {
            (mBinding.dayNightModeIv as ImageView).setImageDrawable(C1.d_2.getDrawable(mBinding.root.context, R.drawable.ic_bookmark))
        } else {
            (mBinding.dayNightModeIv as ImageView).setImageDrawable(C1.d_2.getDrawable(mBinding.root.context, R.drawable.ic_bookmarked))
        }
        mBinding.dayNightModeTv.text = context.getString(
            if (useAlternateLabel) R.string.rename else R.string.delete
        )
        // The row and both its children are hidden whatever the flags are, so the label chosen
        // above does not show while the row stays gone.
        mBinding.dayNightModeView.postGone()
        mBinding.dayNightModeIv.postGone()
        mBinding.dayNightModeTv.postGone()

        // A positive favDate marks the item as a favourite and switches the row to its remove
        // wording; zero or less keeps the layout's defaults.
        if (mPdfModel.favDate > 0) {
            mBinding.titleView.text = context.getString(R.string.removeFromFavourites)
            mBinding.iconView.setImageDrawable(C1.d_2.getDrawable(mBinding.root.context, R.drawable.ic_fav))
        }
        // Each listener instance carries the dialog and a distinct index from 0 to 9; the index,
        // not the view, is what tells the listeners apart, so this pairing must match how
        // PdfMoreOptionsClickListener treats each index.
        with(mBinding) {
            actionView.setOnClickListener(PdfMoreOptionsClickListener(this@PdfMoreOptionsDialog, 0))
            bottomBar.setOnClickListener(PdfMoreOptionsClickListener(this@PdfMoreOptionsDialog, 1))
            imageView3.setOnClickListener(PdfMoreOptionsClickListener(this@PdfMoreOptionsDialog, 2))
            pager.setOnClickListener(PdfMoreOptionsClickListener(this@PdfMoreOptionsDialog, 3))
            headerView.setOnClickListener(PdfMoreOptionsClickListener(this@PdfMoreOptionsDialog, 4))
            listView.setOnClickListener(PdfMoreOptionsClickListener(this@PdfMoreOptionsDialog, 5))
            dayNightModeView.setOnClickListener(PdfMoreOptionsClickListener(this@PdfMoreOptionsDialog, 6))
            progressBar.setOnClickListener(PdfMoreOptionsClickListener(this@PdfMoreOptionsDialog, 7))
            rightPanel.setOnClickListener(PdfMoreOptionsClickListener(this@PdfMoreOptionsDialog, 8))
            imageView2.setOnClickListener(PdfMoreOptionsClickListener(this@PdfMoreOptionsDialog, 9))
        }
    }

    override fun onStart() {
        super.onStart()
        // The root's parent exists only after setContentView has attached it, so this lookup
        // cannot run earlier in onCreate.
        val parentView = mBinding.root.parent as View
        expandBottomSheet(parentView)
    }
}
