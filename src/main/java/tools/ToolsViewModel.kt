package tools

import androidx.lifecycle.ViewModel

/** The tool result screens' view model; the unlock result screen only creates it. */
class ToolsViewModel : ViewModel()
