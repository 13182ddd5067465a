package app.home2

import android.app.Dialog
import androidx.fragment.app.Fragment

/**
 * The first Home tab: recent documents and the tool grid. Its helpers in app/home2 take it as
 * their host and read the members below.
 */
class HomeFragment : Fragment() {

    /** True when the user has no document or folder yet (the empty state shows). */
    var isFolderEmpty = false

    /** A scroll-to-top waits until the list has been laid out. */
    var hasPendingScroll = false

    var renameDialog: Dialog? = null

    companion object {
        /** Set once the file-open interstitial may show: after the configured number of opens. */
        @JvmField
        var initialized = false

        /** Documents opened from Home in this session (counts toward the file-open interstitial). */
        @JvmField
        var sRetryCount = 0
    }
}
