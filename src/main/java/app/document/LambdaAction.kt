/*
 * Picks one of several actions by id behind a single Function1 type: ids 1 and 4 open a paywall
 * from HomeActivity or ImageToPdfResultActivity with the RevenueCatControlModel argument, id 10
 * starts the URI reader from InternalViewerActivity, and other ids do nothing. Receiver and
 * argument are cast per id, so each id needs matching types or invoke throws ClassCastException.
 */
package app.document

import app.pdf3.createPaywallIntent
import android.app.Activity
import android.net.Uri
import app.model.ImageItem
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.hm.admanagerx.RevenueCatControlModel

class LambdaAction(val id: Int, val receiver: Any?, val argument: Any?) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (id) {
            1 -> {
                // Throws ClassCastException unless input is an Activity; the paywall is started
                // from the receiver, not from input.
                input as Activity
                val activity = receiver as HomeActivity
                activity.startActivity(createPaywallIntent(activity, argument as RevenueCatControlModel))
            }
            4 -> {
                input as Activity
                val activity = receiver as ImageToPdfResultActivity
                activity.startActivity(createPaywallIntent(activity, argument as RevenueCatControlModel))
            }
            10 -> {
                // The ImageItem given to the reader comes from input, while the activity and URI
                // list come from the constructor.
                input as ImageItem
                val props = receiver as InternalViewerActivity
                val lambdaVals = argument as ArrayList<*>
                // The picked PDFs go to the reader with the document's PDF; its start is AppUtils', its origin the viewer's "from".
                AppUtils.startUriReader(props, lambdaVals as List<Uri>, input, "action_merge_pdf", props.sourceFrom.orEmpty())
            }
            else -> Unit // these ids wait in LambdaActionPending.kt
        }

        return Unit
    }

}
