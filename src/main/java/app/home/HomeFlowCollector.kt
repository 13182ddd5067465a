/*
 * Gives U_2.i viewModel.selectFlow and a handler that jumps the pager, unanimated, to each item's
 * itemId.
 */
package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import app.flow.U_2

suspend fun HomeActivity.collectHomeFlow() {
    U_2.i(viewModel.selectFlow) { MenuItem ->
        val position: Int = MenuItem.itemId
        binding.viewPager.setCurrentItem(position, false)
    }
}
