/*
 * Implements a CompositionLocal-to-ValueHolder map over e0.c_2, built from a trie node and a size,
 * and also implements k0_2. Both a_6 and i produce the same thing under two builder types: a
 * PersistentEmptyMapBuilder seeded with this map, whose map property is then set back to this map
 * before it is returned.
 */
package app.compose.state

import Z.k0_2

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.ValueHolder
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNode

class PersistentEmptyMap(
    node: TrieNode<CompositionLocal<Any?>, ValueHolder<Any?>>,
    size: Int
) : e0.c_2<CompositionLocal<Any?>, ValueHolder<Any?>>(node, size), k0_2 {

    companion object {
        // Shared instance backed by the empty trie node
        @Suppress("UNCHECKED_CAST")
        val EMPTY = PersistentEmptyMap(
            TrieNode.e as TrieNode<CompositionLocal<Any?>, ValueHolder<Any?>>,
            0
        )
    }

    override fun a_6(): e0.e_2<CompositionLocal<Any?>, ValueHolder<Any?>> {
        val builder = PersistentEmptyMapBuilder(this)
        builder.map = this
        return builder
    }

    override fun i(): c0.c_2<CompositionLocal<Any?>, ValueHolder<Any?>> {
        val builder = PersistentEmptyMapBuilder(this)
        builder.map = this
        return builder
    }
}
