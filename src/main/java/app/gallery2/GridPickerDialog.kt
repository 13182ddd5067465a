/*
 * Shows a full-screen transparent dialog with two rows of demo selection cells, lined up with a
 * screen position passed in its arguments. onCreate reads that position. onViewCreated picks the
 * column count from GalleryConfigHolder, wires the RecyclerView and posts GridAlignTask, which
 * calls back into alignToGridTop, computeCellWidth and handler. All delayed work goes through the
 * one main-thread handler, so cancelAnimations drops it together with the animators, and
 * onDestroyView does so before releasing the views.
 */
package app.gallery2

import app.editor.ClickHandler
import app.gallery.GalleryConfigHolder
import com.syneza.cam.scanner.free.R
import decoration.GridSpacingDecoration
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.view.WindowCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class GridPickerDialog : DialogFragment() {

    // Views
    var contentView: View? = null

    var gridView: RecyclerView? = null
    var previewImage: ImageView? = null

    // Logic
    var gridAdapter: SelectionGridAdapter? = null
    var checkAnimator: ValueAnimator? = null
    var revealAnimator: ObjectAnimator? = null
    var hideAnimator: ObjectAnimator? = null
    var alignTask: CellSizeRunnable? = null
    /**
     * Every delayed task of the dialog is posted here, so removeCallbacksAndMessages(null) in
     * cancelAnimations clears them all at once.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Screen y the content should start at; -1, also the default when the argument is absent,
     * makes alignToGridTop do nothing.
     */
    var gridTopY = -1

    fun alignToGridTop() {
        val root = contentView ?: return
        if (gridTopY < 0) return
        // Translation is reset first so getLocationOnScreen reports the untranslated position;
        // with gridTopY 400 and the view at 250, translationY becomes 150.
        root.translationY = 0f
        val loc = IntArray(2)
        root.getLocationOnScreen(loc)
        root.translationY = (gridTopY - loc[1]).toFloat()
    }

    fun cancelAnimations() {
        previewImage?.clearAnimation()
        checkAnimator?.cancel();   checkAnimator  = null
        revealAnimator?.cancel();  revealAnimator = null
        hideAnimator?.cancel();    hideAnimator   = null
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Screen width less two outer margins and the gaps between columns, split evenly; 1080 px, 16
     * px margins, 8 px gaps and 4 columns give (1080 - 32 - 24) / 4 = 256.
     */
    fun computeCellWidth(colCount: Int, gapPx: Int): Float {
        val dm = resources.displayMetrics
        val outerMargin = resources.getDimensionPixelSize(R.dimen.grid_horizontal_margin)
        return (dm.widthPixels - outerMargin * 2 - gapPx * (colCount - 1)) / colCount.toFloat()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogTransparent)
        gridTopY = arguments?.getInt("arg_grid_top_y", -1) ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_grid_picker, container, false)

    override fun onDestroyView() {
        alignTask?.let { handler.removeCallbacks(it) }; alignTask = null
        cancelAnimations()
        // Views are released only after queued tasks and animators are stopped, so none of them
        // runs against a torn-down view.
        contentView  = null
        gridView     = null
        previewImage = null
        gridAdapter  = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        cancelAnimations()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { w ->
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            w.setBackgroundDrawableResource(android.R.color.transparent)
            w.setDimAmount(0.45f)
            // The window draws behind the status and navigation bars, which are made transparent.
            WindowCompat.setDecorFitsSystemWindows(w, false)
            w.statusBarColor     = 0
            w.navigationBarColor = 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contentView  = view.findViewById(R.id.dialogContent)
        gridView     = view.findViewById(R.id.gridView)
        previewImage = view.findViewById(R.id.previewImage)

        val cfg = GalleryConfigHolder.instance

        val columns = if (cfg.gridSize > 0) {
            // Columns follow screen width divided by gridSize, rounded: 1080 / 300 = 3.6 gives 4;
            // a result of 0 falls back to 1.
            val hdp = cfg.gridSize
            val w = requireContext().resources.displayMetrics.widthPixels.toFloat()
            (w / hdp).roundToInt().takeIf { it != 0 } ?: 1
        } else {
            cfg.spanCount
        }

        // Exactly two rows of cells.
        gridAdapter = SelectionGridAdapter(columns * 2)

        val dp6   = resources.getDimensionPixelSize(R.dimen.grid_spacing)
        val rv    = gridView
        if (rv != null) {
            rv.layoutManager = GridLayoutManager(requireContext(), columns)
            rv.adapter       = gridAdapter
            // No item animator, so the frequent range rebinds from the check animation don't fade
            // cells.
            rv.itemAnimator  = null
            rv.addItemDecoration(GridSpacingDecoration(columns, dp6))
            rv.setOnTouchListener(TouchConsumer(0))
        }

        val actionBtn = view.findViewById<View>(R.id.footerText).apply {
            setOnClickListener(ClickHandler(this@GridPickerDialog, 6))
            alpha     = 0f
            isEnabled = false
        }

        // Posting defers the alignment until the grid has been laid out, so screen positions and
        // layout params are settled.
        gridView?.post(
            GridAlignTask(this, view, columns, dp6, actionBtn)
        )
    }
}
