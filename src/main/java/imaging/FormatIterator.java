/*
 * Iterates image format providers, turning each one into an instance through createInstance as it
 * is returned. hasNext defers to the wrapped iterator, and removal is not supported.
 */
package imaging;

import util.IteratorWrapper;

import spi.ImageFormat;

import imagemessages.Messages;

import java.io.IOException;
import java.util.Iterator;

public final class FormatIterator implements Iterator {
    public IteratorWrapper source;

    @Override
    public boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public Object next() {
        try {
            return ((ImageFormat) this.source.next()).createInstance();
        } catch (IOException e) {
            // A failed creation is printed and yields null, so callers can receive null elements.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException(Messages.getString("imageio.56"));
    }
}
