/*
 * Stand-in for PdfiumAndroid's PdfiumCore (com.github.mhiew:pdfium-android). The served class needs
 * Pdfium's native libraries, which do not load outside Android (Robolectric). This class keeps the
 * members that the app and android-pdf-viewer's PDFView call, and hands the work on to the served
 * pure-Java pdfbox-android: parsing, passwords, page sizes, outline, links and rendering into a Bitmap.
 * It replaces the AAR's class of the same name on the class path.
 * The image-object members of the fork that the app's PdfiumImageCompressor calls (nGetPageImageObjectInfos,
 * nReplaceImageWithJpeg, ...) work on the page's image XObjects in the order the page content draws them.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentInformation;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDAction;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import com.tom_roush.pdfbox.contentstream.PDFStreamEngine;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.contentstream.operator.state.Concatenate;
import com.tom_roush.pdfbox.contentstream.operator.state.Restore;
import com.tom_roush.pdfbox.contentstream.operator.state.Save;
import com.tom_roush.pdfbox.contentstream.operator.state.SetMatrix;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColorSpace;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.util.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdfiumCore {
    private static final Object lock = new Object();
    private static final Map<Long, PDDocument> documents = new HashMap<>();
    private static long nextDocId = 1;

    private final int densityDpi;

    public PdfiumCore(Context ctx) {
        densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
        PDFBoxResourceLoader.init(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    public static Object getGlobalLock() {
        return lock;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    /** The descriptor stays open with the document and is closed by closeDocument, as in Pdfium. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        PdfDocument doc = newDocument(readAll(new FileInputStream(fd.getFileDescriptor())), password);
        doc.parcelFileDescriptor = fd;
        return doc;
    }

    public PdfDocument newDocument(byte[] data) throws IOException {
        return newDocument(data, null);
    }

    /** A wrong or missing password gives PdfPasswordException, as Pdfium's loader does. */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        PDDocument pd;
        try {
            pd = PDDocument.load(data, password == null ? "" : password);
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException(e.getMessage());
        }
        PdfDocument doc = new PdfDocument();
        synchronized (lock) {
            // The document handle is a counter that keys the static documents map, not a native
            // document pointer as in PdfiumAndroid; every other member looks its PDDocument up
            // through pd().
            doc.mNativeDocPtr = nextDocId++;
            documents.put(doc.mNativeDocPtr, pd);
        }
        return doc;
    }

    public int getPageCount(PdfDocument doc) {
        return pd(doc).getNumberOfPages();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            pd(doc).getPage(pageIndex);
            // The page handle is just the page index plus one, not a native page pointer as in
            // PdfiumAndroid; no per-page object stays open, and the getPage call above only looks
            // the page up.
            long ptr = pageIndex + 1L;
            doc.mNativePagesPtr.put(pageIndex, ptr);
            return ptr;
        }
    }

    public long[] openPage(PdfDocument doc, int fromIndex, int toIndex) {
        long[] ptrs = new long[toIndex - fromIndex + 1];
        for (int i = fromIndex; i <= toIndex; i++) ptrs[i - fromIndex] = openPage(doc, i);
        return ptrs;
    }

    public void closePage(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            // Closing a page only drops its entry from mNativePagesPtr; unlike PdfiumAndroid,
            // there is no native page to free.
            doc.mNativePagesPtr.remove(pageIndex);
        }
    }

    /** Page width in pixels at the screen density. */
    public int getPageWidth(PdfDocument doc, int index) {
        return (int) (pageBox(doc, index).width() * densityDpi / 72);
    }

    public int getPageHeight(PdfDocument doc, int index) {
        return (int) (pageBox(doc, index).height() * densityDpi / 72);
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return (int) pageBox(doc, index).width();
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return (int) pageBox(doc, index).height();
    }

    public Size getPageSize(PdfDocument doc, int index) {
        RectF box = pageBox(doc, index);
        return new Size((int) box.width(), (int) box.height());
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY) {
        renderPageBitmap(doc, bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY, false);
    }

    /** Draws the page on white, scaled to drawSizeX x drawSizeY with its top left corner at (startX, startY). */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        synchronized (lock) {
            RectF box = pageBox(doc, pageIndex);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(startX, startY);
            // The page area starts white, as with Pdfium.
            android.graphics.Paint white = new android.graphics.Paint();
            white.setColor(android.graphics.Color.WHITE);
            canvas.drawRect(0, 0, drawSizeX, drawSizeY, white);
            try {
                // renderAnnot is ignored here, while PdfiumAndroid uses it to choose whether
                // annotations are drawn; this stub always renders through pdfbox's PDFRenderer.
                new PDFRenderer(pd(doc)).renderPageToGraphics(pageIndex, white, canvas,
                        drawSizeX / box.width(), drawSizeY / box.height());
            } catch (IOException e) {
                throw new IllegalStateException("cannot render page " + pageIndex, e);
            }
        }
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (lock) {
            doc.mNativePagesPtr.clear();
            // Removing the entry first means any later call with this handle gets
            // IllegalStateException from pd(), rather than PdfiumAndroid's use of a freed native
            // pointer.
            PDDocument pd = documents.remove(doc.mNativeDocPtr);
            try {
                if (pd != null) pd.close();
                if (doc.parcelFileDescriptor != null) doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
            doc.parcelFileDescriptor = null;
        }
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        PDDocumentInformation info = pd(doc).getDocumentInformation();
        PdfDocument.Meta meta = new PdfDocument.Meta();
        meta.title = info.getTitle();
        meta.author = info.getAuthor();
        meta.subject = info.getSubject();
        meta.keywords = info.getKeywords();
        meta.creator = info.getCreator();
        meta.producer = info.getProducer();
        meta.creationDate = info.getCOSObject().getString("CreationDate");
        meta.modDate = info.getCOSObject().getString("ModDate");
        return meta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        List<PdfDocument.Bookmark> out = new ArrayList<>();
        PDDocument pd = pd(doc);
        if (pd.getDocumentCatalog().getDocumentOutline() != null) {
            addBookmarks(pd, pd.getDocumentCatalog().getDocumentOutline(), out);
        }
        return out;
    }

    private void addBookmarks(PDDocument pd, PDOutlineNode node, List<PdfDocument.Bookmark> out) {
        for (PDOutlineItem item : node.children()) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            bookmark.title = item.getTitle();
            try {
                PDPage page = item.findDestinationPage(pd);
                bookmark.pageIdx = page == null ? 0 : pd.getPages().indexOf(page);
            } catch (IOException e) {
                bookmark.pageIdx = 0;
            }
            out.add(bookmark);
            addBookmarks(pd, item, bookmark.getChildren());
        }
    }

    /** Link areas in page points (origin bottom left), with their target page or URI. */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        List<PdfDocument.Link> links = new ArrayList<>();
        PDDocument pd = pd(doc);
        try {
            for (PDAnnotation annotation : pd.getPage(pageIndex).getAnnotations()) {
                if (!(annotation instanceof PDAnnotationLink)) continue;
                PDAnnotationLink link = (PDAnnotationLink) annotation;
                PDRectangle r = link.getRectangle();
                Integer target = null;
                String uri = null;
                PDAction action = link.getAction();
                PDDestination dest = link.getDestination();
                if (action instanceof PDActionURI) uri = ((PDActionURI) action).getURI();
                if (action instanceof PDActionGoTo) dest = ((PDActionGoTo) action).getDestination();
                if (dest instanceof PDPageDestination) {
                    int n = ((PDPageDestination) dest).retrievePageNumber();
                    if (n >= 0) target = n;
                }
                links.add(new PdfDocument.Link(new RectF(r.getLowerLeftX(), r.getUpperRightY(),
                        r.getUpperRightX(), r.getLowerLeftY()), target, uri));
            }
        } catch (IOException ignored) {
        }
        return links;
    }

    public Point mapPageCoordsToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
                                       int sizeY, int rotate, double pageX, double pageY) {
        RectF box = pageBox(doc, pageIndex);
        double x = pageX / box.width();
        double y = 1 - pageY / box.height();
        double dx;
        double dy;
        switch (rotate) {
            case 1: dx = 1 - y; dy = x; break;
            case 2: dx = 1 - x; dy = 1 - y; break;
            case 3: dx = y; dy = 1 - x; break;
            default: dx = x; dy = y; break;
        }
        return new Point((int) Math.round(startX + dx * sizeX), (int) Math.round(startY + dy * sizeY));
    }

    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        Point a = mapPageCoordsToDevice(doc, pageIndex, startX, startY, sizeX, sizeY, rotate, coords.left, coords.top);
        Point b = mapPageCoordsToDevice(doc, pageIndex, startX, startY, sizeX, sizeY, rotate, coords.right, coords.bottom);
        RectF out = new RectF(a.x, a.y, b.x, b.y);
        out.sort();
        return out;
    }

    private static PDDocument pd(PdfDocument doc) {
        synchronized (lock) {
            PDDocument pd = documents.get(doc.mNativeDocPtr);
            if (pd == null) throw new IllegalStateException("document is closed");
            return pd;
        }
    }

    /** The page's crop box in points, width and height swapped for pages turned by 90 or 270 degrees. */
    private static RectF pageBox(PdfDocument doc, int index) {
        PDPage page = pd(doc).getPage(index);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        float w = turned ? box.getHeight() : box.getWidth();
        float h = turned ? box.getWidth() : box.getHeight();
        return new RectF(0, 0, w, h);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- fork members: page image objects -------------------------------------------------

    public int nGetPageCount(long docPtr) {
        return pd(docPtr).getNumberOfPages();
    }

    public void nClosePage(long pagePtr) {
    }

    /** Saves the document to path; pdfbox always writes a full (non-incremental) file. */
    public boolean saveDocument(PdfDocument doc, String path, int flags) {
        try {
            pd(doc).save(new File(path));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * [count, then per image: objIndex, width px, height px, bits per pixel, filter, effective dpi,
     * encoded bytes, colour space], in Pdfium's codes (filter: 0 none, 1 DCT, 2 JPX, 3 JBIG2, 4 CCITT,
     * 5 Flate; colour space: 1 gray, 2 RGB, 3 CMYK, 4 CalGray, 5 CalRGB, 6 Lab, 7 ICC, 8 Separation,
     * 9 DeviceN, 10 Indexed, 11 Pattern).
     */
    public int[] nGetPageImageObjectInfos(long docPtr, int pageIndex) {
        List<PlacedImage> images = placedImages(docPtr, pageIndex);
        int[] out = new int[1 + images.size() * 8];
        out[0] = images.size();
        for (int i = 0; i < images.size(); i++) {
            PlacedImage p = images.get(i);
            PDImageXObject img = p.image;
            int o = 1 + i * 8;
            out[o] = i;
            out[o + 1] = img.getWidth();
            out[o + 2] = img.getHeight();
            int components = 1;
            try {
                components = img.getColorSpace().getNumberOfComponents();
            } catch (IOException | RuntimeException ignored) {
            }
            out[o + 3] = img.getBitsPerComponent() * components;
            out[o + 4] = filterCode(img);
            out[o + 5] = p.widthPt <= 0 || p.heightPt <= 0 ? 0
                    : Math.round(Math.max(img.getWidth() * 72f / p.widthPt, img.getHeight() * 72f / p.heightPt));
            out[o + 6] = (int) img.getCOSObject().getLength();
            out[o + 7] = colorSpaceCode(img);
        }
        return out;
    }

    /** 0 when every pixel is opaque (no mask, or a soft mask that is white throughout), 1 otherwise. */
    public int nImageObjectHasNonOpaquePixels(long docPtr, int pageIndex, int objIndex) {
        PDImageXObject img = placedImages(docPtr, pageIndex).get(objIndex).image;
        try {
            if (img.getMask() != null || img.isStencil()) return 1;
            PDImageXObject softMask = img.getSoftMask();
            if (softMask == null) return 0;
            Bitmap alpha = softMask.getImage();
            int w = alpha.getWidth();
            int[] row = new int[w];
            for (int y = 0; y < alpha.getHeight(); y++) {
                alpha.getPixels(row, 0, w, 0, y, w, 1);
                for (int px : row) if ((px & 0xFF) != 0xFF) return 1;
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** Decodes the image into bitmap, which has the image's own size. */
    public boolean nRenderImageObjectToBitmap(long docPtr, int pageIndex, int objIndex, Bitmap bitmap) {
        try {
            Bitmap decoded = placedImages(docPtr, pageIndex).get(objIndex).image.getImage();
            int w = Math.min(decoded.getWidth(), bitmap.getWidth());
            int h = Math.min(decoded.getHeight(), bitmap.getHeight());
            int[] pixels = new int[w * h];
            decoded.getPixels(pixels, 0, w, 0, 0, w, h);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Puts a DCT-encoded image in place of the object under its resource name on that page. */
    public boolean nReplaceImageWithJpeg(long docPtr, int pageIndex, int objIndex, byte[] jpeg) {
        int[] frame = jpegFrame(jpeg);
        if (frame == null) return false;
        try {
            PlacedImage p = placedImages(docPtr, pageIndex).get(objIndex);
            PDColorSpace cs = frame[2] == 1 ? PDDeviceGray.INSTANCE : PDDeviceRGB.INSTANCE;
            PDImageXObject replacement = new PDImageXObject(pd(docPtr), new ByteArrayInputStream(jpeg),
                    COSName.DCT_DECODE, frame[0], frame[1], 8, cs);
            p.resources.put(p.name, replacement);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static final class PlacedImage {
        final COSName name;
        final PDImageXObject image;
        final PDResources resources;
        final float widthPt;
        final float heightPt;

        PlacedImage(COSName name, PDImageXObject image, PDResources resources, float widthPt, float heightPt) {
            this.name = name;
            this.image = image;
            this.resources = resources;
            this.widthPt = widthPt;
            this.heightPt = heightPt;
        }
    }

    /** The images that the page content itself draws ("Do"), with the size they are drawn at. */
    private static List<PlacedImage> placedImages(long docPtr, int pageIndex) {
        final PDPage page = pd(docPtr).getPage(pageIndex);
        final List<PlacedImage> found = new ArrayList<>();
        PDFStreamEngine engine = new PDFStreamEngine() {
            {
                addOperator(new Concatenate());
                addOperator(new Save());
                addOperator(new Restore());
                addOperator(new SetMatrix());
            }

            @Override
            protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
                if ("Do".equals(operator.getName()) && !operands.isEmpty() && operands.get(0) instanceof COSName) {
                    COSName name = (COSName) operands.get(0);
                    PDResources resources = getResources();
                    PDXObject xobject = resources == null ? null : resources.getXObject(name);
                    if (xobject instanceof PDImageXObject && resources == page.getResources()) {
                        Matrix ctm = getGraphicsState().getCurrentTransformationMatrix();
                        found.add(new PlacedImage(name, (PDImageXObject) xobject, resources,
                                ctm.getScalingFactorX(), ctm.getScalingFactorY()));
                    }
                    return;
                }
                super.processOperator(operator, operands);
            }
        };
        try {
            engine.processPage(page);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read page " + pageIndex, e);
        }
        return found;
    }

    private static int filterCode(PDImageXObject img) {
        List<COSName> filters = img.getStream().getFilters();
        if (filters == null || filters.isEmpty()) return 0;
        COSName f = filters.get(filters.size() - 1);
        if (COSName.DCT_DECODE.equals(f)) return 1;
        if (COSName.JPX_DECODE.equals(f)) return 2;
        if (COSName.JBIG2_DECODE.equals(f)) return 3;
        if (COSName.CCITTFAX_DECODE.equals(f)) return 4;
        if (COSName.FLATE_DECODE.equals(f)) return 5;
        return 0;
    }

    private static int colorSpaceCode(PDImageXObject img) {
        String name;
        try {
            name = img.getColorSpace().getName();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        switch (name) {
            case "DeviceGray": return 1;
            case "DeviceRGB": return 2;
            case "DeviceCMYK": return 3;
            case "CalGray": return 4;
            case "CalRGB": return 5;
            case "Lab": return 6;
            case "ICCBased": return 7;
            case "Separation": return 8;
            case "DeviceN": return 9;
            case "Indexed": return 10;
            case "Pattern": return 11;
            default: return 0;
        }
    }

    /** Width, height and component count from the JPEG's start-of-frame marker, or null. */
    private static int[] jpegFrame(byte[] b) {
        if (b == null || b.length < 4 || (b[0] & 0xFF) != 0xFF || (b[1] & 0xFF) != 0xD8) return null;
        int i = 2;
        while (i + 9 < b.length) {
            if ((b[i] & 0xFF) != 0xFF) return null;
            int marker = b[i + 1] & 0xFF;
            int len = ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                int h = ((b[i + 5] & 0xFF) << 8) | (b[i + 6] & 0xFF);
                int w = ((b[i + 7] & 0xFF) << 8) | (b[i + 8] & 0xFF);
                return new int[] {w, h, b[i + 9] & 0xFF};
            }
            i += 2 + len;
        }
        return null;
    }

    private static PDDocument pd(long docPtr) {
        synchronized (lock) {
            PDDocument pd = documents.get(docPtr);
            if (pd == null) throw new IllegalStateException("document is closed");
            return pd;
        }
    }
}
