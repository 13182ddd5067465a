package comparators

import com.obmeren.translation.model.LanguageModel

/** Sort orders by kind; kind 9: translation languages by name, ignoring case. */
class SortComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        (a as LanguageModel).name.compareTo((b as LanguageModel).name, ignoreCase = true)
}
