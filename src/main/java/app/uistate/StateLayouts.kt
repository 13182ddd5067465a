package app.uistate

import app.util8.ViewUtils
import com.syneza.cam.scanner.free.databinding.DocumentsFragmentBinding

/** The empty state's texts. */
fun DocumentsFragmentBinding.StateBinding.setupEmptyState(title: String, description: String) {
    tvTitle.text = title
    tvDescription.text = description
}

/** The error state's texts; its retry button runs [onRetry]. */
fun DocumentsFragmentBinding.StateBinding.setupErrorState(title: String, description: String, onRetry: () -> Unit) {
    tvTitle.text = title
    tvDescription.text = description
    btnRetry?.let { ViewUtils.setOnClick(it, onRetry) }
}
