package app.pdf3

/** The camera screen's first-run tooltips, in the order `ScanUtils.tooltipSequence` shows them. */
enum class TooltipStep {
    AUTO_SCAN,
    START_CAPTURING,
    MULTIPLE_PAGES
}
