package databinding

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.syneza.cam.scanner.free.R

/** The file reader's screen (layout activity_uri_reader): only its root, which takes the window insets. */
class ActivityUriReaderBinding(val root: ConstraintLayout) {
    val clUriReaderRoot: ConstraintLayout = root

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityUriReaderBinding(inflater.inflate(R.layout.activity_uri_reader, null, false) as ConstraintLayout)
    }
}
