/*
 * Stand-in for PdfiumAndroid's PdfiumCore (com.github.mhiew:pdfium-android). The served class needs
 * Pdfium's native libraries, which do not load outside Android (Robolectric). This class keeps the
 * members that the app and android-pdf-viewer's PDFView call, and hands the work on to the served
 * pure-Java pdfbox-android: parsing, passwords, page sizes, outline, links and rendering into a Bitmap.
 * It replaces the AAR's class of the same name on the class path.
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

import java.io.ByteArrayOutputStream;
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
}
