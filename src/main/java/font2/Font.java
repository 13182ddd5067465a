/*
 * Abstract font base that holds the naming and style fields and leaves glyph lookup, the default
 * glyph and metrics computation to subclasses. getMetrics builds its metrics on the first call and
 * stores them, and getCharWidth reads a glyph's advance. Unless a subclass overrides them, getSize
 * returns 0 and getBounds returns null.
 */
package font2;

import glyph.Glyph;

import geom.BoundingBox;
import geom.PointTransform;

public abstract class Font {
	public String name;

	public String familyName;

	public String styleName;

	public FontMetrics metrics = null;

    public int style;

    public int weight;

    public abstract Glyph getGlyph(char c);

    public int getCharWidth(char c) {
        Glyph g = getGlyph(c);
        return (int)g.metrics.advance;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getStyleName() {
        return styleName;
    }

    public abstract Glyph getDefaultGlyph();

    public float getSize() {
        return 0;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    public FontMetrics getMetrics() {
        if (metrics == null) {
            // Uses a zero translation, and caches the result in the public field, so metrics
            // assigned there beforehand are returned instead.
            metrics = computeMetrics(PointTransform.translation(0d, 0d));
        }
        return metrics;
    }

	public abstract FontMetrics computeMetrics(PointTransform t);

    public BoundingBox getBounds() {
        return null;
    };
}
