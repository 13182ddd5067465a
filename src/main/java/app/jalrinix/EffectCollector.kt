package app.jalrinix

import android.content.Intent
import app.core.DispatchingLambda
import app.datastore.mapping.CompressController
import app.datastore.mapping.CompressLevelDialog
import app.pdf3.DialogUtils
import app.reader.ActionDispatcher
import app.reader.DismissCallback
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import compress.CompressEffect
import compress.CompressFailedEffect
import compress.FileReadyEffect
import compress.LoadingEffect
import compress.NavigateToShare
import compress.NoEffect
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Adapts one of three effect handlers to a FlowCollector; branch selects which one.
class EffectCollector(val target: Any, val branch: Int) :
    FlowCollector<Any?>, FunctionAdapter {

    /**
     * The value and target casts depend on branch, so a collector built with a branch that does
     * not match its flow and target throws ClassCastException here.
     */
    override suspend fun emit(value: Any?) {
        when (branch) {
        1 -> {
                val event = value as CompressEffect
                val deps = target as CompressController
                val activity = deps.activity
                // Effects that arrive after the activity starts finishing are dropped.
                if (activity.isFinishing || activity.isDestroyed) return
                when (event) {
                    is FileReadyEffect -> {
                        // With no file info in the current state, no dialog is shown and the
                        // earlier dialog is left open, because dismissDialog is not reached.
                        val file = deps.viewModel.state.value.fileInfo ?: return
                        deps.dismissDialog()
                        deps.trackEvent("a_compress_sheet_shown")
                        // The dialog action and the dismiss listener share this one flag.
                        val dismissed = Ref.BooleanRef()
                        val level = deps.viewModel.state.value.selectedLevel
                        val dialog = CompressLevelDialog(
                            activity,
                            file.name,
                            file.size,
                            file.thumbPath,
                            level,
                            DispatchingLambda(deps, 9),
                            ActionDispatcher(18, deps, dismissed)
                        )
                        dialog.setOnDismissListener(DismissCallback(1, dismissed, deps))
                        dialog.show()
                        // The dialog is stored so a later dismissDialog, such as on LoadingEffect,
                        // can close it.
                        deps.levelDialog = dialog
                    }
                    is LoadingEffect -> deps.dismissDialog()
                    is NavigateToShare -> {
                        val beforeSize = event.originalBytes
                        val afterSize = event.compressedBytes
                        // This is the whole percent saved, truncated: 1000 bytes down to 640 gives
                        // 36. An original size of zero reports 0 instead of dividing by zero, and
                        // the result is negative if the output grew.
                        val savedPct = if (beforeSize > 0L)
                            ((beforeSize - afterSize) * 100 / beforeSize).toInt()
                        else 0
                        deps.trackEvent("a_compress_success", "saved_percent" to savedPct.toString())
                        val shareIntent = Intent(activity, ShareActivity::class.java)
                        shareIntent.putExtra("doc obj send", event.document)
                        shareIntent.putExtra("key_feature_name", "compress_pdf")
                        shareIntent.putExtra("key_compress_original_bytes", event.originalBytes)
                        shareIntent.putExtra("key_compress_compressed_bytes", afterSize)
                        activity.startActivity(shareIntent)

                        deps.pdfTask = null
                        deps.notifyFinished()
                    }
                    is CompressFailedEffect -> {
                        deps.trackEvent("a_compress_already_optimized")
                        DialogUtils.showMessage(activity, R.string.text_compress_already_optimized, "getString(...)", activity, true)
                        deps.notifyFinished()
                    }
                    is NoEffect -> {
                        deps.trackEvent("a_compress_failed")
                        DialogUtils.showMessage(activity, R.string.text_compress_failed, "getString(...)", activity, true)
                        deps.notifyFinished()
                    }
                }
            }
            else -> {} // branch 0 (the new-feature banner) and the image painter's branch wait in EffectCollectorPending.kt
        }
    }

    /**
     * This names the wrapped handler, and equals and hashCode compare it, so two collectors with
     * the same target and branch are equal.
     */
    override fun getFunctionDelegate(): Function<*> = when (branch) {
        else -> AdaptedFunctionReference(2, target, CompressController::class.java, "handleEffect", "handleEffect(Lcom/syneza/cam/scanner/free/feature/pdfcompress/mvi/CompressEffect;)V", 4)
    }

    override fun equals(other: Any?): Boolean = other is FlowCollector<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
