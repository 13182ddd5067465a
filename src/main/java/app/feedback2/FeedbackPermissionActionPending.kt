package app.feedback2

import app.sheets.OptionListSheetFragment
import app.logging.Logger3
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity

/**
 * The rest of FeedbackPermissionAction (README "Merged dispatchers"): action 0, the camera/gallery sheet, waits
 * here until app.sheets.OptionListSheetFragment is in the build.
 */
class FeedbackPermissionActionPending(
    private val activity: FeedbackActivity,
    private val action: Int
) : Function0<Unit> {

    override fun invoke() {
        when (action) {
            0 -> {
                Logger3.logger.tag("a_feedback_screen_camera_icon_tap")
                Logger3.logger.log("will be logged upon when user click on camera icon in feedback screen")
                val sheet = OptionListSheetFragment()
                // The primary choice runs the camera path (action 1), the secondary the gallery
                // path (action 3).
                sheet.setOnPrimaryClickListener(FeedbackPermissionAction(activity, 1))
                sheet.setOnSecondaryClickListener(FeedbackPermissionAction(activity, 3))
                sheet.show(activity.supportFragmentManager, OptionListSheetFragment::class.java.simpleName)
            }
        }
    }
}
