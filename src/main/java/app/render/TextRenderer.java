/*
 * Writes tiled text into a PDF content stream. It first chooses and sets a font: the attributes'
 * own font bytes if given, otherwise a bundled Cyrillic font when needed. It then asks TileLayout
 * for positions across the box. At each position it opens a text object, optionally sets up
 * fill-and-stroke for bold text, sets colour, font and matrix, shows the text, and can add a
 * separately positioned registered-trademark sign. Text-matrix writes require the text object to
 * be open, which each matrix write checks.
 */
package app.render;

import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.List;
import java.util.Stack;

import app.font.FontSetup;
import app.geometry.Point2;
import app.layout.TileLayout;
import app.locator.Injectable;
import app.locator.ServiceLocator;
import app.mark.RegisteredMarkRenderer;
import app.matrix.MatrixFactory;
import app.model.RenderAttributes;

import ne.e_2;

import oe.h_2;

import ve.s_2;

public final class TextRenderer implements Injectable {
    public TextRenderer() {
    }

    public static void accept(ne.b document, e_2 stream, h_2 box, RenderAttributes attrs) throws IOException {
        ServiceLocator.INSTANCE.get(FontSetup.class);
        byte[] fontData = attrs.fontData;
        // Supplied font bytes take precedence over the Cyrillic fallback. With neither, this
        // up-front font step is skipped.
        if (fontData != null && fontData.length > 0 || attrs.needsCyrillicFont()) {
            s_2 font;
            if (fontData != null && fontData.length > 0) {
                font = attrs.customFont;
                // The parsed font is cached on the attributes, so later calls with the same
                // attributes reuse it instead of parsing the bytes again.
                if (font == null) {
                    font = s_2.G(document, new ByteArrayInputStream(fontData));
                    attrs.customFont = font;
                }
            } else {
                // The classpath resource is opened with try-with-resources, so the stream is
                // closed after parsing. A missing resource surfaces as an IOException.
                try (InputStream fontStream = Thread.currentThread().getContextClassLoader()
                        .getResourceAsStream("font/a3arialrusnormal.ttf")) {
                    if (fontStream == null) {
                        throw new IOException("Cyrillic font not found at path: font/a3arialrusnormal.ttf");
                    }
                    font = s_2.G(document, fontStream);
                    attrs.cyrillicFont = font;
                }
            }
            // Font size is the attribute size divided by 2.5, so size 50 gives 20 points. The same
            // divisor is used again per tile below.
            stream.z(font, attrs.size / 2.5F);
        }

        int boxWidth = (int) box.g();
        int boxHeight = (int) box.a();
        int textWidth = (int) attrs.getWidth();
        int textHeight = (int) attrs.getHeight();
        for (Point2 point : (List<Point2>) new TileLayout(boxWidth, boxHeight, textWidth, textHeight, false)
                .computePositions(attrs)) {
            ServiceLocator locator = ServiceLocator.INSTANCE;
            // The MatrixFactory is called with mode 2 here, while ImageRenderer passes 1.
            Ne.c_2 matrix = ((MatrixFactory) locator.get(MatrixFactory.class))
                    .createMatrix(point, attrs.getWidth(), attrs.getHeight(), attrs.rotation, 2);
            int color = attrs.color;
            // Bold text is drawn as filled and stroked glyphs, only with a custom font
            boolean outlined = attrs.bold && attrs.customFont != null;

            if (outlined) {
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                // Colour channels are checked first as 0..255 integers and again as 0..1 fractions
                // after scaling. Either check failing aborts with an IllegalArgumentException that
                // names the offending values.
                if (e_2.j(red) || e_2.j(green) || e_2.j(blue)) {
                    throw new IllegalArgumentException("Parameters must be within 0..255, but are "
                            .concat(String.format("(%d,%d,%d)", red, green, blue)));
                }
                // Each channel is divided by 255, so 255 becomes 1.0 and 128 about 0.50.
                float redPart = red / 255.0F;
                float greenPart = green / 255.0F;
                float bluePart = blue / 255.0F;
                if (e_2.k(redPart) || e_2.k(greenPart) || e_2.k(bluePart)) {
                    throw new IllegalArgumentException("Parameters must be within 0..1, but are "
                            .concat(String.format("(%.2f,%.2f,%.2f)", redPart, greenPart, bluePart)));
                }
                stream.j0(redPart);
                stream.j0(greenPart);
                stream.j0(bluePart);
                // RG sets the stroke colour from the three values just written.
                stream.l0("RG");
                ze.e_2 rgb = ze.e_2.c;
                Stack colorSpaces = stream.h;
                // The stack top is kept at the RGB colour space, so it reflects the stroke colour
                // just set. An empty stack gets it pushed instead.
                if (colorSpaces.isEmpty()) {
                    colorSpaces.add(rgb);
                } else {
                    colorSpaces.setElementAt(rgb, colorSpaces.size() - 1);
                }
                // Outline width scales with the size: size 50 gives 50/2.5*0.035 = 0.7.
                stream.j0(attrs.size / 2.5F * 0.035F);
                stream.l0("w");
            }

            // b() opens the text object that the matrix checks below rely on.
            stream.b();
            stream.z(attrs.getFont(), attrs.size / 2.5F);
            // The fill colour takes the same colour as integer channels.
            stream.a0(Color.red(color), Color.green(color), Color.blue(color));
            NumberFormat numberFormat = stream.i;
            if (outlined) {
                // text rendering mode 2: fill, then stroke
                stream.c.write(numberFormat.format(2).getBytes(Ne.a_2.a));
                stream.c.write(32);
                stream.l0("Tr");
            }

            // The e flag is set by b(). Writing Tm outside a text object is rejected.
            if (!stream.e) {
                throw new IllegalStateException("Error: must call beginText() before setTextMatrix");
            }
            Yd.a_2 transform = matrix.c();
            // The transform's six matrix values are written in order and consumed by the Tm
            // operator.
            double[] values = new double[6];
            transform.c(values);
            for (int index = 0; index < 6; index++) {
                stream.j0((float) values[index]);
            }
            stream.l0("Tm");
            stream.h0(attrs.text);
            // i() closes the text object opened for this tile.
            stream.i();

            // Resetting to mode 0 keeps the fill-and-stroke mode from carrying over to the mark or
            // to later drawing.
            if (outlined) {
                // text rendering mode 0: fill
                stream.c.write(numberFormat.format(0).getBytes(Ne.a_2.a));
                stream.c.write(32);
                stream.l0("Tr");
            }

            if (attrs.registeredMark) {
                locator.get(RegisteredMarkRenderer.class);
                // Integer division, so size 50 gives a mark size of 12.
                int markSize = attrs.size / 4;
                stream.b();
                stream.z(attrs.getFont(), markSize);
                int markColor = attrs.color;
                stream.a0(Color.red(markColor), Color.green(markColor), Color.blue(markColor));
                float width = attrs.getWidth();
                float height = attrs.getHeight();
                int rotation = attrs.rotation;
                Ne.c_2 markMatrix = new Ne.c_2();
                float halfWidth = width / 2.0F;
                float halfHeight = height / 2.0F;
                // The mark matrix combines a translation to the tile's centre, an optional
                // rotation given in degrees and converted to radians, and an offset of half the
                // text width and height. With point (100,200), width 80 and height 40, the centre
                // is (140,220) and the offset is (40,20).
                Ne.c_2.i(point.x + halfWidth, point.y + halfHeight).k(markMatrix, markMatrix);
                if (rotation != 0) {
                    Ne.c_2.e(Math.toRadians(rotation), 0.0F, 0.0F).k(markMatrix, markMatrix);
                }
                Ne.c_2.i(halfWidth, halfHeight).k(markMatrix, markMatrix);
                if (!stream.e) {
                    throw new IllegalStateException("Error: must call beginText() before setTextMatrix");
                }
                Yd.a_2 markTransform = markMatrix.c();
                double[] markValues = new double[6];
                markTransform.c(markValues);
                for (int index = 0; index < 6; index++) {
                    stream.j0((float) markValues[index]);
                }
                stream.l0("Tm");
                // Shows the registered-trademark sign, U+00AE, inside its own text object.
                stream.h0("\u00ae");
                stream.i();
            }
        }
    }
}
