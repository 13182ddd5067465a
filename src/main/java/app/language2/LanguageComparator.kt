/*
 * Orders language models by name, map entries by their Int keys, or views by elevation, depending
 * on the sortKey fixed at construction. Each instance must only see elements of the matching type,
 * or the casts throw ClassCastException.
 */
package app.language2

import app.callbacks.FeatureFlags
import com.obmeren.translation.model.LanguageLocalModel
import androidx.core.view.ViewCompat
import android.view.View
import java.util.Locale

class LanguageComparator(private val sortKey: Int) : Comparator<Any> {
    override fun compare(first: Any, second: Any): Int {
        return when (sortKey) {
            0 -> {
                // Both names are lowercased with the default locale first, so the comparison
                // ignores case.
                val name1 = (first as LanguageLocalModel).name.lowercase(Locale.getDefault())
                val name2 = (second as LanguageLocalModel).name.lowercase(Locale.getDefault())
                FeatureFlags.compare(name1, name2)
            }
            // Keys that are not Int fail the cast.
            1 -> FeatureFlags.compare((first as Map.Entry<*,*>).key as Int, (second as Map.Entry<*,*>).key as Int)
            2 -> FeatureFlags.compare((first as Map.Entry<*,*>).key as Int, (second as Map.Entry<*,*>).key as Int)
            else -> {
                // Views with the higher value come first
                val e1 = ViewCompat.getZ(first as View)
                val e2 = ViewCompat.getZ(second as View)
                // For example, Z values 4 and 2 return -1, so the view at Z 4 sorts ahead. Equal Z
                // returns 0.
                if (e1 > e2) -1 else if (e1 < e2) 1 else 0
            }
        }
    }
}
