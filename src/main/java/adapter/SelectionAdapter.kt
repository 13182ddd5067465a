/*
 * Shows one album's media items as grid cells and lets the user pick them into the shared
 * selection holder. setItems replaces the list, and each bind reads selection.selectedItems to
 * number the cell's check mark by pick order. A check tap either removes the item or asks
 * selection.check for a refusal reason, which is shown as a toast and skips the add. Any change
 * ends in refresh, which redraws every cell and tells the header listener to update its folder
 * toggle.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import ads.nativeloader.ProgressHolder
import adapters.DocumentClickHandler
import app.gallery.GalleryConfigHolder
import com.zhihu.matisse.internal.ui.widget.CheckView
import entity.MediaItem
import gallerydata.MediaAlbum
import grid.CardHeaderBinding

/**
 * The media grid of one album: a tap on a cell's check mark picks or unpicks it (numbered in
 * pick order when countable), a tap on the picture opens the preview.
 */
class SelectionAdapter(
    val selection: ProgressHolder,
    private val album: MediaAlbum?,
    private val checkListener: CardHeaderBinding?,
    private val clickListener: DocumentClickHandler?,
) : RecyclerView.Adapter<SelectionAdapter.Cell>() {
    private val items = ArrayList<MediaItem>()

    class Cell(val root: FrameLayout, val image: ImageView, val check: CheckView) : RecyclerView.ViewHolder(root)

    fun getItems(): ArrayList<MediaItem> = items

    fun setItems(list: List<MediaItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun hasSelection() = selection.selectedItems.isNotEmpty()

    /**
     * An empty grid never counts as all selected, even though containsAll of an empty list is
     * true.
     */
    fun isAllSelected() = items.isNotEmpty() && selection.selectedItems.containsAll(items)

    fun refresh() {
        notifyDataSetChanged()
        checkListener?.refreshFolderToggle()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Cell {
        val context = parent.context
        // coerceAtLeast(1) keeps a zero span count from dividing by zero; for example, a width of
        // 1080 with 4 spans gives 270 px rows, and a parent not yet laid out (width 0) falls back
        // to wrap content.
        val size = parent.width / GalleryConfigHolder.instance.spanCount.coerceAtLeast(1)
        val root = FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val check = CheckView(context).apply {
            setCountable(GalleryConfigHolder.instance.countable)
            setSizeDp(24f)
        }
        root.addView(check, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP or android.view.Gravity.END))
        return Cell(root, image, check)
    }

    override fun onBindViewHolder(holder: Cell, position: Int) {
        val item = items[position]
        holder.image.setImageURI(item.uri)
        val index = selection.selectedItems.indexOf(item)
        // The pick number is 1-based: with selection [a, b], binding b gives index 1 and shows 2,
        // and unpicked items get Int.MIN_VALUE.
        holder.check.setCheckedNum(if (index >= 0) index + 1 else Int.MIN_VALUE)
        holder.check.setOnClickListener { toggle(it, item) }
        // bindingAdapterPosition is read at tap time, so it reflects any moves since the cell was
        // bound.
        holder.image.setOnClickListener { clickListener?.openPreview(album, item, holder.bindingAdapterPosition) }
    }

    private fun toggle(view: View, item: MediaItem) {
        if (selection.selectedItems.contains(item)) {
            selection.remove(item)
        } else {
            val reason = selection.check(item)
            if (reason != null) {
                Toast.makeText(view.context, reason.message, Toast.LENGTH_SHORT).show()
                return
            }
            selection.add(item)
        }
        // Every cell is redrawn because removing one pick shifts the numbers of the picks after
        // it.
        refresh()
    }
}
