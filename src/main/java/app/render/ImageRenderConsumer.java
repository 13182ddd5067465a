/*
 * Draws one set of render attributes onto a PDF page's content stream, either as a tiled image or
 * as tiled text. The consumer holds the stream, document and page it was built with, so each
 * accept call adds to that same page. Opacity is set up first and then drawing is handed to
 * ImageRenderer or TextRenderer through the shared ServiceLocator.
 */
package app.render;

import android.graphics.Bitmap;

import app.locator.ServiceLocator;
import app.model.RenderAttributes;
import app.opacity.OpacityEngine;

import ie.j_2;

import java.io.IOException;
import java.util.function.Consumer;

import ne.e_2;
import ne.h_2;

public final class ImageRenderConsumer implements Consumer<RenderAttributes> {
    public final e_2 contentStream;
    public final ne.b document;
    public final ne.d_2 page;

    public ImageRenderConsumer(e_2 contentStream, ne.b document, ne.d_2 page) {
        this.contentStream = contentStream;
        this.document = document;
        this.page = page;
    }

    @Override
    public void accept(RenderAttributes attrs) {
        try {
            ServiceLocator locator = ServiceLocator.INSTANCE;
            locator.get(OpacityEngine.class);
            // Opacity arrives as a percentage and is scaled to a 0..1 fraction, so 40 becomes 0.4.
            int opacityPercentage = attrs.opacity;
            Fe.a_2 extGState = new Fe.a_2();
            extGState.f((float) (opacityPercentage / 100.0));
            h_2 resources = this.contentStream.d;
            // The graphics state is registered in the stream's resources, and the returned name is
            // written followed by the gs operator, so the opacity covers everything drawn after
            // it.
            this.contentStream.k0(resources.a(j_2.x1, "gs", extGState));
            this.contentStream.l0("gs");

            // An image, when present, takes priority and the text path is skipped.
            if (attrs.image.isPresent()) {
                Be.b imageLoader = android.support.v4.media.session.a_2.i(this.document, (Bitmap) attrs.image.get());
                ImageRenderer imageRenderer = (ImageRenderer) locator.get(ImageRenderer.class);
                imageRenderer.drawImage(this.contentStream, imageLoader, this.page.h(), attrs);
            } else {
                TextRenderer textRenderer = (TextRenderer) locator.get(TextRenderer.class);
                textRenderer.accept(this.document, this.contentStream, this.page.h(), attrs);
            }
        } catch (IOException e) {
            // Consumer.accept cannot throw checked exceptions, so stream I/O failures are rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }
}
