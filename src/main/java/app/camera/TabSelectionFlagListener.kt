package app.camera

import android.os.Handler
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.internal.Ref

class TabSelectionFlagListener(
    private val selectedFlag: Ref.BooleanRef,
    private val handler: Handler
) : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabSelected(tab: TabLayout.Tab) {
        // While the flag is set, TabAutoSnapRunnable never snaps; it is cleared again after 250 ms.
        selectedFlag.element = true
        handler.postDelayed({ selectedFlag.element = false }, 250L)
    }

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
