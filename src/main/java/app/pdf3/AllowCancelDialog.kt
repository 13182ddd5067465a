/*
 * Bottom-sheet dialog offering allow and cancel actions. The allow button runs the ActionRunner
 * before dismissing. The cancel button and the tertiary view both dismiss, but only the cancel
 * button sets a flag that the dismiss listener checks before invoking the cancel callback.
 */
package app.pdf3

import android.app.Activity
import com.syneza.cam.scanner.free.R
import android.os.Bundle
import android.view.View
import app.folder.callbacks.AnalyticsLambda
import app.task.AppDialog
import app.tasks.ActionRunner
import watermark.ui.AppBindings

class AllowCancelDialog(

    context: Activity, private val allowBtnClicked: ActionRunner,

    private val cancelClick: AnalyticsLambda

) : AppDialog(context, R.style.bottomSheetDialog) {



    /**
     * Set only by the cancel button, so dismissing in any other way skips cancelClick.
     */
    private var cancelAd: Boolean = false

    private lateinit var mBinding: AppBindings



    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        mBinding = AppBindings.inflate(layoutInflater)

        setContentView(mBinding.primary)

        mBinding.tertiary.setOnClickListener {

            this.dismissDialogIfAttached()

        }

        // Checks the flag here, not in the click handler, so cancelClick fires after the dismiss
        // has finished.
        setOnDismissListener {

            if (cancelAd) cancelClick.invoke()

        }



        mBinding.quaternary.setOnClickListener {

            cancelAd = true



            dismiss()

        }



        mBinding.secondary.setOnClickListener {

            allowBtnClicked.run()

            dismiss()

        }

    }



    override fun onStart() {

        super.onStart()

        // The bottom sheet container is the parent of the root view, and it only exists once the
        // dialog has started.
        val parentView = mBinding.primary.parent as View

        expandBottomSheet(parentView)

    }

}
