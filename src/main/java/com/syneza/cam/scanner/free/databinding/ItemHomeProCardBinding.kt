/*
 * Inflates the pro card item and holds its card, texts, icon, shine frame and shine views,
 * exposing the last three also under alternative names.
 */
package com.syneza.cam.scanner.free.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/** Binding of `layout/item_home_pro_card.xml`, the pro card of the settings carousel. */
class ItemHomeProCardBinding(
    private val rootView: View,
    val card: ConstraintLayout,
    val cardBackground: View,
    val title: TextView,
    val subtitle: TextView,
    val icon: ImageView,
    val shineFrame: FrameLayout,
    val proShine: View,
    val ctaShine: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /**
     * Aliases: each returns the same view instance as the property it names, so either name may be
     * used.
     */
    val vProCardShine get() = proShine
    val vProCardCtaShine get() = ctaShine
    val flProCardCta get() = shineFrame

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemHomeProCardBinding {
            // The parent supplies layout params; attach decides whether the inflated item is added
            // to it right away.
            val root = inflater.inflate(R.layout.item_home_pro_card, parent, attach)
            // Layout ids in snake_case map onto the camelCase properties, e.g. shine_frame to
            // shineFrame.
            return ItemHomeProCardBinding(
                root, root.findViewById(R.id.card), root.findViewById(R.id.card_background),
                root.findViewById(R.id.title), root.findViewById(R.id.subtitle), root.findViewById(R.id.icon),
                root.findViewById(R.id.shine_frame), root.findViewById(R.id.pro_shine), root.findViewById(R.id.cta_shine),
            )
        }
    }
}
