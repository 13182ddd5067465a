/*
 * Handles two kinds of callbacks from the split-pages screen, picked by the branch given at
 * construction. Branch 0 toggles one page's selection and keeps the activity's selectedCount,
 * isActive flag, toolbar icon and count label in step. Any other branch opens the crop screen for
 * a single image. SplitPagesClickListener later reads the selection state kept here when the user
 * continues.
 */
package app.split

import androidx.core.content.ContextCompat
import app.split.model.EditablePage
import app.util8.ViewUtils.Companion.setImageDrawableIfNotNull
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplitPagesActionHandler(
    private val activity: SplitPagesActivity,
    private val branch: Int
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (branch) {
            0 -> {
                // Both arguments are cast without checks, so a caller passing other types gets a
                // ClassCastException.
                val data = p1 as EditablePage
                val position = p2 as Int
                activity.apply {
                    val isNotSelected = !data.selected
                    if (isNotSelected) {
                        selectedCount++
                        data.selected = true
                        // The done icon and isActive appear only once every item is selected: with
                        // 3 items and 2 selected, picking the third makes the count 3, which
                        // equals items.size, so both are set.
                        if (selectedCount == items.size) {
                            isActive = true
                            mBinding.quaternary.searchToolbarIv.setImageDrawableIfNotNull(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.done
                                )
                            )
                        }
                    } else {
                        selectedCount--
                        data.selected = false
                        // Any deselection clears isActive and shows the unselect icon, since not
                        // every item can still be selected.
                        isActive = false
                        mBinding.quaternary.searchToolbarIv.setImageDrawableIfNotNull(
                            ContextCompat.getDrawable(
                                mContext,
                                R.drawable.unselect
                            )
                        )
                    }
                    mBinding.quaternary.countText.text =
                        selectedCount.toString() + " " + getString(R.string.selected)
                    // Only the tapped row is redrawn, and updateSelectionUi runs after the count
                    // and flag are already updated.
                    adapter.notifyItemChanged(position)
                    updateSelectionUi()
                }
            }
            else -> {
                val code = p1 as Int
                val imagePath = p2 as String
                // The crop call runs in a new Main-dispatcher scope, so it runs on the main thread
                // and is not cancelled with the activity's lifecycleScope.
                CoroutineScope(Dispatchers.Main).launch {
                    activity.openCropSingle(imagePath, code)
                }
            }
        }
    }
}
