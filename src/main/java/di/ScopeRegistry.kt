/*
 * Creates the root scope for the given container and adds the shared ROOT_SCOPE key to the scopes
 * set when constructed.
 */
package di

import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

class ScopeRegistry(_koin: tl.a_2) {
    val rootScope: Dl.b = Dl.b(ROOT_SCOPE, _koin)
    val scopes: HashSet<Bl.a_2> = hashSetOf()

    init {
        scopes.add(ROOT_SCOPE)
        val scopeMap = ConcurrentHashMap<String, Dl.b>()
        scopeMap["_root_"] = rootScope
    }

    companion object {
        val ROOT_SCOPE: Bl.a_2 = Bl.a_2()
    }
}
