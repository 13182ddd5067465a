/*
 * Base for image writers that are bound to one format at construction. Subclasses implement write,
 * and setParameters accepts only parameter objects that are instances of one of the format's
 * output types.
 */
package imaging;

import app.pdf.afm.MultiHolder;

import spi.ImageFormat;

import params.Parameters;

import imagemessages.Messages;

import java.io.IOException;

public abstract class ImageWriter {
    public Parameters parameters;
    public final ImageFormat format;

    public ImageWriter(ImageFormat format) {
        this.format = format;
    }

    public void setParameters(Parameters parameters) {
        // Null skips the type check and clears the stored parameters.
        if (parameters != null) {
            Class[] types = this.format.outputTypes;
            int length = types.length;
            int i = 0;

            // the parameters must match one of the format's output types
            boolean supported;
            for(supported = false; i < length; ++i) {
                Class type = types[i];
                if (type.isInstance(parameters)) {
                    supported = true;
                    break;
                }
            }

            // A mismatch throws before the assignment, so the previously stored parameters stay in
            // place.
            if (!supported) {
                String message = Messages.format("imageio.94", parameters);
                throw new IllegalArgumentException(message);
            }
        }

        this.parameters = parameters;
    }

    public void reset() {
    }

    public abstract void write(MultiHolder holder) throws IOException;
}
