/*
 * Wraps five untyped slots whose meaning depends on an integer kind, and exposes them as a view
 * binding. The binding factories look up required child views by resource ID in a fixed order,
 * fail on the first one absent, and pack the found views into slots through constructors that each
 * place their arguments differently. A Layout holder splits the text into paragraph end offsets
 * and computes each paragraph's Bidi lazily. A base-path holder builds video cache directories on
 * demand, and the kind-30 holder updates an album picker. Readers must use the same slot layout
 * that the constructor that built the instance used.
 */
package watermark.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.Layout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.hm.admanagerx.RemoteConfigHelper
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import gallerydata.MediaAlbum
import galleryui.AlbumsCursorAdapter
import java.io.File
import java.io.IOException
import java.text.Bidi
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.Optional
import java.util.concurrent.Executor
import kotlin.reflect.KClass
import kotlinx.coroutines.launch

// Serves several unrelated roles (view bindings, text layout, cache dirs, builders, ad listener);
// the role is chosen by [kind] and decides what the five slots hold.
class AppBindings : ViewBinding {

    /**
     * Picks the cast that getRoot applies to primary. Constructors here set it to 5, 11, 18 to 25
     * or 30, or take it as an argument.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Layout holder: a BooleanArray that marks paragraphs whose Bidi is already cached. Path
     * holder: the cached splash directory path.
     */
    @JvmField
    var quaternary: Any? = null

    /**
     * Layout holder: the reusable char buffer for paragraph text. Path holder: the cached default
     * video directory path.
     */
    @JvmField
    var quinary: Any? = null

    /**
     * Root view, Layout, base directory path or album adapter, depending on kind; getRoot always
     * returns this slot.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Layout holder: the ascending list of exclusive paragraph end offsets. Path holder: the
     * cached reward directory path.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Layout holder: the per-paragraph Bidi cache, where null means no Bidi is needed or none has
     * been computed yet.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Sets only kind; every slot stays null until a caller assigns it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The gallery's album dialog (kind 30): the screen then sets the album adapter (primary), the
     * title (secondary), the dialog (tertiary), the album list (quaternary) and the screen itself
     * as the album listener (quinary); [selectAlbum] reads them.
     */
    constructor(context: Context) {
        this.kind = 30
    }

    companion object {


        /**
         * Requires seven views and keeps four, built as kind 15 with primary and quaternary both
         * set to the root, tertiary to the group, quinary to the animation view and secondary to
         * the last label.
         */
        @JvmStatic
        fun bindAnimationLayout(view: View): AppBindings {
            // Always holds the ID being checked, so the failure message names the first required
            // view that was not found.
            var id = 2131361932
            val group = ViewBindings.findChildViewById<Group>(view, 2131361932)
            if (group != null) {
                // The cast runs before the remaining lookups, so a root of another type throws
                // ClassCastException instead of the missing-view error.
                val root = view as ConstraintLayout
                id = 2131362157
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362157) != null) {
                    id = 2131362796
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131362796) != null) {
                        id = 2131363731
                        val animationView = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131363731)
                        if (animationView != null) {
                            id = 2131364192
                            if (ViewBindings.findChildViewById<TextView>(view, 2131364192) != null) {
                                id = 2131364425
                                if (ViewBindings.findChildViewById<TextView>(view, 2131364425) != null) {
                                    id = 2131364474
                                    val label = ViewBindings.findChildViewById<TextView>(view, 2131364474)
                                    if (label != null) {
                                        return AppBindings(root, group, root, animationView, label, 15)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Builds the message from the resource's full name rather than the raw integer ID.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        /**
         * Kind 20: the three icons land in tertiary, quaternary and quinary in lookup order, and
         * the label lands in secondary.
         */
        @JvmStatic
        fun bindIconRow(view: View): AppBindings {
            var id = 2131362884
            val firstIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362884)
            if (firstIcon != null) {
                id = 2131362903
                val secondIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362903)
                if (secondIcon != null) {
                    id = 2131362935
                    val thirdIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362935)
                    if (thirdIcon != null) {
                        id = 2131363982
                        val label = ViewBindings.findChildViewById<TextView>(view, 2131363982)
                        if (label != null) {
                            return AppBindings(view as LinearLayout, firstIcon, secondIcon, thirdIcon, label, 20)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        /**
         * Kind 21 through the two-label constructor: the container goes to quaternary, the icon to
         * quinary, and the labels to secondary and tertiary; two checked views are not kept.
         */
        @JvmStatic
        fun bindDetailRow(view: View): AppBindings {
            var id = 2131362067
            val container = ViewBindings.findChildViewById<LinearLayout>(view, 2131362067)
            if (container != null) {
                id = 2131362752
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362752) != null) {
                    id = 2131362905
                    val icon = ViewBindings.findChildViewById<ImageView>(view, 2131362905)
                    if (icon != null) {
                        id = 2131364175
                        if (ViewBindings.findChildViewById<TextView>(view, 2131364175) != null) {
                            id = 2131363988
                            val firstLabel = ViewBindings.findChildViewById<TextView>(view, 2131363988)
                            if (firstLabel != null) {
                                id = 2131363989
                                val secondLabel = ViewBindings.findChildViewById<TextView>(view, 2131363989)
                                if (secondLabel != null) {
                                    return AppBindings(view as LinearLayout, container, icon, firstLabel, secondLabel, 21)
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        /**
         * The five-argument call resolves to the kind-24 constructor, so the container ends up in
         * quinary and the labels in secondary, tertiary and quaternary.
         */
        @JvmStatic
        fun bindTextPanel(view: View): AppBindings {
            var id = 2131363173
            val container = ViewBindings.findChildViewById<LinearLayout>(view, 2131363173)
            if (container != null) {
                id = 2131364487
                val firstLabel = ViewBindings.findChildViewById<TextView>(view, 2131364487)
                if (firstLabel != null) {
                    id = 2131364488
                    val secondLabel = ViewBindings.findChildViewById<TextView>(view, 2131364488)
                    if (secondLabel != null) {
                        id = 2131364494
                        val thirdLabel = ViewBindings.findChildViewById<TextView>(view, 2131364494)
                        if (thirdLabel != null) {
                            return AppBindings(view as ConstraintLayout, container, firstLabel, secondLabel, thirdLabel)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        /**
         * EditText and ImageView fit no typed constructor together, so the all-Any overload is
         * used: icons go to secondary and tertiary, the input to quaternary and the clear icon to
         * quinary, with kind 25.
         */
        @JvmStatic
        fun bindSearchToolbar(view: View): AppBindings {
            var id = 2131361962
            val firstIcon = ViewBindings.findChildViewById<ImageView>(view, 2131361962)
            if (firstIcon != null) {
                id = 2131362323
                val secondIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362323)
                if (secondIcon != null) {
                    id = 2131363644
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363644) != null) {
                        id = 2131363645
                        val input = ViewBindings.findChildViewById<EditText>(view, 2131363645)
                        if (input != null) {
                            id = 2131363646
                            val clearIcon = ViewBindings.findChildViewById<ImageView>(view, 2131363646)
                            if (clearIcon != null) {
                                return AppBindings(view as Toolbar, firstIcon, secondIcon, input, clearIcon, 25)
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }


        @JvmStatic
        fun inflateInputDialog(inflater: LayoutInflater): AppBindings {
            // Inflates without a parent and without attaching, so the caller decides where the
            // root goes.
            val view = inflater.inflate(2131558548, null, false)
            var id = 2131362030
            val firstButton = ViewBindings.findChildViewById<TextView>(view, 2131362030)
            if (firstButton != null) {
                id = 2131362051
                val secondButton = ViewBindings.findChildViewById<TextView>(view, 2131362051)
                if (secondButton != null) {
                    id = 2131362325
                    val closeIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362325)
                    if (closeIcon != null) {
                        id = 2131362481
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362481) != null) {
                            id = 2131362653
                            val input = ViewBindings.findChildViewById<EditText>(view, 2131362653)
                            if (input != null) {
                                id = 2131363223
                                if (ViewBindings.findChildViewById<TextView>(view, 2131363223) != null) {
                                    // The casts to Any select the positional constructor: buttons
                                    // go to secondary and tertiary, the close icon to quaternary
                                    // and the input to quinary, with kind 18.
                                    return AppBindings(
                                        (view as ConstraintLayout) as Any, firstButton as Any, secondButton as Any,
                                        closeIcon as Any, input as Any, 18
                                    )
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        /**
         * Checks eleven views but keeps only title, options container, icon and footer, through
         * the kind-19 constructor.
         */
        @JvmStatic
        fun inflateOptionsDialog(inflater: LayoutInflater): AppBindings {
            val view = inflater.inflate(2131558608, null, false)
            var id = 2131362079
            val title = ViewBindings.findChildViewById<TextView>(view, 2131362079)
            if (title != null) {
                id = 2131362080
                val options = ViewBindings.findChildViewById<LinearLayout>(view, 2131362080)
                if (options != null) {
                    id = 2131362224
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362224) != null) {
                        id = 2131363053
                        val icon = ViewBindings.findChildViewById<ImageView>(view, 2131363053)
                        if (icon != null) {
                            id = 2131363054
                            if (ViewBindings.findChildViewById<ImageView>(view, 2131363054) != null) {
                                id = 2131363169
                                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131363169) != null) {
                                    id = 2131364369
                                    if (ViewBindings.findChildViewById<TextView>(view, 2131364369) != null) {
                                        id = 2131364370
                                        if (ViewBindings.findChildViewById<TextView>(view, 2131364370) != null) {
                                            id = 2131364371
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131364371) != null) {
                                                id = 2131364372
                                                if (ViewBindings.findChildViewById<TextView>(view, 2131364372) != null) {
                                                    id = 2131364373
                                                    val footer = ViewBindings.findChildViewById<TextView>(view, 2131364373)
                                                    if (footer != null) {
                                                        return AppBindings(view as ConstraintLayout, title, options, icon, footer)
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
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    }

    // Walks back from end while the preceding character is whitespace.
    fun trimTrailingWhitespace(end: Int, start: Int): Int {
        // The result never drops below start. For example, the text "ab  " with end 4 and start 0
        // returns 2.
        var offset = end
        while (offset > start) {
            val ch = (primary as Layout).text[offset - 1]
            // Counts as whitespace: space, newline, U+1680, U+2000 through U+200A except the
            // non-breaking U+2007, U+205F and U+3000. Tab and other control characters stop the
            // walk.
            if (ch != ' ' && ch != '\n' && ch != '\u1680' && (ch < '\u2000' || ch > '\u200a' || ch == '\u2007')
                && ch != '\u205f' && ch != '\u3000'
            ) {
                return offset
            }
            offset--
        }
        return offset
    }

    /**
     * Joins the base path in primary with a fixed child name, caches the result in quaternary and
     * creates the directory only on the first call; later calls return the cached string without
     * touching the filesystem.
     */
    fun splashVideoDir(): String {
        if ((quaternary as String?) == null) {
            quaternary = "${primary as String?}${File.separator}video_splash"
            val file = File(quaternary as String)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return quaternary as String
    }

    /**
     * Does nothing unless the adapter in primary has a cursor and the position exists in it. An
     * out-of-range position leaves the title and the checked album unchanged.
     */
    fun selectAlbum(context: Context, position: Int) {
        val adapter = primary as AlbumsCursorAdapter?
        if (adapter != null && adapter.cursor != null) {
            val cursor = (primary as AlbumsCursorAdapter).cursor
            if (cursor.moveToPosition(position)) {
                val album = MediaAlbum.fromCursor(cursor)
                val label = secondary as TextView?
                if (label != null) {
                    // The all-albums entry shows a fixed string resource instead of its own name.
                    label.text = if (album.isAll()) context.getString(2131951686) else album.displayName
                }
                val albumsAdapter = primary as AlbumsCursorAdapter
                // Marking the album as checked and notifying the adapter redraws every row, so the
                // previous check mark clears.
                albumsAdapter.checkedAlbumId = album.id
                albumsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Same lazy build-and-create pattern as the splash directory, cached in secondary.
     */
    fun rewardVideoDir(): String {
        if ((secondary as String?) == null) {
            secondary = "${primary as String?}${File.separator}video_reward_full"
            val file = File(secondary as String)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return secondary as String
    }





    /**
     * Every branch returns primary; kind only decides the expected view type, and an unlisted kind
     * is treated as a ConstraintLayout. A mismatch throws ClassCastException.
     */
    override fun getRoot(): View {
        return when (kind) {
            0 -> primary as ConstraintLayout
            12 -> primary as ScrollView
            13 -> primary as ConstraintLayout
            14 -> primary as ConstraintLayout
            15 -> primary as ConstraintLayout
            16 -> primary as ConstraintLayout
            17 -> primary as ConstraintLayout
            18 -> primary as ConstraintLayout
            19 -> primary as ConstraintLayout
            20 -> primary as LinearLayout
            21 -> primary as LinearLayout
            22 -> primary as FrameLayout
            23 -> primary as ShimmerFrameLayout
            24 -> primary as ConstraintLayout
            25 -> primary as Toolbar
            else -> primary as ConstraintLayout
        }
    }




    // Computes the Bidi for a paragraph once and caches it; the char buffer is reused when free.
    fun paragraphBidi(paragraphIndex: Int): Bidi? {
        val computed = quaternary as BooleanArray
        // Cached entries are returned even when null, so a paragraph that needs no Bidi is scanned
        // only once.
        val isComputed = computed[paragraphIndex]
        val bidis = tertiary as ArrayList<Bidi?>
        if (isComputed) {
            return bidis[paragraphIndex]
        }
        val paragraphEnds = secondary as ArrayList<Int>
        val start: Int
        if (paragraphIndex == 0) {
            start = 0
        } else {
            // Paragraph i spans from the previous end to its own end; with ends [4, 9], paragraph
            // 1 covers offsets 4 to 9, so its length is 5.
            start = paragraphEnds[paragraphIndex - 1]
        }
        val end = paragraphEnds[paragraphIndex]
        val length = end - start
        val buffer = quinary as CharArray?
        var chars: CharArray? = if (buffer == null || buffer.size < length) CharArray(length) else buffer
        val layout = primary as Layout
        TextUtils.getChars(layout.text, start, end, chars, 0)
        var bidi: Bidi?
        if (Bidi.requiresBidi(chars, 0, length)) {
            // Runs the analysis right-to-left when the paragraph's first line reports direction
            // -1, otherwise left-to-right.
            val flags = if (layout.getParagraphDirection(layout.getLineForOffset(paragraphStart(paragraphIndex))) == -1) 1 else 0
            bidi = Bidi(chars, 0, null, 0, length, flags)
            // A single run means uniform direction, so it is stored as null and callers can use
            // plain layout positions.
            if (bidi.runCount == 1) {
                bidi = null
            }
        } else {
            bidi = null
        }
        bidis[paragraphIndex] = bidi
        computed[paragraphIndex] = true
        // Once a kept Bidi was built from a buffer, that buffer is not handed to later paragraphs.
        // If the cached buffer was used, the cache is cleared; if a fresh array was used, the old
        // cache stays.
        if (bidi != null) {
            val current = quinary as CharArray?
            if (chars === current) {
                chars = null
            } else {
                chars = current
            }
        }
        // When no Bidi is kept, the array just filled, possibly a larger new one, becomes the
        // cached buffer.
        quinary = chars
        return bidi
    }











    /**
     * Clamps the offset to the end of its line before asking for a horizontal position, then
     * returns the primary or secondary horizontal depending on the flag.
     */
    fun horizontalAt(offset: Int, usePrimary: Boolean): Float {
        val layout = primary as Layout
        var clamped = offset
        val lineEnd = layout.getLineEnd(layout.getLineForOffset(offset))
        if (clamped > lineEnd) {
            clamped = lineEnd
        }
        if (usePrimary) {
            return layout.getPrimaryHorizontal(clamped)
        }
        return layout.getSecondaryHorizontal(clamped)
    }


    fun paragraphIndexForOffset(offset: Int, upstream: Boolean): Int {
        val paragraphEnds = secondary as ArrayList<Int>
        // Ends are exclusive, so an exact match means the offset starts the next paragraph, and a
        // miss gives the first end above it. With ends [4, 9, 12], offset 2 gives 0 and offset 4
        // gives 1.
        var index = paragraphEnds.binarySearch(offset)
        if (index < 0) {
            index = -(index + 1)
        } else {
            index++
        }
        // Only an exact boundary is affected: with upstream set, offset 4 maps back to paragraph
        // 0. Offset 12, the text length, gives 3 without upstream and 2 with it.
        if (upstream && index > 0) {
            val previous = index - 1
            if (offset == paragraphEnds[previous]) {
                return previous
            }
        }
        return index
    }

    /**
     * Returns 0 for the first paragraph and the previous paragraph's end for the others, matching
     * the spans paragraphBidi uses.
     */
    fun paragraphStart(paragraphIndex: Int): Int {
        if (paragraphIndex == 0) {
            return 0
        }
        return (secondary as ArrayList<Int>)[paragraphIndex - 1]
    }


    /**
     * Same lazy build-and-create pattern, cached in quinary.
     */
    fun defaultVideoDir(): String {
        if ((quinary as String?) == null) {
            quinary = "${primary as String?}${File.separator}video_default"
            val file = File(quinary as String)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return quinary as String
    }

    /**
     * Stores the root in primary, first in tertiary, second in quaternary, the image in quinary
     * and the label in secondary.
     */
    constructor(root: ViewGroup, first: View, second: View, image: ImageView, label: TextView, kind: Int) {
        this.kind = kind
        primary = root
        tertiary = first
        quaternary = second
        quinary = image
        secondary = label
    }

    /**
     * Stores the root in primary, the views in quaternary and quinary, and the two labels in
     * secondary and tertiary.
     */
    constructor(root: ViewGroup, first: View, second: View, label: TextView, secondLabel: TextView, kind: Int) {
        this.kind = kind
        primary = root
        quaternary = first
        quinary = second
        secondary = label
        tertiary = secondLabel
    }

    /**
     * Stores the root in primary, first in tertiary, the image in quaternary, the label in
     * secondary and the container in quinary.
     */
    constructor(root: ViewGroup, first: Any?, image: ImageView, label: TextView, container: ViewGroup, kind: Int) {
        this.kind = kind
        primary = root
        tertiary = first
        quaternary = image
        secondary = label
        quinary = container
    }

    /**
     * Assigns the arguments in order from primary to quinary with no type checks.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
        quaternary = fourth
        quinary = fifth
    }


    /**
     * Kind 5: stores the five maps in argument order from primary to quinary.
     */
    constructor(
        class2ContextualFactory: Map<*, *>,
        polyBase2Serializers: Map<*, *>,
        polyBase2DefaultSerializerProvider: Map<*, *>,
        polyBase2NamedSerializers: Map<*, *>,
        polyBase2DefaultDeserializerProvider: Map<*, *>
    ) {
        kind = 5
        primary = class2ContextualFactory
        secondary = polyBase2Serializers
        tertiary = polyBase2DefaultSerializerProvider
        quaternary = polyBase2NamedSerializers
        quinary = polyBase2DefaultDeserializerProvider
    }

    /**
     * Kind 11: the text is read through the layout on every access, so paragraphs reflect the text
     * as it is at construction time.
     */
    constructor(layout: Layout) {
        kind = 11
        primary = layout
        // End offset of every paragraph, each one just past its '\n'
        val paragraphEnds = ArrayList<Int>()
        var index = 0
        var end = 0
        // For "ab\ncd" the ends are [3, 5]. For "ab\n" the list is [3], with no empty trailing
        // paragraph. For empty text the list is [0], one empty paragraph.
        do {
            end = (primary as Layout).text.indexOf('\n', end)
            if (end < 0) {
                end = (primary as Layout).text.length
            } else {
                end++
            }
            paragraphEnds.add(end)
        } while (end < (primary as Layout).text.length)
        secondary = paragraphEnds
        val size = paragraphEnds.size
        val bidis = ArrayList<Bidi?>(size)
        // Prefilled with nulls so paragraphBidi can set any index directly.
        while (index < size) {
            bidis.add(null)
            index++
        }
        tertiary = bidis
        // Starts all false, so each paragraph is computed on first request; quinary stays null
        // until the first paragraph is scanned.
        quaternary = BooleanArray((secondary as ArrayList<*>).size)
        (secondary as ArrayList<*>).size
    }



    /**
     * Kind 24: the container goes to quinary and the three labels to secondary, tertiary and
     * quaternary in argument order.
     */
    constructor(root: ConstraintLayout, container: LinearLayout, first: TextView, second: TextView, third: TextView) {
        kind = 24
        primary = root
        quinary = container
        secondary = first
        tertiary = second
        quaternary = third
    }




    /**
     * Kind 19: the title goes to secondary, the footer to tertiary, the options container to
     * quaternary and the icon to quinary.
     */
    constructor(root: ConstraintLayout, title: TextView, options: LinearLayout, icon: ImageView, footer: TextView) {
        kind = 19
        primary = root
        secondary = title
        quaternary = options
        quinary = icon
        tertiary = footer
    }

}
