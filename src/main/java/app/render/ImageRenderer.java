/*
 * Tiles one image across a page box. The image is scaled by the attributes' size, TileLayout
 * supplies the positions, and each tile is drawn at its position, with rotation applied only when
 * the attributes ask for it.
 */
package app.render;

import java.io.IOException;
import java.util.List;

import app.geometry.Point2;
import app.layout.TileLayout;
import app.locator.Injectable;
import app.locator.ServiceLocator;
import app.matrix.MatrixFactory;
import app.model.RenderAttributes;

import ne.e_2;

import oe.h_2;

public final class ImageRenderer implements Injectable {
    public ImageRenderer() {
    }

    /** Tiles the image over the box, scaled by the attributes' size relative to 300. */
    public static void drawImage(e_2 stream, Be.b img, h_2 box, RenderAttributes tags) throws IOException {
        // Each scaled dimension is truncated to a whole number, so size 150 on a 400-wide image
        // gives 150/300*400 = 200.
        float imgWidth = (float) ((int) ((float) tags.size / 300.0F * (float) img.getWidth()));
        float imgHeight = (float) ((int) ((float) tags.size / 300.0F * (float) img.getHeight()));
        int boxWidth = (int) box.g();
        int boxHeight = (int) box.a();
        ServiceLocator locator = ServiceLocator.INSTANCE;

        // The last argument is true here and false in TextRenderer's layout.
        for (Point2 pt : (List<Point2>) new TileLayout(boxWidth, boxHeight, (int) imgWidth, (int) imgHeight, true)
                .computePositions(tags)) {
            int rotation = tags.rotation;
            // Rotated tiles get a matrix from MatrixFactory that is set between the o() and n()
            // calls wrapping the draw. Unrotated tiles are drawn directly at the layout point.
            if (rotation != 0) {
                stream.o();
                Ne.c_2 transform = ((MatrixFactory) locator.get(MatrixFactory.class))
                        .createMatrix(pt, imgWidth, imgHeight, rotation, 1);
                stream.i0(transform);
                stream.e(img, pt.x, pt.y, imgWidth, imgHeight);
                stream.n();
            } else {
                stream.e(img, pt.x, pt.y, imgWidth, imgHeight);
            }
        }
    }
}
