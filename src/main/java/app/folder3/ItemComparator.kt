/*
 * Sorts values of several unrelated kinds with one comparator, choosing the key, the cast type and
 * the direction from the integer mode fixed at construction. Each branch casts both arguments to
 * the type its mode expects, so a list sorted under a mode must hold only that type or a
 * ClassCastException follows. Ascending branches pass a before b, and descending ones swap the two
 * arguments. Any mode with no branch of its own, such as 10, 11 or a negative number, falls to
 * ordering OrderedItem values by their order field.
 */
package app.folder3

import app.folder4.FolderWithStats

import java.io.File

/**
 * Comparator class for sorting items by different criteria and directions
 */
class ItemComparator(val mode: Int) : Comparator<Any> {
    /**
     * Branches that go through compareValues treat a null key as smaller than any non-null key, so
     * null keys sort first in ascending modes and last in the swapped, descending ones.
     */
    override fun compare(a: Any, b: Any): Int {
        return when (mode) {
            // Modes 0 and 2 sort by creation date, oldest first and newest first. Modes 7 and 9 do
            // the same with the modification date.
            0 -> compareValues((a as FolderWithStats).folder.date_created,
                              (b as FolderWithStats).folder.date_created)
            // Names are lowercased before comparing, so "Beta" and "beta" rank equal. The swapped
            // arguments give Z to A order.
            1 -> compareValues((b as FolderWithStats).folder.folder_name.lowercase(),
                              (a as FolderWithStats).folder.folder_name.lowercase())
            2 -> compareValues((b as FolderWithStats).folder.date_created,
                              (a as FolderWithStats).folder.date_created)
            // Newest file first: a file modified at 2000 ms goes before one modified at 1000 ms.
            3 -> compareValues((b as File).lastModified(), (a as File).lastModified())

            // Ranges given as [start, end], compared by their length
            4 -> {
                val first = a as IntArray
                val second = b as IntArray
                // Longest range first. For a = [2, 5] (length 3) and b = [0, 10] (length 10) the
                // result is 10 - 3 = 7, which is positive, so b goes before a.
                second[1] - second[0] - (first[1] - first[0])
            }
            5 -> {
                val first = a as IntArray
                val second = b as IntArray
                // Shortest range first. With the same a and b the result is 3 - 10 = -7, so a goes
                // first.
                first[1] - first[0] - (second[1] - second[0])
            }
            6 -> compareValues((a as FolderWithStats).folder.folder_name.lowercase(),
                              (b as FolderWithStats).folder.folder_name.lowercase())
            7 -> compareValues((a as FolderWithStats).folder.date_modified,
                              (b as FolderWithStats).folder.date_modified)
            8 -> compareValues((b as FolderWithStats).folder.folder_name.lowercase(),
                              (a as FolderWithStats).folder.folder_name.lowercase())
            9 -> compareValues((b as FolderWithStats).folder.date_modified,
                              (a as FolderWithStats).folder.date_modified)

            // Map entries are ordered by ascending value, and each value must be an Int.
            12 -> ((a as Map.Entry<*, *>).value as Int).compareTo((b as Map.Entry<*, *>).value as Int)
            // Longest string first, so "abc" goes before "a".
            13 -> Integer.compare((b as String).length, (a as String).length)
            14 -> compareValues((a as app.sorting.SortKey).key, (b as app.sorting.SortKey).key)

            // Titles are lowercased with the device's default locale, unlike modes 20 and 22,
            // whose no-argument lowercase() does not depend on the locale.
            15 -> compareValues((a as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).doc_title?.lowercase(java.util.Locale.getDefault()),
                               (b as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).doc_title?.lowercase(java.util.Locale.getDefault()))
            16 -> compareValues((a as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).date_created,
                               (b as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).date_created)
            17 -> compareValues((b as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).doc_title?.lowercase(java.util.Locale.getDefault()),
                               (a as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).doc_title?.lowercase(java.util.Locale.getDefault()))
            18 -> compareValues((b as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).date_created,
                               (a as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).date_created)

            // Ascending by value: the sign of the difference decides, so 3 - 7 = -4 puts a first.
            19 -> (a as app.ranking.Rank).value - (b as app.ranking.Rank).value
            20 -> compareValues((a as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).doc_title?.lowercase(),
                               (b as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).doc_title?.lowercase())
            21 -> compareValues((a as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).date_modified,
                               (b as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).date_modified)
            22 -> compareValues((b as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).doc_title?.lowercase(),
                               (a as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).doc_title?.lowercase())
            23 -> compareValues((b as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).date_modified,
                               (a as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).date_modified)

            24 -> compareValues((a as app.model.ImageItem).fileName?.lowercase(),
                               (b as app.model.ImageItem).fileName?.lowercase())
            25 -> compareValues((a as app.model.ImageItem).date,
                               (b as app.model.ImageItem).date)
            26 -> compareValues((b as app.model.ImageItem).fileName?.lowercase(),
                               (a as app.model.ImageItem).fileName?.lowercase())
            27 -> compareValues((b as app.model.ImageItem).date,
                               (a as app.model.ImageItem).date)

            // Ascending by start offset. Spans with the same start compare equal.
            28 -> (a as app.text.Span).start - (b as app.text.Span).start

            else -> (a as app.ordering.OrderedItem).order - (b as app.ordering.OrderedItem).order
        }
    }
}
