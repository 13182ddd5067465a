package font2;

/**
 * Measurements of a {@link Font}. The integer metrics are truncated copies of
 * the corresponding float metrics.
 */
public final class FontMetrics implements Cloneable{

	public float maxX;

	public float maxY;

	public float maxAscent;

	public float minDescent;

	public float maxAdvance;

	public float scaledHeight;

	public float maxHeight;

	public float maxLeading;

	public float[] xValues;

	public int intMaxAdvance;

	public int intMaxHeight;

	public int intMaxLeading;

	/**
	 * Wraps the given values for all the metrics of the font. The value of
	 * {@code xHeightBounds} is not stored.
	 */
	public FontMetrics(float mx, float my, float ascent, float descent,
			float maxAdv, float maxHeightLeadingAdv, float maxHeightBounds,
			float maxLead, float xHeightBounds, float[] xStartPos) {

		this.maxX = mx;
		this.maxY = my;
		this.maxAscent = ascent;
		this.minDescent = descent;
		this.maxAdvance = maxAdv;
		this.scaledHeight = maxHeightLeadingAdv;
		this.maxHeight = maxHeightBounds;
		this.maxLeading = maxLead;

		this.xValues = xStartPos;

		// The integer copies are taken only here, so later changes to the floats do not update
		// them.
		intMaxAdvance = (int) maxAdvance;
		intMaxHeight = (int) maxHeight;
		intMaxLeading = (int) maxLeading;
	}

	@Override
	public Object clone() {
		try {
			// The clone is shallow. xValues is the same array, so writing to it through a clone
			// also changes the original.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen, because the class implements Cloneable.
			return null;
		}
	}

}
