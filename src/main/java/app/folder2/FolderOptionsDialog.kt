/*
 * Shows a bottom-sheet dialog of actions for one folder. onCreate inflates the options layout,
 * requires every expected child view to exist, and wraps them in a MultiStateBinding. It then
 * fills in the folder name, a file-count line and a tinted folder icon, sets up four option rows
 * whose visibility and dimming follow the folder's stats and a remote-config flag, and gives each
 * row a FolderSource click handler. onStart logs a tap event with the screen name and expands the
 * sheet using the binding that onCreate assigned.
 */
package app.folder2

import app.pdf3.expandBottomSheet
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.callbacks.FeatureFlags
import app.folder4.FolderWithStats
import app.graphics.ColorHelper
import app.task.AppDialog
import app.ui.binding.OptionItemBinding
import app.ui.binding.MultiStateBinding
import app.ui.flow.StringUtils
import app.util8.ViewUtils
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper

class FolderOptionsDialog(
    private val context: Context,
    private val folder: FolderWithStats,
    val onMoveFolderClick: Function0<Unit>,
    val onRenameFolderClick: Function0<Unit>,
    val onShareFolderClick: Function0<Unit>,
    val onDeleteFolderClick: Function0<Unit>,
    private val analyticsScreenName: String
) : AppDialog(context, 2132017165) {

    /**
     * Assigned only in onCreate; onStart reads it, so it relies on the dialog lifecycle running
     * onCreate first.
     */
    lateinit var mBinding: MultiStateBinding
    /**
     * Fixed at true, so onStart logs the event on every start.
     */
    private val analyticsEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val inflater = layoutInflater
        val primary = inflater.inflate(2131558639, null, false)
        // Each lookup throws through missingView when its id is absent, so a layout lacking any of
        // these views fails here in onCreate rather than at first use.
        val div = ViewBindings.findChildViewById<View>(primary, R.id.del_btn) ?: throw missingView(primary, R.id.del_btn)
        val primaryView = OptionItemBinding(div)
        val secondary = ViewBindings.findChildViewById<View>(primary, R.id.move_folder) ?: throw missingView(primary, R.id.move_folder)
        val bind2 = OptionItemBinding(secondary)
        val tertiary = ViewBindings.findChildViewById<View>(primary, R.id.merge_folder) ?: throw missingView(primary, R.id.merge_folder)
        val bind3 = OptionItemBinding(tertiary)
        val container = ViewBindings.findChildViewById<View>(primary, R.id.page_view_tools) ?: throw missingView(primary, R.id.page_view_tools)
        val bind4 = OptionItemBinding(container)
        // The Guideline results are discarded; these lookups only assert that the guidelines
        // exist.
        ViewBindings.findChildViewById(primary, R.id.divider2b) as Guideline? ?: throw missingView(primary, R.id.divider2b)
        val inset = ViewBindings.findChildViewById<View>(primary, R.id.inset_ad_framelayout) ?: throw missingView(primary, R.id.inset_ad_framelayout)
        val thumbnailView = ViewBindings.findChildViewById(primary, R.id.iv_highlighter) as ImageView? ?: throw missingView(primary, R.id.iv_highlighter)
        ViewBindings.findChildViewById(primary, R.id.divider1b) as Guideline? ?: throw missingView(primary, R.id.divider1b)
        ViewBindings.findChildViewById(primary, R.id.divider0b) as Guideline? ?: throw missingView(primary, R.id.divider0b)
        val textView1 = ViewBindings.findChildViewById(primary, R.id.source_function) as TextView? ?: throw missingView(primary, R.id.source_function)
        val textView2 = ViewBindings.findChildViewById(primary, R.id.setActivityKey) as TextView? ?: throw missingView(primary, R.id.setActivityKey)
        
        mBinding = MultiStateBinding(
            primary as ConstraintLayout,
            primaryView,
            bind2,
            bind3,
            bind4,
            inset,
            thumbnailView,
            textView1,
            textView2
        )
        // The binding's root becomes the dialog content; onStart later expands the parent it gets
        // attached to.
        setContentView(this.mBinding.rootView as ConstraintLayout)
        
        val folderWithStats = folder
        (mBinding.badgeView as TextView).text = folderWithStats.folder.folder_name
        val hasSubfolders = folderWithStats.childFolderCount > 0
        val totalCount = folderWithStats.totalChildCount
        // For example, totalChildCount 0 gives "0 files", 1 gives "1 file" and 12 gives "12
        // files"; this count is separate from childFolderCount and documentCount, which drive the
        // row dimming below.
        val folderCountText = if (totalCount == 0) {
            "0 files"
        } else if (totalCount == 1) {
            "1 file"
        } else {
            "${totalCount} files"
        }
        (mBinding.titleView as TextView).text = folderCountText
        
        val hasFiles = folderWithStats.documentCount > 0
        // The remote boolean decides whether the secondary row appears at all; when it does, the
        // row is drawn dimmed if the folder has any child folder.
        val folderManagementEnabled = RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
        
        if (folderManagementEnabled) {
            ViewUtils.postVisible((mBinding.secondaryView as OptionItemBinding).root)
            setRowContent((mBinding.secondaryView as OptionItemBinding), 2131231869, context.getString(2131952599), !hasSubfolders)
        } else {
            ViewUtils.postGone((mBinding.secondaryView as OptionItemBinding).root)
        }
        
        ViewUtils.postVisible((mBinding.tertiaryView as OptionItemBinding).root)
        setRowContent((mBinding.tertiaryView as OptionItemBinding), 2131231997, context.getString(2131953034), true)
        ViewUtils.postVisible((mBinding.tertiaryView as OptionItemBinding).root)
        // The extra row is dimmed when documentCount is 0.
        setRowContent((mBinding.extraView as OptionItemBinding), 2131232035, context.getString(2131953147), hasFiles)
        ViewUtils.postVisible((mBinding.extraView as OptionItemBinding).root)
        setRowContent((mBinding.primaryView as OptionItemBinding), 2131231603, context.getString(2131951981), true)
        ViewUtils.postVisible((mBinding.primaryView as OptionItemBinding).root)
        
        val folder = folderWithStats.folder
        // When folder_color cannot be parsed the icon falls back to a color resource, so the tint
        // below always has a value.
        val folderColor = FeatureFlags.parseColorOrNull(folder.folder_color) ?: context.getColor(2131099947)
        val imageView = mBinding.footerView as ImageView
        ViewUtils.postVisible(imageView)
        // The background tint uses the resolved color passed with 20 through
        // ColorHelper.withAlpha, while setFolderColor receives the raw folder_color string.
        imageView.backgroundTintList = ColorStateList.valueOf(ColorHelper.withAlpha(folderColor, 20))
        FeatureFlags.setFolderColor(imageView, folder.folder_color)
        
        // Each row gets a FolderSource holding this dialog and a distinct index from 0 to 3; the
        // index is all that tells the four handlers apart.
        ViewUtils.setOnClick((mBinding.secondaryView as OptionItemBinding).root, FolderSource(this, 0))
        ViewUtils.setOnClick((mBinding.tertiaryView as OptionItemBinding).root, FolderSource(this, 1))
        ViewUtils.setOnClick((mBinding.extraView as OptionItemBinding).root, FolderSource(this, 2))
        ViewUtils.setOnClick((mBinding.primaryView as OptionItemBinding).root, FolderSource(this, 3))
    }

    // Builds the error thrown when a required child of the inflated layout is absent
    private fun missingView(root: View, id: Int): NullPointerException {
        // getResourceName returns the full package:type/entry name, so the message identifies
        // which view is missing.
        val resourceName = root.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onStart() {
        super.onStart()
        if (analyticsEnabled) {
            StringUtils.logEvent(Pair("screen_name", analyticsScreenName), EventsTree, "a_home_folder_3dot_tap")
        }
        // Passes the parent of the root view, the container the content was placed in by
        // setContentView, to expandBottomSheet.
        expandBottomSheet((mBinding.rootView as ConstraintLayout).parent as View)
    }
    
    companion object {
        /**
         * Sets the icon and label. isEnabled changes only the alpha of both, 1.0 or 0.4, so
         * passing false dims the row to 0.4 but leaves it clickable as far as this method goes.
         */
        fun setRowContent(row: OptionItemBinding, iconRes: Int, text: String, isEnabled: Boolean) {
            val imageView = row.icon as ImageView
            imageView.setImageResource(iconRes)
            val textView = row.label as TextView
            textView.text = text
            val alpha = if (isEnabled) 1.0F else 0.4F
            imageView.alpha = alpha
            textView.alpha = alpha
        }
    }
}
