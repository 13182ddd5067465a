/*
 * Rows are built, counted and bound according to type, and getItemCount, onCreateViewHolder and
 * onBindViewHolder each switch on it, so a type needs a case in all three. Type 0 shows ImageItem
 * rows that updateList sets. Each row has a cross icon wired to ClickHandler with code 4, a drag
 * handle whose touch goes through CameraCallback to onTouchListener, a lock or thumbnail state, a
 * title, a folder name, a date and a rounded Glide thumbnail. Type 3 shows titles from list, each
 * with an icon from iconList, and binds only while its HomeActivity is still alive.
 */
package app.pdf.list

import app.binding.IndexedBinding
import app.compose.OptionViewHolder
import app.cropping.BindingViewHolder
import app.docs.util.isRtlLayout
import app.docs.util.setFormattedDateText
import files.FileUtils
import app.filter.ClickHandler as FilterClickHandler
import app.flexbox.FlexboxLayoutParams
import app.language.ItemLanguageBinding
import app.logging.Logger3
import app.merge.ui.DispatchLambda
import app.model.ImageItem
import app.pdf3.PermissionOrRemoveAction
import app.reader.ClickHandler
import app.scanner.reminder.AppUtils
import app.tasks.ActionRunner
import app.ui.binding.DispatchWrapper
import app.ui.binding.MultiStateBinding
import app.ui.holder.ButtonViewHolder
import app.util8.ViewUtils
import androidx.viewbinding.ViewBindings
import ads.DeferredInitializer
import pdf.AddImageViewHolder
import pdf.ImageToPdfViewHolder

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

import java.io.File

// One adapter class serving several lists; the constructor used decides the behaviour through [type].
class MultiViewAdapterPending : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is set once by the constructor: 0 from the two-callback constructor and 3 from the list
     * constructor. A type with no case here counts zero items, and onCreateViewHolder throws for
     * it.
     */
    val type: Int

    // Type 3: titles with icons
    val list: List<*>?
    val iconList: List<*>?
    var context: HomeActivity? = null

    // Type 1: selectable options
    var options: ArrayList<String>? = null
    /**
     * A LinkedHashSet keeps each option only once, in the order it was added.
     */
    var selectedOptions: LinkedHashSet<String>? = null
    var onOptionsChanged: ActionRunner? = null

    // Type 0: pdf files
    var adapterOnClick: Function3<Int?, Int?, String?, Unit?>? = null
    /**
     * CameraCallback calls this on touch down and passes the row's holder as the argument.
     */
    var onTouchListener: Function1<Int?, Unit?>? = null


    /**
     * list3 starts empty, so getItemCount returns 0 until updateList supplies rows, and its !!
     * does not fail.
     */
    constructor(
        adapterOnClick: Function3<Int?, Int?, String?, Unit?>,
        onTouchListener: Function1<Int?, Unit?>
    ) : super() {
        type = 0
        list = null
        iconList = null
        this.adapterOnClick = adapterOnClick
        this.onTouchListener = onTouchListener
        list3 = ArrayList()
    }

    /**
     * The activity is kept so that binding can stop once the activity is finishing or destroyed,
     * and can read its layout direction.
     */
    constructor(list: List<*>, iconList: List<*>, context: HomeActivity) {
        type = 3
        this.list = list
        this.iconList = iconList
        this.context = context
    }

    // Type 1's constructor is in MultiViewAdapter.kt.

    // Type 2's constructor is in MultiViewAdapter.kt.


    var list3: ArrayList<ImageItem>? = null
    /**
     * The list is stored by reference, not copied, and every row is redrawn. Changes made to
     * newList later show only after another notify.
     */
    fun updateList(newList: ArrayList<ImageItem>) {
        list3 = newList
        notifyDataSetChanged()
    }

    /**
     * Each type counts its own list. The !! means type 1 needs options set, and type 3 needs list,
     * before the RecyclerView asks for a count.
     */
    override fun getItemCount(): Int {
        return when (type) {
            0 -> list3!!.size
            1 -> options!!.size
            3 -> list!!.size
            else -> 0 // type 4 is in MultiViewAdapter.kt
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val holder1 = holder as FolderViewHolder
                val model = list3!!.get(position)
                // The click and touch listeners are set again on every bind, so a recycled holder
                // acts on its current model, not the one it showed before.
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
                // A failure while filling the row is logged and leaves the row partly bound
                // instead of crashing the list. Error is caught as well as Exception.
                try {
                    // A passwordProtected value of 1 shows the lock icon and hides the thumbnail.
                    // Any other value removes the lock icon and shows the thumbnail.
                    if (model.passwordProtected == 1) {
                        ViewUtils.postVisible(holder1.lockIcon)
                        ViewUtils.postHidden(holder1.thumbnail)
                    } else {
                        ViewUtils.postGone(holder1.lockIcon)
                        ViewUtils.postVisible(holder1.thumbnail)
                    }
                    val path = model.dataPath
                    // A null dataPath clears the title.
                    holder1.title.setText(
                        if ((path != null)) FileUtils.displayName(File(path)) else null
                    )
                    val bucketName = model.bucketName
                    // A missing or empty bucket name is shown as "Root directory".
                    holder1.folderName.setText(if (bucketName.isNullOrEmpty()) "Root directory" else bucketName)

                    Glide.with(holder1.thumbnail.context)
                        .load(model.thumbPath)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(
                                com.android.billingclient.api.a_2.b(
                                    Resources.getSystem().displayMetrics.densityDpi,
                                    160,
                                    9
                                )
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

            // Type 1 is in MultiViewAdapter.kt.
            // Type 2 is in MultiViewAdapter.kt.
            3 -> {
                val holder1 = holder as BindingViewHolder
                var iconRes: Int
                try {
                    // The title is set before the icon is looked up. A cast or index failure after
                    // that returns with the row showing only its title.
                    val title = list!!.get(position) as String
                    (holder1.binding.extra as TextView).setText(title)
                    // The icon index wraps with modulo. With 3 icons, the fifth title (position 4)
                    // takes the second icon, because 4 % 3 = 1. An empty iconList throws here and
                    // the row keeps only its title.
                    iconRes = (iconList!!.get(position % iconList.size) as Number).toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }

                // With no activity, or once it is finishing or destroyed, the icon step is
                // skipped.
                val activity = context ?: return
                val activityValid: Boolean
                val isRtl: Boolean
                try {
                    activityValid = !(activity.isDestroyed() || activity.isFinishing())
                    if (!activityValid) return
                    isRtl = activity.isRtlLayout()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }

                val binding = holder1.binding
                try {
                    // RTL layouts go through AppUtils.setLeftDrawable. Other layouts set the
                    // drawable as the left compound drawable, and a drawable that cannot be loaded
                    // leaves the text without an icon.
                    if (isRtl) {
                        AppUtils.setLeftDrawable(binding.extra as TextView, iconRes)
                    } else {
                        val textView = binding.extra as TextView
                        val drawable =
                            ContextCompat.getDrawable(textView.getContext(), iconRes)
                        if (drawable != null) {
                            textView
                                .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {} // type 4 is in MultiViewAdapter.kt
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 0 or 3 throws IllegalStateException here.
        when (type) {
            0 -> {
                // The required children are looked up in a fixed order, and the first one that is
                // absent stops the chain. The id last written to missingId is the one named in the
                // thrown exception.
                val view = com.google.android.gms.internal.mlkit_common.a_2.d(parent, 2131558684, parent, false)
                // Id reported when a required child view is missing
                var missingId = 2131362583
                // This first lookup, and the later ConstraintLayout lookup, only check that the
                // view is present. Neither view is passed to the binding.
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
                                                val plainView = ViewBindings.findChildViewById(view, 2131362751)
                                                if (plainView != null) {
                                                    missingId = 2131363192
                                                    val fourthImage = ViewBindings.findChildViewById(view, 2131363192) as ImageView?
                                                    if (fourthImage != null) {
                                                        // The root must be a CardView, or this cast throws.
                                                        val card = view as CardView
                                                        val binding = MultiStateBinding(
                                                            card, firstText, firstImage, secondText, secondImage,
                                                            thirdImage, thirdText, plainView, fourthImage
                                                        )
                                                        // onBindViewHolder casts to FolderViewHolder for
                                                        // type 0, so this must stay the holder type.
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
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            // Type 2 is in MultiViewAdapter.kt.
            3 -> {
                // Type 3 rows need only the title view. If it is absent, creation throws with its
                // resource name.
                val view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_stamp_category, parent, false)
                val title = ViewBindings.findChildViewById(view, 2131364430) as TextView?
                if (title == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131364430)
                    )
                }
                val layout = view as ConstraintLayout
                // onBindViewHolder later reads binding.extra as a TextView to set the title and
                // the icon.
                val holder: RecyclerView.ViewHolder = BindingViewHolder(
                    IndexedBinding(12, layout, title)
                )

                return holder
            }

            else -> throw IllegalStateException("type 4 is in MultiViewAdapter.kt")
        }
    }
}
