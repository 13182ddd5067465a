/*
 * Drives four different RecyclerView lists from one adapter: the constructor chosen fixes `type`,
 * and every override branches on it to pick the data source, the view holder built and how rows
 * are bound. Type 0 shows ImageItem rows (thumbnail, title, folder, date, lock state) from
 * `list3`, which updateList replaces wholesale. Types 1 and 2 show string options as buttons
 * tinted by membership in a LinkedHashSet. Type 4 shows URI thumbnails followed by one trailing
 * add row. Row clicks are not handled here; they are passed to handler objects built from this
 * adapter, the row data and a small integer code, and holders are built by inflating a layout and
 * checking each required child id in turn.
 */
package app.pdf.list

import app.docs.util.setFormattedDateText
import files.FileUtils
import app.logging.Logger3
import app.model.ImageItem
import app.reader.ClickHandler
import app.ui.binding.MultiStateBinding
import app.util8.ViewUtils
import app.filter.ClickHandler as FilterClickHandler
import app.merge.ui.DispatchLambda
import app.pdf3.PermissionOrRemoveAction
import databinding.ItemLanguageBinding
import pdf.AddImageViewHolder
import pdf.ImageToPdfViewHolder
import android.net.Uri
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.compose.OptionViewHolder
import app.ui.holder.ButtonViewHolder
import ads.DeferredInitializer
import com.google.android.flexbox.FlexboxLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syneza.cam.scanner.free.R

import java.io.File

// One adapter class serving several lists; the constructor used decides the behaviour through [type].
// Types 0 (pdf files), 1 (the feature sheet's options), 2 (the feedback screen's options) and 4 (image to PDF's images) are here; the other types wait in MultiViewAdapterPending.kt.
class MultiViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed by whichever constructor runs (0, 1, 2 or 4); getItemCount, getItemViewType,
     * onBindViewHolder and onCreateViewHolder all switch on it, and any value other than 0, 1 or 2
     * takes the image-list path.
     */
    val type: Int

    // Type 0: pdf files
    var adapterOnClick: Function3<Int?, Int?, String?, Unit?>? = null
    var onTouchListener: Function1<Int?, Unit?>? = null

    // Type 4: selected images plus an "add" item at the end
    var recyclerView: RecyclerView? = null
    /**
     * The caller's list object itself is stored, so the row count follows whatever that list holds
     * when the RecyclerView asks; positions 0 until size are images and position size is the add
     * row.
     */
    var imageUriList: ArrayList<Uri>? = null
    /**
     * Handed to PermissionOrRemoveAction from each image row's remove button; it is read with !!,
     * so it must be non-null before an image row binds.
     */
    var adapterListener: DispatchLambda? = null

    // Type 1: selectable options
    var options: ArrayList<String>? = null
    /**
     * Read on every bind to choose a button's colours; this class only reads it, so a button
     * recolours only when its row is rebound after the set changes.
     */
    var selectedOptions: LinkedHashSet<String>? = null
    var onOptionsChanged: Function0<*>? = null

    /**
     * Type-1 constructor; it leaves list3 and the other types' fields null, so only the type-1
     * branches can be reached safely with !!.
     */
    constructor(
        options: ArrayList<String>,
        selectedOptions: LinkedHashSet<String>,
        onSelectionChanged: Function0<*>
    ) {
        type = 1
        this.options = options
        this.selectedOptions = selectedOptions
        this.onOptionsChanged = onSelectionChanged
    }

    // Type 2: selectable options
    var itemList: List<String>? = null
    /**
     * Membership in this set decides which colours a type-2 button gets; it is only read here.
     */
    var selected: LinkedHashSet<String>? = null
    var onSelectionChanged: DeferredInitializer? = null

    /**
     * Type-0 constructor; it starts list3 empty so getItemCount returns 0 before the first
     * updateList instead of failing on !!.
     */
    constructor(
        adapterOnClick: Function3<Int?, Int?, String?, Unit?>,
        onTouchListener: Function1<Int?, Unit?>
    ) : super() {
        type = 0
        this.adapterOnClick = adapterOnClick
        this.onTouchListener = onTouchListener
        // Property initializers run before a secondary constructor's body, so this assignment is
        // not undone by list3's `= null` declared further down.
        list3 = ArrayList()
    }

    /**
     * Type-4 constructor; the RecyclerView and the image list are stored by reference.
     */
    constructor(
        recyclerView: RecyclerView,
        selectedImageList: ArrayList<Uri>,
        adapterOnClick: DispatchLambda
    ) {
        type = 4
        this.recyclerView = recyclerView
        imageUriList = selectedImageList
        adapterListener = adapterOnClick
    }

    /**
     * Type-2 constructor, the same shape as type 1 but taking a read-only List and a
     * DeferredInitializer callback.
     */
    constructor(
        options: List<String>,
        selectedOptions: LinkedHashSet<String>,
        onSelectionChanged: DeferredInitializer
    ) {
        type = 2
        this.itemList = options
        this.selected = selectedOptions
        this.onSelectionChanged = onSelectionChanged
    }

    /**
     * Rows of the type-0 list: empty after the type-0 constructor and null for every other type.
     */
    var list3: ArrayList<ImageItem>? = null
    /**
     * Swaps in the given list object and redraws every row with notifyDataSetChanged, without
     * diffing; for non-zero types nothing that getItemCount reads changes.
     */
    fun updateList(newList: ArrayList<ImageItem>) {
        list3 = newList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Each branch uses !! on the list its own constructor sets. Type 4 and any unlisted type
        // count one extra row for the add item: three images give four rows, positions 0–2 images
        // and 3 the add row.
        return when (type) {
            0 -> list3!!.size
            1 -> options!!.size
            2 -> itemList!!.size
            else -> imageUriList!!.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (type == 4) {
            // Position equal to the image count is the trailing add row (view type 1); every other
            // position is an image (view type 2). With 2 images, position 2 gives 1 and positions
            // 0 and 1 give 2.
            if (position == imageUriList!!.size) 1 else 2
        } else {
            // Other types use a single view type, so onCreateViewHolder ignores viewType for them.
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                // The cast relies on onCreateViewHolder's type-0 branch having built this holder.
                val holder1 = holder as FolderViewHolder
                val model = list3!!.get(position)
                // Listeners are set on every bind, replacing those from the row's previous item,
                // so a recycled row reports the model it now shows.
                holder1.crossIcon.setOnClickListener(
                    ClickHandler(
                        this,
                        model,
                        holder1,
                        4
                    )
                )
                (holder1.binding.tertiaryView as ImageView).setOnTouchListener(
                    CameraCallback(
                        this,
                        holder1
                    )
                )
                // Any Exception or Error thrown while filling the row is logged and swallowed, so
                // a bad item leaves the row partly filled instead of crashing the list; the
                // listeners above are already set by then.
                try {
                    // Only the value 1 shows the lock and hides the thumbnail; every other value
                    // shows the thumbnail.
                    if (model.passwordProtected == 1) {
                        ViewUtils.postVisible(holder1.lockIcon)
                        ViewUtils.postHidden(holder1.thumbnail)
                    } else {
                        ViewUtils.postGone(holder1.lockIcon)
                        ViewUtils.postVisible(holder1.thumbnail)
                    }
                    val path = model.dataPath
                    // A null dataPath passes null to setText rather than building a File.
                    holder1.title.setText(
                        if ((path != null)) FileUtils.displayName(File(path)) else null
                    )
                    val bucketName = model.bucketName
                    // Both null and empty bucket names fall back to the fixed label.
                    holder1.folderName.setText(if (bucketName.isNullOrEmpty()) "Root directory" else bucketName)

                    // The corner radius is 9 dp converted to pixels from the system density: at
                    // 480 dpi, 9 * 480 / 160 = 27 px; integer division drops fractions, so 420 dpi
                    // gives 3780 / 160 = 23 px. The placeholder shows until the image loads.
                    Glide.with(holder1.thumbnail.context)
                        .load(model.thumbPath)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(
                                9 * Resources.getSystem().displayMetrics.densityDpi / 160
                            )
                        )
                        .placeholder(R.drawable.dummy_thumb)
                        .into(holder1.thumbnail)
                    holder1.date.setFormattedDateText(model.date)
                } catch (e: Exception) {
                    Logger3.instance.e((e))
                } catch (e: Error) {
                    Logger3.instance.e((e))
                }
            }
            1 -> {
                val holder1 = holder as OptionViewHolder
                // Each row is one option string; its text, colours and click handler are all
                // rebuilt on every bind.
                val option: String = options!!.get(position)

                val btn = holder1.button
                val context: Context = btn.getContext()

                btn.setText(option)

                // The unselected background is a fixed literal colour, while the other three
                // colours come from resources through the button's context.
                val unselectedBackground: Int = Color.parseColor("#F0F1F3")
                val selectedBackground: Int =
                    ContextCompat.getColor(context, R.color.permission_bg)
                val unSelectedText: Int =
                    ContextCompat.getColor(context, R.color.new_home_text_color)
                val selectedText: Int = ContextCompat.getColor(context, android.R.color.white)

                // Selection is looked up by string value, so duplicate option strings share one
                // selected state.
                val isSelected = (selectedOptions)!!.contains(option)
                if (isSelected) {
                    // A single-colour ColorStateList gives every button state, pressed included,
                    // the same tint.
                    btn.setBackgroundTintList(ColorStateList.valueOf(selectedBackground))
                    btn.setTextColor(selectedText)
                } else {
                    btn.setBackgroundTintList(ColorStateList.valueOf(unselectedBackground))
                    btn.setTextColor(unSelectedText)
                }

                // The handler receives this adapter, the option, its bind-time position and code
                // 4; the type-2 branch uses the same class with code 5.
                btn.setOnClickListener(
                    ItemClickListener(
                        this,
                        option,
                        position,
                        4
                    )
                )
            }

            2 -> {
                // Same colouring logic as type 1, but over itemList and selected, with a
                // ButtonViewHolder.
                val holder1 = holder as ButtonViewHolder
                val item: String = itemList!!.get(position)

                val btn = holder1.button
                val context: Context = btn.getContext()

                btn.setText(item)
                val unselectedBackground: Int = Color.parseColor("#F0F1F3")
                val selectedBackground: Int =
                    ContextCompat.getColor(context, R.color.permission_bg)
                val unSelectedText: Int =
                    ContextCompat.getColor(context, R.color.new_home_text_color)
                val selectedText: Int = ContextCompat.getColor(context, android.R.color.white)
                // Looked up by string value, as in type 1.
                val isSelected = (selected)!!.contains(item)
                if (isSelected) {
                    btn.setBackgroundTintList(ColorStateList.valueOf(selectedBackground))
                    btn.setTextColor(selectedText)
                } else {
                    btn.setBackgroundTintList(ColorStateList.valueOf(unselectedBackground))
                    btn.setTextColor(unSelectedText)
                }

                btn.setOnClickListener(
                    ItemClickListener(
                        this,
                        item,
                        position,
                        5
                    )
                )
            }

            else -> {
                // The trailing add row binds only its click: FilterClickHandler with this adapter,
                // its position (equal to the image count) and code 8; the is-check skips binding
                // if a different holder arrives.
                if (position == imageUriList!!.size) {
                    if (holder is AddImageViewHolder) {
                        holder.itemView.setOnClickListener(
                            FilterClickHandler(
                                this,
                                position,
                                8
                            )
                        )
                    }
                } else {
                    val uri = imageUriList!!.get(position)
                    if (holder is ImageToPdfViewHolder) {
                        val thumb = holder.thumbnail
                        // Read with !!, so an image row cannot bind unless the type-4 constructor
                        // supplied a listener.
                        val removeHandler: DispatchLambda = adapterListener!!

                        try {
                            // The counter is 1-based: the image at position 0 shows "1".
                            holder.counterText.setText((position + 1).toString())
                            // Unlike the file list there is no placeholder, and the radius is 12
                            // dp in pixels: 12 * 480 / 160 = 36 px at 480 dpi.
                            Glide.with(thumb.getContext())
                                .load(uri)
                                .transform(
                                    CenterCrop(),
                                    RoundedCorners(
                                        12 * Resources.getSystem().displayMetrics.densityDpi / 160
                                    )
                                )
                                .into(thumb)
                            // The remove action captures the position from this bind and code 1;
                            // each tap builds a new PermissionOrRemoveAction and invokes it.
                            ViewUtils.setOnClick(
                                holder.removeButton,
                                { PermissionOrRemoveAction(
                                    removeHandler,
                                    position,
                                    1
                                ).invoke() }
                            )
                        } catch (e: Exception) {
                            // Binding errors are logged, and the row stays as far as it got.
                            Logger3.instance.e((e))
                        } catch (e: Error) {
                            Logger3.instance.e((e))
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                // The layout and child ids are raw resource integers; each child is looked up in
                // turn and missingId is moved to the id about to be checked, so the exception
                // names the first absent view.
                val view = LayoutInflater.from(parent.context).inflate(2131558684, parent, false)
                // Id reported when a required child view is missing
                var missingId = 2131362583
                if ((ViewBindings.findChildViewById(view, 2131362583) as ImageView?) != null) {
                    missingId = 2131362584
                    val firstText = ViewBindings.findChildViewById(view, 2131362584) as TextView?
                    if (firstText != null) {
                        missingId = 2131362585
                        val firstImage = ViewBindings.findChildViewById(view, 2131362585) as ImageView?
                        if (firstImage != null) {
                            missingId = 2131362586
                            val secondText = ViewBindings.findChildViewById(view, 2131362586) as TextView?
                            if (secondText != null) {
                                missingId = 2131362587
                                val secondImage = ViewBindings.findChildViewById(view, 2131362587) as ImageView?
                                if (secondImage != null) {
                                    missingId = 2131362588
                                    if ((ViewBindings.findChildViewById(view, 2131362588) as ConstraintLayout?) != null) {
                                        missingId = 2131362589
                                        val thirdImage = ViewBindings.findChildViewById(view, 2131362589) as ImageView?
                                        if (thirdImage != null) {
                                            missingId = 2131362590
                                            val thirdText = ViewBindings.findChildViewById(view, 2131362590) as TextView?
                                            if (thirdText != null) {
                                                missingId = 2131362751
                                                val plainView = ViewBindings.findChildViewById<View>(view, 2131362751)
                                                if (plainView != null) {
                                                    missingId = 2131363192
                                                    val fourthImage = ViewBindings.findChildViewById(view, 2131363192) as ImageView?
                                                    if (fourthImage != null) {
                                                        // The root view must be a CardView; any other root
                                                        // type throws ClassCastException here.
                                                        val card = view as CardView
                                                        // The checks on the first ImageView and the
                                                        // ConstraintLayout only require those views to
                                                        // exist; the binding receives the CardView root and
                                                        // the seven other children in this order.
                                                        val binding = MultiStateBinding(
                                                            card, firstText, firstImage, secondText, secondImage,
                                                            thirdImage, thirdText, plainView, fourthImage
                                                        )
                                                        return FolderViewHolder(binding)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached whenever any lookup returned null; getResourceName turns missingId into
                // its resource name for the message.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            1 -> {
                // Wrap-content Flexbox layout params let the buttons flow and wrap in a
                // FlexboxLayoutManager; they replace the params set by inflate.
                val layoutParams: ViewGroup.MarginLayoutParams =
                    FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // setMargins takes pixels, so this is 12 px on every side regardless of density.
                layoutParams.setMargins(12, 12, 12, 12)
                val view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_compose_option, parent, false)
                view.setLayoutParams(layoutParams)
                return OptionViewHolder(view)
            }

            2 -> {
                val params: ViewGroup.MarginLayoutParams = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Type-2 spacing in pixels: none on the left, 24 on the right and 12 above and
                // below.
                params.setMargins(0, 12, 24, 12)
                val button = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_button_inspector, parent, false)
                button.setLayoutParams(params)
                return ButtonViewHolder(button)
            }

            else -> {
                // Id reported when a required child view is missing
                var missingId = 2131361902
                // viewType 1 is the add row from getItemViewType; any other value builds an image
                // row.
                if (viewType == 1) {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.item_adapter_photo_to_pdf_add,
                        (parent),
                        false
                    )
                    if ((ViewBindings.findChildViewById(view, 2131361901) as ImageView?) != null) {
                        if ((ViewBindings.findChildViewById(view, 2131361902) as TextView?) != null) {
                            // The root must be a LinearLayout for AddImageViewHolder.
                            val layout = view as LinearLayout
                            val holder: RecyclerView.ViewHolder = AddImageViewHolder(layout)

                            return holder
                        }
                    } else {
                        // missingId starts at the second id, so it only needs changing when the
                        // first child is the absent one.
                        missingId = 2131361901
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                } else {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_item_image_pdf,
                        (parent),
                        false
                    )
                    // Both layouts are checked for the same two ids first; the image layout then
                    // needs four more children.
                    if ((ViewBindings.findChildViewById(view, 2131361901) as ImageView?) != null) {
                        if ((ViewBindings.findChildViewById(view, 2131361902) as TextView?) != null) {
                            missingId = 2131362791
                            val plainView: View? = ViewBindings.findChildViewById(view, 2131362791)
                            if (plainView != null) {
                                missingId = 2131362792
                                val textView = ViewBindings.findChildViewById(view, 2131362792) as TextView?
                                if (textView != null) {
                                    missingId = 2131362793
                                    val firstImage = ViewBindings.findChildViewById(view, 2131362793) as ImageView?
                                    if (firstImage != null) {
                                        missingId = 2131362794
                                        val secondImage = ViewBindings.findChildViewById(view, 2131362794) as ImageView?
                                        if (secondImage != null) {
                                            // The root is cast to ConstraintLayout and wrapped
                                            // with four of the checked children; the first two
                                            // checks only require their views to exist.
                                            val layout = view as ConstraintLayout
                                            val binding = ItemLanguageBinding(
                                                layout, plainView, textView, firstImage, secondImage
                                            )
                                            val holder: RecyclerView.ViewHolder = ImageToPdfViewHolder(binding)

                                            return holder
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        missingId = 2131361901
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                }
            }
        }
    }
}
