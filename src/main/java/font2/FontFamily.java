/*
 * Composite font over a fonts array whose first entry is the primary font, which supplies the
 * default glyph and size. getMetrics fills familyMetrics once through initMetrics, which merges
 * the metrics of the first count members by per-field maximum or minimum. computeMetrics returns a
 * scaled copy of that cached result, so initMetrics must have run first. getBounds merges member
 * bounds the same way, and fonts[0] must be non-null for every path.
 */
package font2;

import glyph.Glyph;

import geom.BoundingBox;
import geom.PointTransform;
import geom.RectBounds;

import app.util7.MiscUtils;
import app.watermark.Strings;

public final class FontFamily extends Font {

	// families
	public int count;

	public String family;

	public String subfamily;

	public MiscUtils[] tables;

	public Font[] fonts;

	public FontMetrics familyMetrics;

	@Override
	public int getCharWidth(char c) {
		Glyph g = this.getGlyph(c);
		return (int) g.metrics.advance;
	}

	@Override
	public Glyph getDefaultGlyph() {
		return fonts[0].getDefaultGlyph();
	}

	@Override
	public String getFamilyName() {
		return this.family;
	}

	@Override
	public String getStyleName() {
		return this.subfamily;
	}

	@Override
	public Glyph getGlyph(char c) {
		if (count > 0) {
			MiscUtils table = tables[0];
			throw null;
		}

		// When count is zero or less, every char maps to the primary font's default glyph.
		return getDefaultGlyph();
	};

	@Override
	public float getSize() {
		return fonts[0].getSize();
	}

	@Override
	public FontMetrics getMetrics() {
		// familyMetrics is built at most once, and computeMetrics reads it on the assumption that
		// this has run.
		if (familyMetrics == null) {
			initMetrics();
		}

		return familyMetrics;
	}

	@Override
	public FontMetrics computeMetrics(PointTransform t) {
		// The clone is shallow, so the scaling branch copies xValues before changing it, which
		// leaves the cached family metrics untouched.
		FontMetrics scaled = (FontMetrics) familyMetrics.clone();
		// A null or identity transform returns the unscaled copy, whose xValues array is still
		// shared with familyMetrics.
		if (t != null && !t.isIdentity()) {
			scaled.xValues = scaled.xValues.clone();
			float scaleX = (float) t.scaleX;
			float scaleY = (float) t.scaleY;
			Math.abs(scaleX);
			float absScaleY = Math.abs(scaleY);
			scaled.maxX *= absScaleY;
			scaled.maxY *= scaleY;
			scaled.maxAscent *= absScaleY;
			scaled.minDescent *= scaleY;
			scaled.maxAdvance *= absScaleY;
			scaled.scaledHeight *= absScaleY;
			scaled.maxHeight *= absScaleY;
			scaled.maxLeading *= absScaleY;
			for (int i = 0; i < scaled.xValues.length; i++) {
				scaled.xValues[i] *= scaleY;
			}
			// Integer fields scale the already truncated values: an intMaxAdvance of 7 (from 7.8)
			// at scale 2 becomes 14, not 15.
			scaled.intMaxAdvance = (int) (scaled.intMaxAdvance * absScaleY);
			scaled.intMaxHeight = (int) (scaled.intMaxHeight * absScaleY);
			scaled.intMaxLeading = (int) (scaled.intMaxLeading * absScaleY);
			return scaled;
		}
		return scaled;
	}

	public final void initMetrics() {
		Font primaryFont = fonts[0];
		FontMetrics primaryMetrics = primaryFont.computeMetrics(null);
		float primaryBoundsH = (float) primaryFont.getBounds().getWidth();

		if (count == 1) { // use primary font
			familyMetrics = primaryMetrics;
			return;
		}

		// This is the primary metrics' own array, so the per-position minimums below are written
		// into it in place. Each member's xValues must be at least as long.
		float minStartX[] = primaryMetrics.xValues;

		float maxEndX = primaryMetrics.maxX;
		float maxEndY = primaryMetrics.maxY;
		float maxAscent = primaryMetrics.maxAscent;
		float minDescent = primaryMetrics.minDescent;
		float maxAdv = primaryMetrics.maxAdvance;
		float maxHeightAdv = primaryMetrics.maxHeight;
		float maxLineMetricsAdv = primaryMetrics.maxLeading;
		float maxHeightBounds = primaryBoundsH;

		// Members 1 to count-1 are folded in and null slots are skipped. Extents, ascent, advance,
		// height, leading and bounds width keep the maximum, and descent keeps the minimum.
		for (int i = 1; i < count; i++) {
			Font f = fonts[i];
			if (f == null) {
				continue;
			}
			FontMetrics fm = f.computeMetrics(null);
			float fMaxEndX = fm.maxX;
			maxEndX = (maxEndX < fMaxEndX) ? fMaxEndX : maxEndX;

			float fMaxEndY = fm.maxY;
			maxEndY = (maxEndY < fMaxEndY) ? fMaxEndY : maxEndY;

			float fMaxAscent = fm.maxAscent;
			maxAscent = (maxAscent < fMaxAscent) ? fMaxAscent : maxAscent;

			float fMinDescent = fm.minDescent;
			minDescent = (minDescent > fMinDescent) ? fMinDescent : minDescent;

			float fMaxAdv = fm.maxAdvance;
			maxAdv = (maxAdv < fMaxAdv) ? fMaxAdv : maxAdv;

			float fMaxHeightAdv = fm.maxHeight;
			maxHeightAdv = (maxHeightAdv < fMaxHeightAdv) ? fMaxHeightAdv
					: maxHeightAdv;

			float fMaxLineMetricsAdv = fm.maxLeading;
			maxLineMetricsAdv = (maxLineMetricsAdv < fMaxLineMetricsAdv) ? fMaxLineMetricsAdv
					: maxLineMetricsAdv;

			float fHeightBounds = (float) fonts[i].getBounds().getWidth();
			maxHeightBounds = (maxHeightBounds < fHeightBounds) ? fHeightBounds
					: maxHeightBounds;

			for (int j = 0; j < minStartX.length; j++) {
				minStartX[j] = (minStartX[j] > fm.xValues[j]) ? fm.xValues[j]
						: minStartX[j];
			}
		}

		// The scaled-height argument is maxHeight + maxLeading + maxAdvance, for example 10 + 2 +
		// 8 = 20. maxHeightBounds goes to the constructor parameter that FontMetrics does not
		// store.
		this.familyMetrics = new FontMetrics(maxEndX, maxEndY, maxAscent, minDescent,
				maxAdv, maxHeightAdv + maxLineMetricsAdv + maxAdv, maxHeightAdv, maxLineMetricsAdv,
				maxHeightBounds, minStartX);
	}

	@Override
	public BoundingBox getBounds() {
		Font primaryFont = fonts[0];
		BoundingBox bounds = primaryFont.getBounds();
		float minEndX = (float) bounds.getY();
		float maxEndX = (float) bounds.getWidth();
		float maxEndY = (float) bounds.getHeight();

		if (count == 1) { // use primary font bounds
			// A single-member family returns the primary font's own bounds object, not a copy.
			return bounds;
		}

		// Keeps the smallest y and the largest width and height over non-null members, so y values
		// of 3 and -1 give -1.
		for (int i = 1; i < count; i++) {
			Font f = fonts[i];
			if (f != null) {
				bounds = f.getBounds();
				float fMinEndX = (float) bounds.getY();
				float fMaxEndX = (float) bounds.getWidth();
				float fMaxEndY = (float) bounds.getHeight();

				minEndX = (minEndX > fMinEndX) ? fMinEndX : minEndX;
				maxEndX = (maxEndX < fMaxEndX) ? fMaxEndX : maxEndX;
				maxEndY = (maxEndY < fMaxEndY) ? fMaxEndY : maxEndY;
			}
		}

		return new RectBounds(0, minEndX, maxEndX, maxEndY);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		Strings.appendName(FontFamily.class, builder, "[name="); //$NON-NLS-1$
		return new String(builder.append(this.name).append(",style=") //$NON-NLS-1$
				.append(this.style).append(",fps=").append(this.tables) //$NON-NLS-1$
				.append("]").toString()); //$NON-NLS-1$
	}

}
