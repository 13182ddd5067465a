/*
 * A RecyclerView adapter that counts, creates and binds rows by viewType, which the chosen
 * constructor fixes. The untyped slots data and data2 swap roles by type, so each branch casts the
 * slot its constructor filled. The default branch inflates one card per ImageItem in data2 and
 * sends taps to the DispatchLambda in data. updateThumbPath edits the page at a position both in
 * data and in PdfHelper.recentFiles.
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
import androidx.recyclerview.widget.M0_2
import androidx.recyclerview.widget.h0_2
import includes.IncludeBinding
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.d
import java.io.File
import files.FileUtils
import app.logging.Logger3 as Logger
import p4.g_2
import p4.v_2
import strings.StringUtils
import androidx.viewbinding.ViewBindings
import signatures.fileSignature
import state.NotificationAction
import app.split.SplitResultBinaryCallback
import app.split.SplitPagesActionHandler
import models.EditablePage
import models.Document2
import app.model.ImageItem
import app.docs.ui.DocumentActionListener
import app.docs.ui.PdfItemViewHolder
import app.docs.ui.SplitPageViewHolder
import app.docs.ui.SplitResultViewHolder
import app.obvavik.SytaFenViewHolder
import app.pdf.list.ItemClickListener
import app.ui.binding.CardItemBinding
import app.pdf3.PdfHelper
import display.show
import dates.setFormattedDateText
import app.merge.ui.DispatchLambda
import app.merge.ui.ActionDispatcher
import app.ui.bind.ViewStateHolder
import app.util8.postGone
import views.postImageVisible
import app.util8.postVisible
/** The view types of [DocListAdapter] whose classes are still out of the build (0 and 4: created docs and
 * lock picker); each moves back there when they come in. */
internal class DocListAdapterPending :
    h0_2<M0_2> {
    // Selects which list and item layout this adapter serves
    val viewType: Int
    /**
     * For types 1 and 2, data is the page list and data2 the click handler. For types 0 and 4,
     * data is the DispatchLambda and data2 the item list.
     */
    var data: Any? = null
    var data2: Any? = null

    constructor(selectedPageList: ArrayList<*>, adapterOnClick: ActionDispatcher) {
        this.viewType = 1
        this.data = selectedPageList
        this.data2 = adapterOnClick
    }

    constructor(pageList: ArrayList<*>, adapterOnClick: SplitPagesActionHandler) {
        this.viewType = 2
        this.data = pageList
        this.data2 = adapterOnClick
    }

    /**
     * Type 0 leaves data2 null, so getItemCount reports 0 and the payload bind returns early until
     * a list is set.
     */
    constructor(data: DispatchLambda) {
        this.viewType = 0
        this.data = data
    }

    // The byte only tells this constructor apart from the one above
    constructor(data: DispatchLambda, type: Byte) {
        // Type 4 starts with an empty ArrayList in data2, so it shows no rows until items are
        // added to that list.
        this.viewType = 4
        this.data = data
        this.data2 = ArrayList<Any>()
    }

    /**
     * The count comes from whichever slot holds the list; for example, type 4 with three
     * ImageItems in data2 gives 3. Only type 0 uses a safe cast, so a null data2 counts as 0,
     * while the other branches throw if their slot holds no ArrayList.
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

    /**
     * For type 0, a non-empty payload swaps only the selection icon instead of rebinding the whole
     * row: one drawable when selected is 1 and another otherwise. An empty payload gets the full
     * bind.
     */
    override fun onBindViewHolder(holder: M0_2, position: Int, payloads: List<Any>) {
        when (this.viewType) {
            0 -> {
                val viewHolder = holder as DocumentViewHolder
                if (payloads.isNotEmpty()) {
                    val myDocList =
                        this.data2 as? List<MyDocument>
                    // A data2 that is null or not a List returns without touching the row.
                    val myDocument = myDocList?.get(position) ?: return
                    d("CreatedDocsAdapter => updateSelection")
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
     * Types 1, 2 and 3 throw IllegalStateException as soon as a holder is needed. Any other type
     * gets a card holder built from CardItemBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): M0_2 {
        when (this.viewType) {
            // 0 moved back to DocListAdapter.kt.
            1, 2 -> throw IllegalStateException("view type $viewType is in DocListAdapter")

            3 -> throw IllegalStateException("view type $viewType is in DocListAdapter")

            else -> {
                val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                return SytaFenViewHolder(binding)
            }
        }
    }

    /**
     * Types 1 to 3 bind nothing here. Any other type reads the ImageItem at i from data2 and fills
     * the row only when the holder is a card holder.
     */
    override fun onBindViewHolder(viewHolder: M0_2, i: Int) {
        when (this.viewType) {
            // 0 moved back to DocListAdapter.kt.

            1, 2 -> {} // in DocListAdapter

            3 -> {} // in DocListAdapter

            else -> {
                val imageItem = (this.data2 as ArrayList<*>)[i] as ImageItem
                if (viewHolder is SytaFenViewHolder) {
                    val actionDispatcher = this.data as DispatchLambda
                    // Any Exception or Error while filling the row is logged, and the row is left
                    // as far as it got instead of crashing the list.
                    try {
                        // A passwordProtected value of 1 shows the lock and the thumbnail. Any
                        // other value hides only the lock.
                        if (imageItem.passwordProtected == 1) {
                            viewHolder.lockIcon.postVisible()
                            viewHolder.thumbnail.postImageVisible()
                        } else {
                            viewHolder.lockIcon.postGone()
                        }
                        // The title is the file name of dataPath, or empty text when dataPath is
                        // null.
                        viewHolder.title.text =
                            imageItem.dataPath
                                ?.let { FileUtils.displayName(File(it)) }
                        // A null or empty bucketName shows "Root directory" instead.
                        if (imageItem.bucketName.isNullOrEmpty()) {
                            "Root directory"
                        } else {
                            imageItem.bucketName
                        }?.let { viewHolder.folderName.text = it }
                        // The thumbnail is loaded with Glide from thumbPath with two
                        // transformations, one of them built from the device's screen density.
                        val glideRequestBuilder = imageItem.thumbPath.let {
                            com.bumptech.glide.b.d(viewHolder.thumbnail.context).n(
                                it
                            )
                                .y(
                                    g_2(),
                                    v_2(
                                        com.android.billingclient.api.a_2.b(
                                            Resources.getSystem().displayMetrics.densityDpi,
                                            160,
                                            9
                                        )
                                    )
                                )
                        }
                        glideRequestBuilder.n(2131231942).G(viewHolder.thumbnail)
                        viewHolder.date.setFormattedDateText(imageItem.date)
                        // Taps pass the dispatcher, the item, its position and kind 10 to
                        // ItemClickListener.
                        viewHolder.container.setOnClickListener(
                            ItemClickListener(
                                actionDispatcher,
                                imageItem,
                                i,
                                10
                            )
                        )
                    } catch (e: Exception) {
                        Logger.e(e)
                    } catch (e: Error) {
                        Logger.e(e)
                    }
                }
            }
        }
    }

    // bindDocument (type 0) moved back to DocListAdapter.kt.

    fun updateThumbPath(position: Int, thumb: String) {
        // The page in data and the page at the same index in PdfHelper.recentFiles both get the
        // new path, so the two lists must line up by position. The position is then stored in
        // NotificationAction.updatedPosition and the row is redrawn. Any exception is printed and
        // ends the update, so if the second lookup fails, the first page keeps the new path and
        // nothing is notified.
        try {
            val instance = this.data as ArrayList<*>
            val edit =
                instance.get(position) as EditablePage
            edit.thumbPath = (thumb)
            val recentFiles = PdfHelper.recentFiles.get(position) as EditablePage
            recentFiles.thumbPath = (thumb)
            NotificationAction.updatedPosition = position
            notifyItemChanged(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
