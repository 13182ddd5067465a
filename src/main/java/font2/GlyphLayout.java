package font2;

import render.CachedPath;
import render.FontContext;

import layout.LayoutBase;

import glyph.Glyph;

import geom.PathData;
import geom.PointTransform;

import app.font.glyf.GlyphHeader;
import app.font.glyf.ParsedGlyph;

import awtmessages.Messages;

public final class GlyphLayout extends LayoutBase {

	public final Font font;

	// transform taken from the font context
	public final PointTransform transform;

	// accumulated advances of the chars
	public final float[] advances;

	// cached outlines of the chars
	public final CachedPath[] glyphs;

	public final float[] xPositions;

	public final float[] initialXPositions;

	// corresponding Glyph objects of chars in the sequence
	public final Glyph[] charGlyphs;

	// optional per-char transforms applied on top of the text transform
	public final PointTransform[] charTransforms;

	public final float ascent;

	public final float descent;

	public final float leading;

	/**
	 * Lays out the given chars with the font and transform of the given
	 * context.
	 */
	public GlyphLayout(char[] chars, FontContext fcx) {
		int len = chars.length;

		// initialize fields
		transform = fcx.getTransform();
		font = fcx.getFont();
		glyphs = new CachedPath[len];
		// Positions are x,y pairs for len + 1 points: the start of each char plus the end of the
		// text. For example, 3 chars need 8 floats.
		xPositions = new float[(len + 1) << 1];
		initialXPositions = new float[(len + 1) << 1];
		advances = new float[(len + 1) << 1];

		FontMetrics metrics = font.getMetrics();

		ascent = metrics.maxAscent;
		descent = metrics.minDescent;
		leading = metrics.maxLeading;

		// create from char arrays
		charGlyphs = new Glyph[chars.length];
		for (int i = 0; i < chars.length; i++) {
			charGlyphs[i] = font.getGlyph(chars[i]);
		}

		this.charTransforms = new PointTransform[len];

		// create advances
		for (int i = 1, n = 2; i <= charGlyphs.length; i++, n += 2) {
			Glyph glyph = charGlyphs[i - 1];
			float advance = glyph.metrics.advance;
			float dy = 0.0f;
			// Pair n/2 holds the sum of the advances of the chars before it, and the first pair
			// stays at 0,0. For example, advances 5 and 7 give x values 0, 5 and 12, while y stays
			// 0.
			advances[n] = advances[n - 2] + advance;
			advances[n + 1] = advances[n - 1] + dy;
		}

		// compute positions from advances
		transform.transformPoints(advances, xPositions, charGlyphs.length + 1);

		// copy internal position data for later use.
		System.arraycopy(xPositions, 0, initialXPositions, 0,
				xPositions.length);
	}

	@Override
	public PathData getOutline(float cx, float cy) {

		PathData acc = new PathData(0, 0);

		for (int i = 0; i < charGlyphs.length; ++i) {

			if (i < 0 || i >= charGlyphs.length) {
				throw new IndexOutOfBoundsException(Messages.getString("awt.43")); //$NON-NLS-1$
			}

			// Outlines are built once per Glyph and shared through glyph.cachedPath, then also
			// kept per char in glyphs.
			if (glyphs[i] == null) {
				Glyph glyph = charGlyphs[i];

				// build and cache the outline of the glyph
				if (glyph.cachedPath == null) {
					PathData shape = new PathData();

					{
						GlyphHeader header = glyph.header;
						if (header instanceof ParsedGlyph) {
							ParsedGlyph gpg = (ParsedGlyph) header;

							for (int j = 0, endPtsOfCntrLn = gpg.contourCount; j != endPtsOfCntrLn; ++j) {
								gpg.parse();
								// The points of contour j run from contourEnds[j] up to but not
								// including contourEnds[j + 1]. For example, ends 0, 4, 9 give
								// contours of 4 and 5 points.
								int endPtsOfThisCntr = j < gpg.contourCount ? gpg.contourEnds[j + 1]
										- gpg.contourEnds[j]
										: 0;
								for (int k = 0; k != endPtsOfThisCntr; ++k) {
									gpg.parse();
									final int xp = gpg.xCoords[gpg.contourEnds[j]
											+ k];
									gpg.parse();
									final int yp = gpg.yCoords[gpg.contourEnds[j]
											+ k];
									float px = xp * glyph.scale;
									// y is negated before the yOffset shift, so outline y runs
									// opposite to the glyph data.
									float py = -(glyph.scale * yp) - glyph.yOffset;
									// The first point of a contour starts a new subpath, and the
									// rest are joined by straight lines.
									if (k == 0) {
										shape.moveTo(px, py);
									} else {
										shape.lineTo(px, py);
									}
								}
							}
						}
					}

					glyph.cachedPath = shape;

				}

				glyphs[i] = glyph.cachedPath;
			}

			// copy path
			PathData gp = (PathData) ((PathData) glyphs[i]).clone();
			// apply text transform
			PointTransform tx = (PointTransform) transform.clone();
			if (i < charGlyphs.length && i >= 0) {
				PointTransform t = charTransforms[i];
				if (t != null) {
					// A per-char transform is combined with the text transform, and null leaves
					// the text transform alone.
					tx.setTransform(PointTransform.multiply(tx, t));
				}
			} else {
				throw new IndexOutOfBoundsException(Messages.getString("awt.43")); //$NON-NLS-1$
			}

			// The clones above keep the cached path and the layout transform unchanged. The glyph
			// is then transformed, moved to its start pair at index 2*i, and finally moved by cx,
			// cy.
			int xpos = i << 1;
			gp.transform(tx); // transform glyph in text layout position
			gp.transform(PointTransform.translation(initialXPositions[xpos],
					initialXPositions[xpos + 1]));
			gp.transform(PointTransform.translation(cx, cy));
			acc.append(gp.getPathIterator(null));
		}

		return acc;

	}
}
