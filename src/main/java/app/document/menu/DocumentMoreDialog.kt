/*
 * Builds and shows a bottom-sheet menu of actions for one document. onCreate inflates the layout,
 * fills in the title, date and thumbnail, hides actions that do not fit the document's type, page
 * count, fileCount or a remote flag, and attaches an indexed click listener to each row.
 * docAnalytics decides which analytics are sent: a HomeListing logs shown and closed events under
 * its screen name, a FolderScreenDocuments adds folder fields through logEvent, and OffMode sends
 * nothing from this class. mBinding is assigned only in onCreate, so updateFolderLocation,
 * playBadgeIfUnseen and onStart depend on onCreate having run first.
 */
package app.document.menu

import app.pdf3.dpToPx
import app.pdf3.expandBottomSheet
import app.analytics.AnalyticsHelper
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.docs.util.setFormattedDateText
import app.folder.usecase.FolderUseCases
import app.task.AppDialog
import app.ui.binding.ScreenDetailBinding
import app.util6.EncryptionMode
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.folder4.Success
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import org.koin.java.KoinJavaComponent
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.launch
import app.logging.Logger3
import preferences.PrefsStore
import app.util8.ViewUtils

/**
 * pMyDoc supplies every displayed field, fileCount only gates the merge action, and a non-blank
 * folderName skips the folder lookup in updateFolderLocation.
 */
class DocumentMoreDialog(
    val pMyDoc: MyDocument,
    private val context: Context,
    val fileCount: Int,
    val docAnalytics: EncryptionMode = OffMode.OFF,
    val folderName: String? = null,
    val homeMoreClickCallback: Function1<Any?, Any?>,
) : AppDialog(context, 2132017165) {

    /**
     * Koin resolves this lazily on first access, so it is only created when a folder name has to
     * be looked up.
     */
    private val menuFeature: FolderUseCases by KoinJavaComponent.inject(FolderUseCases::class.java)
    val badgeStore: PrefsStore by KoinJavaComponent.inject(PrefsStore::class.java)
    /**
     * dismiss skips the closed event while this is true and always resets it to false, so it can
     * suppress at most one close event.
     */
    var closeLogged = false

    lateinit var mBinding: ScreenDetailBinding
    lateinit var mContext: Context

    override fun dismiss() {
        (docAnalytics as? HomeListing)?.screenName?.let { screenName ->
            if (!closeLogged) {
                AnalyticsHelper.logWithScreenName("screen_name", screenName, EventsTree, "a_home_3dot_popup_closed")
            }
        }
        closeLogged = false
        super.dismiss()
    }

    fun updateFolderLocation() {
        // A null or blank folder id counts as no folder; for example "  " becomes null and the
        // location rows are hidden.
        val docFolderId = pMyDoc.folderId?.takeIf { !it.isBlank() }

        if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled") && docFolderId != null) {
            ViewUtils.postVisible(mBinding.llFolderLocation)
            // The locate-folder action stays hidden when the menu was opened from the folder
            // screen itself.
            if (docAnalytics !is FolderScreenDocuments) ViewUtils.postVisible(mBinding.grpLocateFolder) else ViewUtils.postGone(mBinding.grpLocateFolder)

            // A supplied name is shown at once; a null or blank one falls back to the asynchronous
            // lookup below.
            val resolvedFolderName = folderName?.takeIf { !it.isBlank() }
            if (resolvedFolderName != null) {
                mBinding.badgeText.text = resolvedFolderName
            } else {
                // If the context is not a LifecycleOwner, no lookup runs and the badge keeps
                // whatever text the layout gave it.
                val owner = context as? LifecycleOwner
                owner?.lifecycleScope?.launch {
                    // Any result other than a Success holding a Folder leaves the text unchanged.
                    val folder = (menuFeature.getFolderById(docFolderId) as? Success<*>)?.value as? Folder
                    folder?.let { mBinding.badgeText.text = it.folder_name }
                }
            }
        } else {
            ViewUtils.postGone(mBinding.llFolderLocation)
            ViewUtils.postGone(mBinding.grpLocateFolder)
        }
    }

    // Stops and hides the badge once its key is stored as seen.
    fun playBadgeIfUnseen(lottie: LottieAnimationView, key: String) {
        // The stored value defaults to false, so a key that was never written leaves the animation
        // running and visible.
        if (badgeStore.readValue(false, key) as Boolean) {
            lottie.cancelAnimation()
            ViewUtils.postGone(lottie)
        }
    }

    fun logEvent(name: String) {
        // Tracks nothing for other contexts; an entrySource of "x" sends screen_name=folder_screen
        // and entry_source=x.
        val fields = (docAnalytics as? FolderScreenDocuments)?.let {
            mapOf("screen_name" to "folder_screen", "entry_source" to it.entrySource)
        } ?: return
        EventsTree.trackEvent(name, fields)
    }

    fun logScreenEvent(eventName: String) {
        (docAnalytics as? HomeListing)?.screenName?.let { screenName ->
            AnalyticsHelper.logWithScreenName("screen_name", screenName, EventsTree, eventName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ScreenDetailBinding.inflate(layoutInflater)
        mContext = mBinding.root.context
        setContentView(mBinding.root)
        val doc = pMyDoc

        // An exception stops the remaining setup steps and is only logged; the click listeners
        // below are outside the try and are still attached.
        try {
            ViewUtils.postGone(mBinding.syncDriveView)
            mBinding.captionText.text = doc.doc_title
            mBinding.dateTv.setFormattedDateText(doc.date_modified)

            // An empty thumbnail path shows the lock icon, and INVISIBLE keeps the thumbnail's
            // layout space.
            if (doc.thumb_path.length == 0) {
                ViewUtils.postVisible(mBinding.lockIv)
                ViewUtils.postInvisible(mBinding.ivDocThumb)
            } else {
                Glide.with(mContext)
                    .load(doc.thumb_path)
                    .transform(CenterCrop(), RoundedCorners(dpToPx(9)))
                    .placeholder(2131231942)
                    .into(mBinding.ivDocThumb)
            }

            if (doc.isFavDate > 0) {
                mBinding.subtitleText.text = context.getString(2131953027)
                mBinding.avatarImage.setImageDrawable(ContextCompat.getDrawable(mBinding.root.context, 2131231453))
            }

            // Splitting needs at least two pages, so a document whose no_files is 1 hides it.
            if (doc.no_files.toInt() < 2) ViewUtils.postGone(mBinding.grpSplit)
            // A blank thumbnail path hides the lock group; otherwise the unlock group is hidden.
            if (doc.thumb_path.isBlank()) ViewUtils.postGone(mBinding.grpLock) else ViewUtils.postGone(mBinding.grpUnLock)

            // JPEG documents lose split, merge, lock and compress even if earlier checks left them
            // visible, and they gain convert-to-PDF.
            if (doc.doc_type == "doc type jpeg") {
                ViewUtils.postGone(mBinding.grpSplit)
                ViewUtils.postGone(mBinding.grpMerge)
                ViewUtils.postGone(mBinding.grpLock)
                ViewUtils.postGone(mBinding.compressPdfView)
                ViewUtils.postVisible(mBinding.grpConvertPdf)
                mBinding.statsLabel.text = context.getString(2131953077)
                mBinding.statsIcon.setImageDrawable(ContextCompat.getDrawable(mBinding.root.context, 2131232013))
            } else if (doc.doc_type == "doc type pdf") {
                mBinding.statsLabel.text = context.getString(2131953086)
                mBinding.statsIcon.setImageDrawable(ContextCompat.getDrawable(mBinding.root.context, 2131232013))
            }

            // Merge depends on the caller's fileCount, separately from this document's own page
            // count.
            if (fileCount < 2) ViewUtils.postGone(mBinding.grpMerge)

            if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                ViewUtils.postGone(mBinding.grpMovePdf)
            } else {
                ViewUtils.postVisible(mBinding.grpMovePdf)
            }

            playBadgeIfUnseen(mBinding.signDocBadge, "key_more_options_sign_badge_seen")
            playBadgeIfUnseen(mBinding.moveDocBadge, "key_more_options_move_badge_seen")
            playBadgeIfUnseen(mBinding.compressPdfBadge, "key_more_options_compress_badge_seen")
            updateFolderLocation()
        } catch (throwable: Exception) {
            Logger3.logger.e(throwable)
        }

        // Each row gets its own index. MenuClickListener and MoreOptionsClickListener keep
        // separate index ranges, and both start at 0.
        mBinding.titleRow.setOnClickListener(MenuClickListener(this, 0))
        mBinding.footerRow.setOnClickListener(MenuClickListener(this, 6))
        mBinding.actionPanel.setOnClickListener(MenuClickListener(this, 7))
        mBinding.panelExtra.setOnClickListener(MenuClickListener(this, 8))
        mBinding.panelRight.setOnClickListener(MenuClickListener(this, 9))
        mBinding.badgePanel.setOnClickListener(MenuClickListener(this, 10))
        mBinding.statsRow.setOnClickListener(MenuClickListener(this, 1))
        mBinding.statsPanel.setOnClickListener(MenuClickListener(this, 2))
        mBinding.subtitleRow.setOnClickListener(MenuClickListener(this, 3))
        mBinding.headerLayout.setOnClickListener(MenuClickListener(this, 4))
        mBinding.bodyLayout.setOnClickListener(MoreOptionsClickListener(this, mBinding, 0))
        mBinding.panelLeft.setOnClickListener(MenuClickListener(this, 5))
        mBinding.compressPdfView.setOnClickListener(MoreOptionsClickListener(this, mBinding, 1))
        mBinding.contentPanel.setOnClickListener(MoreOptionsClickListener(this, mBinding, 2))
    }

    override fun onStart() {
        super.onStart()
        // Of the three contexts, only HomeListing logs the shown event.
        when (val ctx = docAnalytics) {
            is HomeListing -> AnalyticsHelper.logWithScreenName("screen_name", ctx.screenName, EventsTree, "a_home_3dot_popup_shown")
            is FolderScreenDocuments, is OffMode -> Unit
        }
        // The root's parent exists only after setContentView in onCreate; that parent is the sheet
        // container that gets expanded.
        val sheet = mBinding.root.parent as View
        expandBottomSheet(sheet)
    }
}
