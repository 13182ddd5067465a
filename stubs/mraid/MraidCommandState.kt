// Stand-in for the Vungle SDK's MRAID command state (R8 name mraid.MraidCommandState), which no registry
// serves: the arguments of one MRAID command and whether its handler took it.
package mraid

import kotlinx.serialization.json.JsonObject

class MraidCommandState(val arguments: JsonObject) {
    var handled: Boolean = false
}
