/*
 * Wraps a document row whose root is the binding's observers view cast to CardView, keeping the
 * creating adapter.
 */
package app.merge.callbacks

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.bind.ViewStateHolder

class DocumentViewHolder(val composable: DocListAdapter, val binding: ViewStateHolder) :
    ViewHolder(binding.observers as CardView)
