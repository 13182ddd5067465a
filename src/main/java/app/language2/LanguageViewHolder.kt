/*
 * Holds one language row's binding plus bold and normal versions of the name's typeface. Each
 * version is built on first use from the TextView's current typeface.
 */
package app.language2

import android.graphics.Typeface
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemLanguageBinding

class LanguageViewHolder(val binding: ItemLanguageBinding) : RecyclerView.ViewHolder(binding.root) {

    val selectedTypeface: Typeface by lazy {
        Typeface.create(binding.tvLanguageName.typeface, Typeface.BOLD)
    }
    val regularTypeface: Typeface by lazy {
        Typeface.create(binding.tvLanguageName.typeface, Typeface.NORMAL)
    }
}
