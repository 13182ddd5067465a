package app.util9

import com.yandex.div.evaluable.Evaluable
import kotlin.jvm.internal.Intrinsics
import util.collection.ListUtils
import util.collection.MapUtils

/**
 * Members of [ExpressionUtils] that wait for classes still out of the build (DivKit's Evaluable,
 * which no registry serves, and util.collection's ListUtils and MapUtils). This file stays out of
 * the build; each member moves back into the object when its classes come in.
 */
object ExpressionUtilsPending {

    @JvmStatic
    fun getListItem(c: Evaluable?, fString: String, list: List<*>?, listString: String, index: Int): Any? {
        Intrinsics.checkNotNullParameter(c, fString)
        Intrinsics.checkNotNullParameter(list, listString)
        return list!![index]
    }

    @JvmStatic
    fun getListHead(c: Evaluable?, fString: String, list1: List<*>?, listString: String, d: List<*>): Any? {
        Intrinsics.checkNotNullParameter(c, fString)
        Intrinsics.checkNotNullParameter(list1, listString)
        return ListUtils.head(d)
    }

    @JvmStatic
    fun singletonMap(key: String, value: String): Map<*, *> = MapUtils.singleEntryMap(Pair(key, value))

}
