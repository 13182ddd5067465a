// Stand-in for Yandex DivKit's parser validators (com.yandex.div.internal.parser), which no registry serves:
// the two validator types and the regular-expression match that the app's own validators use.
package com.yandex.div.internal.parser

fun interface ValueValidator<T : Any> {
    fun isValid(value: T): Boolean
}

fun interface ListValidator<T : Any> {
    fun isValid(list: List<T>): Boolean
}

/** Whether the whole of [value] matches [regex]. */
fun doesMatch(value: String, regex: String): Boolean = Regex(regex).matches(value)
