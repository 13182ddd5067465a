/*
 * Acts either as an activity-result callback or as a Task completion listener; the four untyped
 * fields hold whatever the chosen constructor supplied. The result path resolves the returned
 * document's files with DocumentFileResolver on the IO dispatcher. The completion path either
 * finishes at once or starts PlayCoreDialogWrapperActivity and waits on a TaskCompletionSource,
 * then hands both callbacks to MultiCallbackHandler. Each path casts the fields unchecked, so
 * values of the wrong types throw ClassCastException.
 */
package app.pdf3

import android.app.Activity
import android.content.Intent
import android.os.Handler
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.yandex.div.core.view2.spannable.ImageSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.callbacks.MultiCallbackHandler

/**
 * Serves either as the result callback of a document screen or as the completion
 * listener of a review flow request, depending on the constructor used.
 */
@Suppress("UNCHECKED_CAST")
class PlayCoreResultHandler : OnCompleteListener<Any?>, j.b<j.a_2>, ImageSpan.OnAccessibilityClickAction {
    val owner: Any?
    val firstCallback: Any?
    val secondCallback: Any?
    val target: Any?

    constructor(
        activity: LocalizationActivity,
        currentDocumentId: () -> Any?,
        onSaved: () -> Any?,
        onResult: (Any?) -> Any?
    ) {
        owner = activity
        firstCallback = currentDocumentId
        secondCallback = onSaved
        target = onResult
    }

    /**
     * Arguments come in the order owner, target, first, second, which differs from the field
     * declaration order.
     */
    constructor(owner: Any?, target: Any?, firstCallback: Any?, secondCallback: Any?) {
        this.owner = owner
        this.target = target
        this.firstCallback = firstCallback
        this.secondCallback = secondCallback
    }

    override fun onActivityResult(result: j.a_2) {
        val activity = owner as LocalizationActivity
        // Ignores results that arrive while the activity is finishing or destroyed, and any result
        // whose b is not -1.
        if (!activity.isFinishing && !activity.isDestroyed && result.b == -1) {
            val data = result.c
            if (data != null) {
                val doc = data.getParcelableExtra<MyDocument>("doc obj send")
                if (doc != null) {
                    val from = data.getStringExtra("from").orEmpty()
                    // willAdd is true when the returned document's id differs from the one
                    // currentDocumentId reports at this moment.
                    val willAdd = doc.doc_id != (firstCallback as () -> Any?)()
                    activity.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = DocumentFileResolver(
                            secondCallback as () -> Any?,
                            doc,
                            activity,
                            target as (Any?) -> Any?,
                            willAdd,
                            from
                        )
                    )
                }
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val onFailure = firstCallback as () -> Any?
        if (task.isSuccessful) {
            val result = task.getResult() as n7.a_2
            val manager = owner as n3.c_2
            val res = result as n7.b
            val splitTask: Task<Any?> =
                if (res.c) {
                    Tasks.forResult(null)
                } else {
                    val activity = target as Activity
                    val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                    intent.putExtra("confirmation_intent", res.b)
                    intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
                    val source = TaskCompletionSource<Any?>()
                    // The result receiver completes source on the Handler taken from manager.d, so
                    // splitTask finishes only when the wrapper activity reports back.
                    intent.putExtra("result_receiver", n7.c_2(manager.d as Handler, source))
                    activity.startActivity(intent)
                    source.task
                }
            splitTask.addOnCompleteListener(MultiCallbackHandler(3, secondCallback as () -> Any?, onFailure))
        } else {
            // A failed task calls only the failure callback and skips MultiCallbackHandler.
            onFailure()
        }
    }
}
