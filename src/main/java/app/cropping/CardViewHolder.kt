/*
 * Holds a placeholder binding as a RecyclerView row whose root must be a CardView.
 */
package app.cropping

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import binding.PlaceholderBinding

class CardViewHolder(val binding: PlaceholderBinding) : RecyclerView.ViewHolder(binding.root as CardView)
