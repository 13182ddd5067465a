/*
 * Serves five kinds of RecyclerView list from one adapter class. Each constructor fixes viewType
 * and stores a list and a callback in the untyped fields data and data2. getItemCount,
 * onCreateViewHolder and onBindViewHolder all branch on viewType, so one type's layout, holder
 * class and item model always go together. Type 1 binds Document2 items into PdfItemViewHolder,
 * type 2 binds EditablePage items into SplitPageViewHolder, type 3 binds ImageItem items into
 * SplitResultViewHolder, and type 0 binds MyDocument items, read from data2, into
 * DocumentViewHolder. Type 4 gets no holder creation or binding here. updateThumbPath patches a
 * type 2 page once its thumbnail path is known and redraws that row.
 */
package app.merge.callbacks

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.RecyclerView.Adapter
import binding.IncludeBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.logging.Logger3 as Logger
import app.text.StringUtils
import app.util8.ViewUtils.Companion.postInvisible
import app.ui.bind.ViewStateHolder
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.docs.util.setFormattedDateText
import androidx.viewbinding.ViewBindings
import app.navigation.NotificationAction
import app.split.SplitPagesActionHandler
import app.split.SplitResultBinaryCallback
import app.model.ImageItem
import app.docs.ui.SplitResultViewHolder
import files.FileUtils
import launchers.fileSignature
import java.io.File
import app.split.model.EditablePage
import app.split.model.SplitModel as Document2
import app.docs.ui.DocumentActionListener
import app.docs.ui.PdfItemViewHolder
import app.docs.ui.SplitPageViewHolder
import app.pdf.list.ItemClickListener
import app.pdf3.PdfHelper
import app.merge.ui.DispatchLambda
import app.merge.ui.ActionDispatcher
import app.util8.postGone
import app.util8.postVisible
/**
 * Each instance serves only the viewType set by its constructor, so every row in a list shares one
 * layout and the i parameter of onCreateViewHolder is ignored.
 */
class DocListAdapter :
    Adapter<ViewHolder> {
    // Selects which list and item layout this adapter serves
    val viewType: Int
    /**
     * Holds the item list for types 1, 2 and 3 and the DispatchLambda callback for types 0 and 4;
     * each branch casts it back to what its constructor stored.
     */
    var data: Any? = null
    /**
     * Holds the click handler for types 1, 2 and 3 and the item list for types 0 and 4; for type 0
     * it starts null, and the list stays empty until a List<MyDocument> is assigned here.
     */
    var data2: Any? = null

    /**
     * Type 1: rows of documents whose rename and delete buttons report through the
     * ActionDispatcher.
     */
    constructor(selectedPageList: ArrayList<*>, adapterOnClick: ActionDispatcher) {
        this.viewType = 1
        this.data = selectedPageList
        this.data2 = adapterOnClick
    }

    /**
     * Type 2: numbered page thumbnails with a selected state and a loading spinner shown until
     * thumbPath is set.
     */
    constructor(pageList: ArrayList<*>, adapterOnClick: SplitPagesActionHandler) {
        this.viewType = 2
        this.data = pageList
        this.data2 = adapterOnClick
    }

    /**
     * Type 0: data2 is left null, so getItemCount returns 0 and bindDocument returns early until a
     * document list is assigned to data2.
     */
    constructor(data: DispatchLambda) {
        this.viewType = 0
        this.data = data
    }

    /**
     * Type 3: output files, each with a thumbnail, a file name, an optional label and a favorite
     * check mark.
     */
    constructor(splitResultList: ArrayList<*>, adapterOnClick: SplitResultBinaryCallback) {
        this.viewType = 3
        this.data = splitResultList
        this.data2 = adapterOnClick
    }

    // The byte only tells this constructor apart from the one above
    constructor(data: DispatchLambda, type: Byte) {
        // While data2 holds this empty list, getItemCount returns 0, so RecyclerView asks for no
        // rows of this type.
        this.viewType = 4
        this.data = data
        this.data2 = ArrayList<Any>()
    }

    /**
     * Type 0 uses a safe cast, so a null or non-list data2 counts as zero rows; the other branches
     * cast directly and throw ClassCastException if the field holds something else.
     */
    override fun getItemCount(): Int {
        return when (this.viewType) {
            0 -> (this.data2 as? List<*>)?.size ?: 0
            1 -> (this.data as ArrayList<*>).size
            2 -> (this.data as ArrayList<*>).size
            3 -> (this.data as ArrayList<*>).size
            else -> (this.data2 as ArrayList<*>).size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        when (this.viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558685, parent, false)
                // missingId is moved forward before each lookup, so when a child is absent the
                // exception names the first ID not found; once every child is found it is not
                // read.
                var missingId = 2131362615
                if (ViewBindings.findChildViewById(view, 2131362615) as ConstraintLayout? != null) {
                    missingId = 2131362616
                    val imageView = ViewBindings.findChildViewById(view, 2131362616) as ImageView?
                    if (imageView != null) {
                        missingId = 2131362617
                        val textView = ViewBindings.findChildViewById(view, 2131362617) as TextView?
                        if (textView != null) {
                            missingId = 2131362619
                            val secondImageView = ViewBindings.findChildViewById(view, 2131362619) as ImageView?
                            if (secondImageView != null) {
                                missingId = 2131362620
                                val thirdImageView = ViewBindings.findChildViewById(view, 2131362620) as ImageView?
                                if (thirdImageView != null) {
                                    missingId = 2131362621
                                    val secondTextView = ViewBindings.findChildViewById(view, 2131362621) as TextView?
                                    if (secondTextView != null) {
                                        // The inflated root must be a CardView; any other root
                                        // throws ClassCastException here instead of the
                                        // missing-view exception.
                                        val card = view as CardView
                                        val binding = IncludeBinding(
                                            card, imageView, textView, secondImageView, thirdImageView,
                                            secondTextView, 13
                                        )
                                        return PdfItemViewHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; getResourceName turns the numeric ID
                // back into a resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558711, parent, false)
                var missingId = 2131361985
                val firstView = ViewBindings.findChildViewById<android.view.View>(view, 2131361985)
                if (firstView != null) {
                    missingId = 2131362790
                    val progressBar = ViewBindings.findChildViewById(view, 2131362790) as ProgressBar?
                    if (progressBar != null) {
                        missingId = 2131363412
                        val imageView = ViewBindings.findChildViewById(view, 2131363412) as ImageView?
                        if (imageView != null) {
                            missingId = 2131363743
                            val textView = ViewBindings.findChildViewById(view, 2131363743) as TextView?
                            if (textView != null) {
                                missingId = 2131363745
                                val secondView = ViewBindings.findChildViewById<android.view.View>(view, 2131363745)
                                if (secondView != null) {
                                    // Unlike type 1, this root must be a ConstraintLayout.
                                    val layout = view as ConstraintLayout
                                    val binding = IncludeBinding(
                                        layout, firstView, progressBar, imageView, textView, secondView, 16
                                    )
                                    return SplitPageViewHolder(binding)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558710, parent, false)
                // The root is cast before any child lookup, so a wrong root type fails before the
                // child checks; the same layout is then passed to IncludeBinding in two places.
                val layout = view as ConstraintLayout
                var missingId = 2131362744
                val imageView = ViewBindings.findChildViewById(view, 2131362744) as ImageView?
                if (imageView != null) {
                    missingId = 2131363751
                    val textView = ViewBindings.findChildViewById(view, 2131363751) as TextView?
                    if (textView != null) {
                        missingId = 2131363752
                        val secondImageView = ViewBindings.findChildViewById(view, 2131363752) as ImageView?
                        if (secondImageView != null) {
                            missingId = 2131363753
                            val secondTextView = ViewBindings.findChildViewById(view, 2131363753) as TextView?
                            if (secondTextView != null) {
                                val binding = IncludeBinding(
                                    layout, layout, imageView, textView, secondImageView, secondTextView, 15
                                )
                                return SplitResultViewHolder(binding)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558670, parent, false)
                var missingId = 2131361929
                val container = ViewBindings.findChildViewById(view, 2131361929) as ConstraintLayout?
                if (container != null) {
                    missingId = 2131362751
                    val divider = ViewBindings.findChildViewById<android.view.View>(view, 2131362751)
                    if (divider != null) {
                        missingId = 2131362898
                        val selectIcon = ViewBindings.findChildViewById(view, 2131362898) as ImageView?
                        if (selectIcon != null) {
                            missingId = 2131363192
                            val lockIv = ViewBindings.findChildViewById(view, 2131363192) as ImageView?
                            if (lockIv != null) {
                                missingId = 2131363411
                                val pdfDate = ViewBindings.findChildViewById(view, 2131363411) as TextView?
                                if (pdfDate != null) {
                                    missingId = 2131363413
                                    val pdfThumbnail = ViewBindings.findChildViewById(view, 2131363413) as ImageView?
                                    if (pdfThumbnail != null) {
                                        missingId = 2131363414
                                        val title = ViewBindings.findChildViewById(view, 2131363414) as TextView?
                                        if (title != null) {
                                            val card = view as CardView
                                            val binding = ViewStateHolder(
                                                card, container, divider, selectIcon, lockIv, pdfDate,
                                                pdfThumbnail, title, 3
                                            )
                                            // The holder keeps this adapter next to the binding,
                                            // and bindDocument later hands the adapter to
                                            // DocumentClickListener.
                                            return DocumentViewHolder(this, binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            else -> {
                // type 4 waits in DocListAdapterPending.kt
                throw IllegalStateException("view type $viewType waits in DocListAdapterPending.kt")
            }
        }
    }

    /**
     * Binds row i from the list for this viewType; each branch wraps its work in try blocks that
     * log Exception and Error alike, so a failing cast or load leaves the row partly filled
     * instead of ending the app.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        when (this.viewType) {
            1 -> {
                val arrayList = this.data as ArrayList<*>
                // The item is cast before the holder check, so a wrong item type throws even when
                // the holder is not a PdfItemViewHolder.
                val document2 = arrayList[i] as Document2
                if (viewHolder is PdfItemViewHolder) {
                    val pagesText = viewHolder.pagesView
                    val iv = viewHolder.thumbnail
                    val tv = viewHolder.titleView
                    val view = this.data2 as ActionDispatcher
                    try {
                        tv.text = document2.name
                        // The corner radius is 9 dp in pixels, computed from the system display
                        // metrics with integer division: at densityDpi 440 it is 3960 / 160 = 24
                        // pixels, with the fraction dropped. The other branches use the same
                        // radius.
                        Glide.with(iv.context).load(document2.path)
                            .transform(CenterCrop(), RoundedCorners(Resources.getSystem().displayMetrics.densityDpi * 9 / 160))
                            .placeholder(2131231942).into(iv)

                        // The page count follows a localized label and a colon, so a 12-page
                        // document shows the label followed by ": 12".
                        val stringBuilder =
                            pagesText.context.getString(2131952868) + ": " + document2.pages
                        pagesText.text = stringBuilder
                        // Both buttons get a DocumentActionListener with the same dispatcher,
                        // document and position; only the last argument differs, 0 for rename and
                        // 1 for delete.
                        viewHolder.renameButton
                            .setOnClickListener(
                                DocumentActionListener(
                                    view,
                                    document2,
                                    i,
                                    0
                                )
                            )
                        viewHolder
                            .deleteButton
                            .setOnClickListener(
                                DocumentActionListener(
                                    view,
                                    document2,
                                    i,
                                    1
                                )
                            )
                    } catch (e: Exception) {
                        Logger.e(e)
                    } catch (e: Error) {
                        Logger.e(e)
                    }
                }
            }

            2 -> {
                val arrayList = this.data as ArrayList<*>
                val documentX = arrayList[i] as EditablePage
                if (viewHolder is SplitPageViewHolder) {
                    try {
                        // Positions are zero-based, so the first page shows 1.
                        viewHolder.pageCounterView.text = (i + 1).toString()
                        // An empty thumbPath keeps the spinner visible and the image hidden until
                        // updateThumbPath stores a path and the row is bound again.
                        val hasThumb = documentX.thumbPath.isNotEmpty()
                        val progressBar = viewHolder.progressBar
                        val imageView = viewHolder.pdfImage
                        if (hasThumb) {
                            progressBar.postGone()
                            imageView.postVisible()
                            Glide.with(imageView.context).load(documentX.thumbPath)
                                .transform(CenterCrop(), RoundedCorners(Resources.getSystem().displayMetrics.densityDpi * 9 / 160))
                                .into(imageView)
                        } else {
                            progressBar.postVisible()
                            imageView.postGone()
                        }

                        val isSelected = documentX.selected
                        val textView = viewHolder.counterBackground
                        val constraintLayout = viewHolder.thumbnailBackground
                        // Both the thumbnail frame and the counter badge get a background in each
                        // branch, so a recycled holder never keeps the previous row's selection
                        // look.
                        if (isSelected) {
                            constraintLayout.setBackgroundResource(2131231192)
                            textView.setBackgroundResource(2131231306)
                        } else {
                            constraintLayout.setBackgroundResource(2131231223)
                            textView.setBackgroundResource(2131231307)
                        }
                    } catch (e: Exception) {
                        Logger.e(e)
                    } catch (e: Error) {
                        Logger.e(e)
                    }
                }
                // Set outside the try and the holder check, so the listener is attached even if
                // binding failed; it captures this adapter, the page and its position.
                viewHolder.itemView.setOnClickListener(ItemClickListener(this, documentX, i, 8))
            }

            3 -> {
                val arrayList = this.data as ArrayList<*>
                val imageItem = arrayList[i] as ImageItem
                if (viewHolder is SplitResultViewHolder) {
                    val iv = viewHolder.thumbnail
                    try {
                        viewHolder.titleView
                            .text =
                            FileUtils.displayName(File(imageItem.dataPath.toString()))
                        Glide.with(iv.context).load(imageItem.thumbPath)
                            .transform(CenterCrop(), RoundedCorners(Resources.getSystem().displayMetrics.densityDpi * 9 / 160))
                            .placeholder(2131231943).signature(fileSignature(imageItem.thumbPath)).into(iv)
                        val tv = viewHolder.saveAtView
                        // The label shows only for an item with order 1 and a non-empty label;
                        // every other item hides the text view.
                        if (imageItem.order == 1 && imageItem.label.isNotEmpty()) {
                            tv.postVisible()
                            tv.isSelected = true
                            tv.text = imageItem.label
                        } else {
                            tv.postGone()
                        }

                        // The favorite flag picks both the background and the check icon in each
                        // branch, so recycled holders are reset.
                        val isSelected = imageItem.favorite
                        val imageView = viewHolder.checkIcon
                        val constraintLayout = viewHolder.root
                        if (isSelected) {
                            constraintLayout.setBackgroundResource(2131232589)
                            imageView.setImageResource(2131231527)
                        } else {
                            constraintLayout.setBackgroundResource(2131232588)
                            imageView.setImageResource(2131232135)
                        }
                    } catch (e: Exception) {
                        Logger.e(e)
                    } catch (e: Error) {
                        Logger.e(e)
                    }
                }
                viewHolder.itemView.setOnClickListener(ItemClickListener(this, i, imageItem, 9))
            }

            // Type 0 shares bindDocument with the payload overload below.
            0 -> bindDocument(viewHolder as DocumentViewHolder, i)

            else -> {} // type 4 waits in DocListAdapterPending.kt
        }
    }

    /**
     * For type 0, any non-empty payload list is taken as a selection change and refreshes only the
     * check icon, without reloading the thumbnail; an empty payload list does a full bind. Other
     * types go to the default, which calls the two-argument bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        when (this.viewType) {
            0 -> {
                val viewHolder = holder as DocumentViewHolder
                if (payloads.isNotEmpty()) {
                    val myDocList =
                        this.data2 as? List<MyDocument>
                    // A null or non-list data2 leaves the row untouched; an out-of-range position
                    // still throws from get.
                    val myDocument = myDocList?.get(position) ?: return
                    Logger.d("CreatedDocsAdapter => updateSelection")
                    (viewHolder.binding.sideEffects as ImageView).setImageResource(if (myDocument.selected == 1) 2131231527 else 2131232135)
                } else {
                    bindDocument(viewHolder, position)
                }
            }

            else -> {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    /**
     * Fills a type 0 row from data2 at position i with the lock state, title, thumbnail, modified
     * date, selection icon and click listener. The binding's fields are loosely typed and are cast
     * here to the view each one holds.
     */
    fun bindDocument(viewHolder: DocumentViewHolder, i: Int) {
        val myDocList = this.data2 as? List<MyDocument>
        val myDocument = myDocList?.get(i) ?: return
        val actionDispatcher = this.data as DispatchLambda
        val composable = viewHolder.composable
        try {
            // When locked, forgottenFilter is shown and groupIndexes, the view that receives the
            // thumbnail, becomes invisible but keeps its space; when unlocked, forgottenFilter is
            // removed from layout and the thumbnail shows.
            val isLocked = StringUtils.isLocked(myDocument.thumb_path)
            val binding = viewHolder.binding
            val iv = binding.forgottenFilter as ImageView
            val iv2 = binding.groupIndexes as ImageView
            if (isLocked) {
                iv.postVisible()
                postInvisible(iv2)
            } else {
                iv.postGone()
                iv2.postVisible()
            }

            val tv1 = binding.groupAnchors as TextView
            tv1.setText(myDocument.doc_title)
            // The thumbnail is loaded even for a locked document, into the invisible view.
            val glideRequestBuilder = Glide.with(iv2.context).load(myDocument.thumb_path)
                .transform(CenterCrop(), RoundedCorners(Resources.getSystem().displayMetrics.densityDpi * 9 / 160))
            glideRequestBuilder.placeholder(2131231942).into(iv2)
            val tv2 = binding.pendingNodes as TextView
            // After the date is set, the selection icon counts only selected == 1 as selected; any
            // other value shows the unselected icon.
            tv2.setFormattedDateText(myDocument.date_modified)
            (binding.sideEffects as ImageView).setImageResource(if (myDocument.selected == 1) 2131231527 else 2131232135)
            (binding.remembered as ConstraintLayout).setOnClickListener(
                DocumentClickListener(
                    i,
                    0,
                    myDocument,
                    actionDispatcher,
                    composable
                )
            )
        } catch (e: Exception) {
            Logger.e(e)
        } catch (e: Error) {
            Logger.e(e)
        }
    }

    /**
     * Called with a type 2 position once its thumbnail exists: it writes the path into that page
     * in data and into the page at the same index of PdfHelper.recentFiles, so the two lists must
     * line up by index. It then records the position in NotificationAction.updatedPosition and
     * redraws the row. Any exception, such as an index out of range or an item that is not an
     * EditablePage, is printed and swallowed; notifyItemChanged is then skipped, and a write
     * already made stays in place.
     */
    fun updateThumbPath(position: Int, thumb: String) {
        try {
            val instance = this.data as ArrayList<*>
            val edit =
                instance.get(position) as EditablePage
            edit.thumbPath = (thumb)
            val recentFiles = PdfHelper.recentFiles.get(position) as EditablePage
            recentFiles.thumbPath = (thumb)
            NotificationAction.updatedPosition = position
            // With no payload this leads to a full bind, where the now non-empty thumbPath hides
            // the spinner and loads the image.
            notifyItemChanged(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
