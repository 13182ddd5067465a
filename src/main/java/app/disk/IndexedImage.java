/*
 * Wraps a color model, a raster and a pixel surface as one image, built in one of three ways: from
 * a numeric type code that picks a preset model and raster layout, from a palette model whose size
 * sets the packed bit depth, or from a caller's model and raster after compatibility checks. Every
 * constructor ends by building the PixelSurface from the final model and raster. The getRGB,
 * getRGBArray and setRGB methods convert between packed RGB ints and raster elements through the
 * color model.
 */
package app.disk;

import image.ImageBase;

import java.util.Hashtable;

import messages.Messages;

import surface.PixelSurface;

public final class IndexedImage extends ImageBase implements Result {
    /**
     * Type code the image was built with: the switch value in the first constructor, always 12 in
     * the palette constructor, or whatever PixelSurface.typeOf derives in the third.
     */
    public final int imageType;
    public final FetchTask raster;
    /**
     * Not final because the third constructor may swap the supplied model for the one returned by
     * coerceData.
     */
    public CameraCallback colorModel;
    public final PixelSurface pixelAccessor;
    /**
     * Set only by the third constructor; the other two leave it null.
     */
    public Hashtable properties;

    /**
     * Each supported code, 1 to 13, pairs its own color model with a raster; any other code
     * reaches the default branch and throws before the object is complete.
     */
    public IndexedImage(int width, int height, int type) {
        PaletteColorModel colorModel3;
        AdPaidListener colorModel4, colorModel5, colorModel6;
        int[] bitCounts;

        switch (type) {
            case 1:
                // Cases 1 and 4 build the same 24-bit model and differ only in the order of the
                // 0x00ff0000 and 0x000000ff masks.
                colorModel = new AppOpenRunnable(24, 0x00ff0000, 0x000000ff, 0x00000000);
                raster = colorModel.createRaster(width, height);
                break;
            case 2:
                colorModel = CameraCallback.getDefault();
                raster = colorModel.createRaster(width, height);
                break;
            case 3:
                // Unlike cases 1 and 4, this model gets 32 bits, a fourth mask 0xff000000 covering
                // the top byte, and a true flag.
                colorModel = new AppOpenRunnable(
                        java.awt.color.ColorSpace.getInstance(1000), 32, 0x00ff0000,
                        0x0000ff00, 0x000000ff, 0xff000000, true,
                        3);
                raster = colorModel.createRaster(width, height);
                break;
            case 4:
                colorModel = new AppOpenRunnable(24, 0x000000ff, 0x00ff0000, 0x00000000);
                raster = colorModel.createRaster(width, height);
                break;
            case 5:
                int[] count4 = { 8, 8, 8 };
                int[] offsets4 = { 2, 1, 0 };
                // Three 8-bit components, one byte each, with the raster built separately:
                // scanline stride width*3 and pixel stride 3, e.g. width 10 gives 30 elements per
                // row, with offsets listed in reverse component order.
                colorModel4 = new AdPaidListener(java.awt.color.ColorSpace.getInstance(1000), count4, false, false,
                        1, 0);
                colorModel = colorModel4;
                raster = BannerAdHolder.createInterleaved(0, width, height, width * 3, 3, offsets4, null);
                break;
            case 6:
                int[] count5 = { 8, 8, 8, 8 };
                int[] offsets5 = { 3, 2, 1, 0 };
                // Cases 6 and 7 both use four 8-bit components and four bytes per pixel, and
                // differ only in the second boolean passed to the model, false here and true in
                // case 7.
                colorModel5 = new AdPaidListener(java.awt.color.ColorSpace.getInstance(1000), count5, true, false,
                        3, 0);
                raster = BannerAdHolder.createInterleaved(0, width, height, width * 4, 4, offsets5, null);
                colorModel = colorModel5;
                break;
            case 7:
                int[] count6 = { 8, 8, 8, 8 };
                int[] offsets6 = { 3, 2, 1, 0 };
                colorModel6 = new AdPaidListener(java.awt.color.ColorSpace.getInstance(1000), count6, true, true,
                        3, 0);
                raster = BannerAdHolder.createInterleaved(0, width, height, width * 4, 4, offsets6, null);
                colorModel = colorModel6;
                break;
            case 8:
                colorModel = new AppOpenRunnable(
                        java.awt.color.ColorSpace.getInstance(1000), 16, 63488,
                        2016, 31, 0, false,
                        1);
                raster = colorModel.createRaster(width, height);
                break;
            case 9:
                colorModel = new AppOpenRunnable(
                        java.awt.color.ColorSpace.getInstance(1000), 15, 0x00007c00,
                        992, 31, 0x00000000, false,
                        1);
                raster = colorModel.createRaster(width, height);
                break;
            case 10:
                bitCounts = new int[] { 8 };
                // Single-component models from color space id 1003: case 10 uses 8 bits per pixel,
                // while case 11 uses 16 bits and a final argument of 1 instead of 0.
                colorModel = new AdPaidListener(
                        java.awt.color.ColorSpace.getInstance(1003), bitCounts, false, false,
                        1, 0);
                raster = colorModel.createRaster(width, height);
                break;
            case 11:
                bitCounts = new int[] { 16 };
                colorModel = new AdPaidListener(
                        java.awt.color.ColorSpace.getInstance(1003), bitCounts, false, false,
                        1, 1);
                raster = colorModel.createRaster(width, height);
                break;
            case 12:
                int[] array12 = { 0, 0x00ffffff };
                // Two-entry palette, 0 and 0x00ffffff, over a raster packed at 1 bit per pixel.
                colorModel3 = new PaletteColorModel(1, 2, array12, false, 0);
                raster = BannerAdHolder.createPacked(width, height, 1);
                colorModel = colorModel3;
                break;
            case 13:
                int[] data13 = new int[256];

                // 6x6x6 color cube, remaining entries filled with grays
                int count13 = 0;
                // Steps of 0x33 give six levels per channel (0, 51, 102, 153, 204, 255), so the
                // nested loops fill the first 216 entries.
                for (int r = 0; r < 256; r+= 0x33)
                    for (int g = 0; g < 256; g+= 0x33)
                        for (int b = 0; b < 256; b+= 0x33)
                            data13[count13++] = r << 0x10 | g << 0x8 | b;

                // The remaining 40 entries become grays starting at 0x12 and rising by 6, so the
                // last one, entry 255, has level 18 + 39*6 = 252, which stays below 256.
                for (int shade = 0x12; count13 < 256; count13++, shade+= 0x6)
                    data13[count13] = shade << 0x10 | shade << 0x8 | shade;

                colorModel3 = new PaletteColorModel(8, 256, data13, false, 0);
                raster = BannerAdHolder.create(0, width, height);
                colorModel = colorModel3;
                break;

            default:
                throw new IllegalArgumentException(Messages.getString("awt.224"));
        }

        // Set after the switch, so a rejected code never gets this far; the pixel surface is built
        // last from the finished model and raster.
        imageType = type;
        pixelAccessor = new PixelSurface(colorModel, raster, 0);
    }

    public final int getRGB(int x, int y) {
        // Passing null leaves the raster to supply the element array, which the color model then
        // turns into a packed RGB int.
        Object pixel = raster.getElements(x, y, null);
        return colorModel.toRGB(pixel);
    }

    /**
     * The outer loop runs once, so only row y = offset is read; pixels x = 0 to width-1 go to
     * rgbArray from index 0, e.g. width 4 fills indices 0-3, and stride is added after that row.
     */
    public final void getRGBArray(int[] rgbArray, int offset, int width, int stride) {
        int resultPos = 0;
        for (int y = offset; y < offset + 1; y++, resultPos += stride) {
            int resultIndex = resultPos;
            for (int x = 0; x < width; x++, resultIndex++)
                rgbArray[resultIndex] = colorModel.toRGB(raster.getElements(x, y, null));
        }
    }

    /**
     * Converts the RGB value to a pixel element object through the model, with no reuse array,
     * then writes it to the raster at (x, y).
     */
    public final synchronized void setRGB(int x, int y, int rgb) {
        Object pixel = colorModel.toPixel(rgb, null);
        raster.setElements(x, y, pixel);
    }

    @Override
    public final String toString() {
        return "BufferedImage@" + Integer.toHexString(hashCode()) +
               ": type = " + imageType + " " + colorModel +
               " " + raster;
    }

    /**
     * The palette must lack alpha, and its map size sets the packed depth: up to 2 entries give 1
     * bit, up to 4 give 2, and up to 16 give 4, e.g. 10 entries give 4 bits, while 17 or more
     * throw.
     */
    public IndexedImage(int width, int height, PaletteColorModel colorModel) {
        int bits;
        if (colorModel.hasAlpha)
            throw new IllegalArgumentException(Messages.getString("awt.227"));

        if (colorModel.mapSize <= 2)
            bits = 1;
        else if (colorModel.mapSize <= 4)
            bits = 2;
        else if (colorModel.mapSize <= 16)
            bits = 4;
        else
            throw new IllegalArgumentException(Messages.getString("awt.221"));

        raster = BannerAdHolder.createPacked(width, height, bits);
        // Checked only after the raster exists, since compatibility is judged against that raster.
        if (!colorModel.isCompatibleRaster(raster))
            throw new IllegalArgumentException(Messages.getString("awt.223"));

        this.colorModel = colorModel;
        // Always records code 12, the same code the first constructor uses for its 1-bit palette,
        // whatever depth was chosen above.
        imageType = 12;
        pixelAccessor = new PixelSurface(colorModel, raster, 0);
    }

    /**
     * Wraps a caller-supplied model and raster instead of building them; the raster must be
     * compatible with the model and start at origin (0, 0).
     */
    public IndexedImage(CameraCallback colorModel, FetchTask raster,
                             boolean isRasterPremultiplied, Hashtable properties) {
        if (!colorModel.isCompatibleRaster(raster))
            throw new IllegalArgumentException(Messages.getString("awt.4D"));

        if (raster.minX != 0 || raster.minY != 0)
            throw new IllegalArgumentException(Messages.getString("awt.228"));

        this.colorModel = colorModel;
        this.raster = raster;
        this.properties = properties;

        // Only models with alpha are coerced, and only when their premultiplied state differs from
        // the requested one; the returned model replaces the supplied one.
        if (colorModel.hasAlpha && colorModel.premultiplied != isRasterPremultiplied)
            this.colorModel = colorModel.coerceData(raster, isRasterPremultiplied);

        // Both the type and the surface read this.colorModel, so they use the coerced model rather
        // than the argument.
        imageType = PixelSurface.typeOf(this.colorModel, raster);
        pixelAccessor = new PixelSurface(this.colorModel, raster, 0);
    }
}
