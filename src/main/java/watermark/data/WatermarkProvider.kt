package watermark.data

/**
 * The watermark data source that the watermark use cases hold; WatermarkPreviewer implements it.
 */
interface WatermarkProvider
