/*
 * Builds and fills the search-result rows of ListItemAdapter when its mode is 1. The constructor
 * stores the mode, puts the SearchActionHandler in callback and the ServiceDefinition in
 * sourceData. The bind step later casts callback back to that handler and reads the query from
 * ownerOrQuery. createSearchResult gets the row view for item_search_result_list and resolves its
 * required children into a SearchResultViewHolder, throwing if one is absent. bindSearchResult
 * fills that holder from a MyDocument, ImageItem or FolderWithStats: it picks which of the lock
 * icon, thumbnail and folder icon show, sets a title (highlighted when a query is set) and a date,
 * then attaches the click handler.
 */
package app.translation

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.FeatureFlags
import app.colors.ColorUtil
import app.cropping.SearchResultViewHolder
import app.core.ServiceDefinition
import app.docs.util.setFormattedDateText
import app.documents.SearchActionHandler
import files.FileUtils
import app.folder4.FolderWithStats
import app.fonts.FontLoader
import app.merge.ui.ClickHandler
import app.model.ImageItem
import app.translation.language.TranslationUiCallback
import app.ui.AppUtils
import app.ui.bind.ViewStateHolder
import app.util8.ViewUtils
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.obmeren.translation.model.LanguageModel
import com.obmeren.translation.ui.TranslationActivity
import java.io.File

/**
 * Mode 1 of [ListItemAdapter] (search results), out of the build until the search screen's
 * holder, binding and action handler come in: the constructor and the bodies of its branches.
 */
object ListItemAdapterPending {
    // constructor of ListItemAdapter:
        constructor(adapterOnClick: SearchActionHandler, rvEmpty: ServiceDefinition) : super() {
            // Mode 1 is what routes onBindViewHolder and onCreateViewHolder to the search-result
            // branches below.
            mode = 1
            // bindSearchResult casts callback back to SearchActionHandler, so callback must keep
            // holding that type while mode is 1.
            callback = adapterOnClick
            sourceData = rvEmpty
            // An empty string matches neither FolderSource value.
            this.hint = ""
        }

    // onBindViewHolder, mode 1:
    fun ListItemAdapter.bindSearchResult(holder: RecyclerView.ViewHolder, position: Int) {
                // With a null items list nothing is bound and no click listener is set.
                if (items != null) {
                    // This lookup runs outside the try below, so a position past the end of items
                    // throws to the caller instead of being logged.
                    val item: Any? = items!![position]
                    // Null items and other holder types are skipped, so the recycled row keeps
                    // showing its previous content.
                    if (item != null && holder is SearchResultViewHolder) {
                        // In this mode ownerOrQuery carries the search query. A null query leaves
                        // every title plain. A non-String value fails this cast outside the try.
                        val query = ownerOrQuery as String?
                        val adapterOnClick = callback as SearchActionHandler

                        // Binding errors are only logged. The click listener below is still
                        // attached, so a partly bound row stays clickable.
                        try {
                            // Only these three item types update the views. Any other non-null
                            // item leaves the row's views as they were but still gets the click
                            // listener.
                            if (item is MyDocument) {
                                // An empty thumbnail path shows the lock icon in place of the
                                // thumbnail.
                                if (item.thumb_path.length == 0) {
                                    // The lock icon and the thumbnail are switched as a pair, so
                                    // exactly one of them is shown for a document.
                                    ViewUtils.postVisible(holder.lockIcon)
                                    ViewUtils.postInvisible(holder.thumbnail)
                                } else {
                                    ViewUtils.postGone(holder.lockIcon)
                                    ViewUtils.postVisible(holder.thumbnail)
                                }

                                // The same holder also serves folder rows, so the folder icon has
                                // to be hidden again for a document.
                                ViewUtils.postGone(holder.folderThumb)

                                ViewUtils.loadImage(holder.thumbnail, item.thumb_path)
                                // The plain title is set first, so the row has a title even when
                                // no query is set.
                                holder.titleText.setText(item.doc_title)

                                // Replaces the plain title with a highlighted one when a query is
                                // set.
                                if (query != null) {
                                    // This overwrites the plain title with the highlighted form of
                                    // the same doc_title.
                                    holder.titleText.setText(
                                        ViewUtils.highlightQuery(
                                            holder.titleText.getContext(),
                                            item.doc_title,
                                            query
                                        )
                                    )
                                }
                                // Documents show their modification date, while images use date
                                // and folders use date_created.
                                setFormattedDateText(holder.dateText, item.date_modified)
                            } else if (item is ImageItem) {
                                // Only the value 1 counts as password protected.
                                if (item.passwordProtected == 1) {
                                    // For a protected image the thumbnail is hidden and the lock
                                    // shown, so any other passwordProtected value shows the
                                    // thumbnail.
                                    ViewUtils.postInvisible(holder.thumbnail)
                                    ViewUtils.postVisible(holder.lockIcon)
                                } else {
                                    ViewUtils.postVisible(holder.thumbnail)
                                    ViewUtils.postGone(holder.lockIcon)
                                }
                                // The folder icon is hidden here too, so a recycled folder row
                                // does not keep it.
                                ViewUtils.postGone(holder.folderThumb)

                                ViewUtils.loadImage(holder.thumbnail, item.thumbPath)
                                // The title is the file name taken from dataPath. A null dataPath
                                // gives an empty title.
                                holder.titleText.setText(
                                    item.dataPath?.let { FileUtils.getFileName(File(it.toString())) } ?: ""
                                )

                                if (query != null) {
                                    // A null dataPath skips highlighting and leaves the plain
                                    // title set above.
                                    val filePath = item.dataPath
                                    if (filePath != null) {
                                        // The name is derived the same way as the plain title
                                        // above, so the highlighted text matches what was shown
                                        // before.
                                        val fileName =
                                            FileUtils.getFileName(File(filePath.toString()))
                                        holder.titleText.setText(
                                            ViewUtils.highlightQuery(
                                                holder.titleText.getContext(), fileName, query
                                            )
                                        )
                                    }
                                }
                                setFormattedDateText(holder.dateText, item.date)
                            } else if (item is FolderWithStats) {
                                // Folder rows hide both the lock and the thumbnail and show only
                                // the folder icon.
                                ViewUtils.postGone(holder.lockIcon)
                                ViewUtils.postGone(holder.thumbnail)

                                ViewUtils.postVisible(holder.folderThumb)
                                // Parse color
                                val parsedColor = FeatureFlags.parseFolderColor(
                                    item.folder.folder_color
                                )
                                // A colour that cannot be parsed falls back to folderFull.
                                val colorToUse = if (parsedColor != null) {
                                    parsedColor
                                } else {
                                    // The fallback colour is resolved through the folder icon's
                                    // own context.
                                    ContextCompat.getColor(holder.folderThumb.getContext(), R.color.folderFull)
                                }
                                ViewUtils.postVisible(holder.folderThumb)
                                // The background tint uses 8% alpha: 0.08 * 255 = 20.4, truncated
                                // to 20.
                                val colorStateList =
                                    ColorStateList.valueOf(ColorUtil.withAlpha(
                                        colorToUse, (0.08 * 255).toInt()
                                    ))
                                // The background tint comes from colorToUse, so it uses the
                                // fallback colour whenever parsing failed.
                                holder.folderThumb.setBackgroundTintList(colorStateList)

                                // This receives the raw folder_color value, not colorToUse.
                                FeatureFlags.applyFolderColor(
                                    holder.folderThumb, item.folder.folder_color
                                )

                                // As with documents, the plain folder name is set first and
                                // replaced below only when a query is set.
                                holder.titleText.setText(item.folder.folder_name)

                                if (query != null) {
                                    holder.titleText.setText(
                                        ViewUtils.highlightQuery(
                                            holder.titleText.getContext(),
                                            item.folder.folder_name,
                                            query
                                        )
                                    )
                                }
                                // Folders show their creation date, not a modification date.
                                setFormattedDateText(holder.dateText, item.folder.date_created)
                            }
                        } catch (e: Exception) {
                            // After an exception the row keeps whatever it had bound up to that
                            // point.
                            e.printStackTrace()
                        }
                        // Set on every bind, so a recycled row never fires for the item it showed
                        // before.
                        holder.root.setOnClickListener(
                            ClickHandler(27, adapterOnClick, item)
                        )
                    }
                }
    }

    // onCreateViewHolder, mode 1:
    fun ListItemAdapter.createSearchResult(parent: ViewGroup): RecyclerView.ViewHolder {
                val rootView = com.google.android.gms.internal.mlkit_common.a_2.d(
                    parent, R.layout.item_search_result_list,
                    parent, false
                )
                // Id of the first required view that could not be found
                var missingId = R.id.thumbnail
                // Required children are looked up in order. missingId is advanced before each
                // lookup, so the exception below names the first view that is absent.
                val thumbnail = ViewBindings.findChildViewById(rootView, R.id.thumbnail)
                if (thumbnail != null) {
                    missingId = R.id.lockIcon
                    // Each lookup is cast to its expected class, so a child of the wrong class
                    // throws ClassCastException rather than the missing-view exception.
                    val lockIcon = ViewBindings.findChildViewById(rootView, R.id.lockIcon) as ImageView?
                    if (lockIcon != null) {
                        missingId = R.id.folderThumb
                        val folderThumb = ViewBindings.findChildViewById(rootView, R.id.folderThumb) as ImageView?
                        if (folderThumb != null) {
                            missingId = R.id.folderThumbShadow
                            val folderThumbShadow =
                                ViewBindings.findChildViewById(rootView, R.id.folderThumbShadow) as ImageView?
                            if (folderThumbShadow != null) {
                                missingId = R.id.iconContainer
                                // iconContainer only has to exist. It is not passed to the holder.
                                val iconContainer =
                                    ViewBindings.findChildViewById(rootView, R.id.iconContainer) as ConstraintLayout?
                                if (iconContainer != null) {
                                    missingId = R.id.titleText
                                    val titleText = ViewBindings.findChildViewById(rootView, R.id.titleText) as TextView?
                                    if (titleText != null) {
                                        missingId = R.id.dateText
                                        val dateText = ViewBindings.findChildViewById(rootView, R.id.dateText) as TextView?
                                        if (dateText != null) {
                                            missingId = R.id.dividerLine
                                            // dividerLine is kept as a plain View without a cast.
                                            val dividerLine = ViewBindings.findChildViewById(rootView, R.id.dividerLine)
                                            if (dividerLine != null) {
                                                // The root must be a CardView, or this cast throws.
                                                // The holder receives the seven children in this
                                                // order: thumbnail, lockIcon, folderThumb,
                                                // folderThumbShadow, titleText, dateText,
                                                // dividerLine.
                                                return SearchResultViewHolder(
                                                    ViewStateHolder(
                                                        rootView as CardView,
                                                        thumbnail,
                                                        lockIcon,
                                                        folderThumb,
                                                        folderThumbShadow,
                                                        titleText,
                                                        dateText,
                                                        dividerLine
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a required child view is missing from item_search_result_list.
                throw NullPointerException("Missing required view with ID: " + rootView.getResources()
                    .getResourceName(missingId))
    }
}
