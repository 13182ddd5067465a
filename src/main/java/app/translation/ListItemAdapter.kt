package app.translation

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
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
 * One adapter with two modes chosen by the constructor: the language list (mode 0) or search
 * results (mode 1). Fields typed Any are cast per mode, so reading one in the wrong mode throws
 * ClassCastException.
 */
class ListItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val sourceData: Any
    val callback: Any
    var hint: Any? = null

    // 0: language list, 1: search results
    private val mode: Int

    /**
     * In mode 0 this is the TranslationActivity. In mode 1 it is the search query, and null shows
     * plain titles with no highlighting.
     */
    var ownerOrQuery: Any? = null


    /**
     * Mode 0 sets this once in the constructor. Mode 1 leaves it null until assigned, and it
     * counts as empty until then.
     */
    var items: List<*>? = null

    constructor(
        language: ArrayList<*>,
        translationListeners: TranslationActivity,
        layoutVisibilityCallback: TranslationUiCallback
    ) : super() {
        this.mode = 0
        this.callback = layoutVisibilityCallback
        // A fresh language list picks the target language; LanguageViewHolder reads this to choose
        // which preference to save.
        hint = FolderSource.To
        sourceData = language
        // A copy, so later changes to the passed list are not reflected here.
        items = ArrayList<Any?>(language)
        this.ownerOrQuery = translationListeners
    }

    constructor(adapterOnClick: SearchActionHandler, rvEmpty: ServiceDefinition) : super() {
        mode = 1
        callback = adapterOnClick
        sourceData = rvEmpty
        // An empty string matches neither FolderSource value.
        this.hint = ""
    }

    override fun getItemCount(): Int {
        when (mode) {
            0 -> {
                // Mode 0 casts without a null check, so items must stay a non-null ArrayList in
                // that mode.
                return (items as ArrayList<LanguageModel?>).size
            }

            else -> {
                return if (items != null) items!!.size else 0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val languageViewHolder = holder as LanguageViewHolder

                languageViewHolder.languageName?.setText((items as ArrayList<LanguageModel?>)[position]!!.name)
                // Selected rows get the regular font and a visible check. Unselected rows get bold
                // and an invisible check that still keeps its space.
                val isSelected = (items as ArrayList<LanguageModel?>)[position]!!.isSelected
                if (isSelected) {
                    if (languageViewHolder.languageName != null) {
                        languageViewHolder.languageName.setTypeface(
                            FontLoader.loadFont(
                                languageViewHolder.languageName.getContext(),
                                R.font.lato_regular
                            )
                        )
                    }
                    if (languageViewHolder.checkIcon != null) {
                        AppUtils.show(languageViewHolder.checkIcon)
                    }
                } else {
                    if (languageViewHolder.languageName != null) {
                        languageViewHolder.languageName.setTypeface(
                            FontLoader.loadFont(
                                languageViewHolder.languageName.getContext(),
                                R.font.lato_bold
                            )
                        )
                    }
                    if (languageViewHolder.checkIcon != null) {
                        AppUtils.makeInvisible(languageViewHolder.checkIcon)
                    }
                }
            }

            else -> {
                if (items != null) {
                    val item: Any? = items!![position]
                    // Null items and other holder types are skipped, so the recycled row keeps
                    // showing its previous content.
                    if (item != null && holder is SearchResultViewHolder) {
                        val query = ownerOrQuery as String?
                        val adapterOnClick = callback as SearchActionHandler

                        // Binding errors are only logged. The click listener below is still
                        // attached, so a partly bound row stays clickable.
                        try {
                            if (item is MyDocument) {
                                // An empty thumbnail path shows the lock icon in place of the
                                // thumbnail.
                                if (item.thumb_path.length == 0) {
                                    ViewUtils.postVisible(holder.lockIcon)
                                    ViewUtils.postInvisible(holder.thumbnail)
                                } else {
                                    ViewUtils.postGone(holder.lockIcon)
                                    ViewUtils.postVisible(holder.thumbnail)
                                }

                                ViewUtils.postGone(holder.folderThumb)

                                ViewUtils.loadImage(holder.thumbnail, item.thumb_path)
                                holder.titleText.setText(item.doc_title)

                                // Replaces the plain title with a highlighted one when a query is
                                // set.
                                if (query != null) {
                                    holder.titleText.setText(
                                        ViewUtils.highlightQuery(
                                            holder.titleText.getContext(),
                                            item.doc_title,
                                            query
                                        )
                                    )
                                }
                                setFormattedDateText(holder.dateText, item.date_modified)
                            } else if (item is ImageItem) {
                                // Only the value 1 counts as password protected.
                                if (item.passwordProtected == 1) {
                                    ViewUtils.postInvisible(holder.thumbnail)
                                    ViewUtils.postVisible(holder.lockIcon)
                                } else {
                                    ViewUtils.postVisible(holder.thumbnail)
                                    ViewUtils.postGone(holder.lockIcon)
                                }
                                ViewUtils.postGone(holder.folderThumb)

                                ViewUtils.loadImage(holder.thumbnail, item.thumbPath)
                                holder.titleText.setText(FileUtils.getFileName(File(item.dataPath.toString())))

                                if (query != null) {
                                    // A null dataPath skips highlighting and leaves the plain
                                    // title set above.
                                    val filePath = item.dataPath
                                    if (filePath != null) {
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
                                    R.color.folderFull
                                }
                                ViewUtils.postVisible(holder.folderThumb)
                                // The background tint uses 8% alpha: 0.08 * 255 = 20.4, truncated
                                // to 20.
                                val colorStateList =
                                    ColorStateList.valueOf(ColorUtil.withAlpha(
                                        colorToUse, (0.08 * 255).toInt()
                                    ))
                                holder.folderThumb.setBackgroundTintList(colorStateList)

                                FeatureFlags.applyFolderColor(
                                    holder.folderThumb, item.folder.folder_color
                                )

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
                                setFormattedDateText(holder.dateText, item.folder.date_created)
                            }
                        } catch (e: Exception) {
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
        }
    }

    /**
     * viewType is ignored; each mode uses a single view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.list_item_language, parent, false)

                return LanguageViewHolder(this, view)
            }

            else -> {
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
                                            val dividerLine = ViewBindings.findChildViewById(rootView, R.id.dividerLine)
                                            if (dividerLine != null) {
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
    }
}
