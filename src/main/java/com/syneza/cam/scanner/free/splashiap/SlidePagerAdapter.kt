package com.syneza.cam.scanner.free.splashiap

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.widgets.activity.WidgetsSupportItem

/**
 * A looping pager of feature slides: it reports a very large count and shows item
 * `position % items.size`, so its callers start in the middle and scroll either way. Without items
 * it shows the splash paywall's four promises.
 */
class SlidePagerAdapter(
    val items: List<WidgetsSupportItem> = listOf(
        R.string.promise_ad_free, R.string.promise_cancel, R.string.promise_access, R.string.promise_difficulties
    ).map { WidgetsSupportItem(it, it, R.drawable.image_1) }
) : RecyclerView.Adapter<SlidePagerAdapter.SlideHolder>() {

    class SlideHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.slide_image)
        val title: TextView = view.findViewById(R.id.slide_title)
        val description: TextView = view.findViewById(R.id.slide_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SlideHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_slide, parent, false))

    override fun onBindViewHolder(holder: SlideHolder, position: Int) {
        val item = items[position % items.size]
        holder.image.setImageResource(item.image)
        holder.title.setText(item.title)
        holder.description.setText(item.description)
    }

    override fun getItemCount() = Int.MAX_VALUE
}
