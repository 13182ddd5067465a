/*
 * Static entry point for image handling. Class initialization picks the Registry shared by the
 * current thread group, listFormats walks that registry's ImageFormat providers through a
 * FormatIterator, and read decodes an input stream.
 */
package imaging;

import util.IteratorWrapper;

import services.ServiceLocator;

import spi.ImageFormat;
import spi.Registry;

import app.media.MediaUtils;

import imagemessages.Messages;

import decoding.ImageDecoder;

import image.DecodedImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import streams.Node2;

import org.apache.commons.imaging.ImageReadException;

public abstract class Imaging {
    public static final Registry registry;
    public static final MediaUtils utils;

    public static FormatIterator listFormats() {
        Iterator providers = ((ServiceLocator) registry.providers).getProviders(ImageFormat.class);
        IteratorWrapper wrapper = new IteratorWrapper(1);
        wrapper.source = providers;
        wrapper.advance();
        FormatIterator formats = new FormatIterator();
        formats.source = wrapper;
        return formats;
    }

    public static DecodedImage read(InputStream stream) throws IOException {
        // A null stream is rejected with IllegalArgumentException rather than IOException.
        if (stream == null) {
            throw new IllegalArgumentException(Messages.getString("imageio.52"));
        } else {
            try {
                return ImageDecoder.decode(new Node2(stream, null));
            } catch (ImageReadException e) {
                // Decoder failures are rethrown as IOException with the original as the cause, so
                // callers deal with a single checked type.
                throw new IOException(e);
            }
        }
    }

    static {
        // one registry per thread group
        ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();
        Map instances = Registry.instances;
        Registry found;
        // Lookup and insertion happen under the map's lock, so all users of one thread group share
        // a Registry. Because this runs once at class initialization, the registry belongs to the
        // thread group of whichever thread first loads the class.
        synchronized (instances) {
            found = (Registry) instances.get(threadGroup);
            if (found == null) {
                synchronized (Registry.class) {
                    found = new Registry();
                }
                instances.put(threadGroup, found);
            }
        }
        registry = found;
        utils = new MediaUtils(7);
    }
}
