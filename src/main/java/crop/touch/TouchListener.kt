package crop.touch

/** Told when a crop handle is being dragged, so the pager can stop paging meanwhile. */
interface TouchListener {
    fun setTouchActive(isTouch: Boolean)
}
