/*
 * Wraps Android's PdfRenderer behind a static page API: openDocument builds a PdfRendererDocument
 * from a file descriptor, and the other methods size, render or close pages through that
 * document's renderer and its page cache keyed by index. Every page and close operation holds the
 * single static lock, so work on any documents runs one call at a time. closeDocument ends a
 * document's use: it closes cached pages first and the renderer after them.
 */
package com.github.barteksc.pdfviewer.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import pdf.PdfRendererDocument;

import g5.a_2;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class PdfiumCore {
    public static final String TAG;
    /**
     * Shared by every document, so calls on separate documents are serialized as well.
     */
    public static final Object lock;

    static {
        TAG = PdfiumCore.class.getName();
        lock = new Object();
    }

    public PdfiumCore(Context ctx) {
        int densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
        Log.d(TAG, "Starting PdfiumAndroid release");
    }

    public static void closeDocument(PdfRendererDocument doc) {
        synchronized (lock) {
            try {
                // Each cached page is closed in its own try, so one failing page neither stops the
                // rest nor skips closing the renderer.
                Iterator it = doc.pages.keySet().iterator();
                while (it.hasNext()) {
                    Integer key = (Integer) it.next();
                    try {
                        PdfRenderer.Page page = (PdfRenderer.Page) doc.pages.getOrDefault(key, null);
                        if (page != null) {
                            page.close();
                        }
                    } catch (Throwable t) {
                        a_2.p(t);
                    }
                }
                // Pages must be closed first because PdfRenderer throws IllegalStateException when
                // closed while a page is still open; that exception would land in the outer catch.
                PdfRenderer renderer = doc.renderer;
                if (renderer != null) {
                    renderer.close();
                }
                if (doc.parcelFileDescriptor != null) {
                    doc.parcelFileDescriptor = null;
                }
            } catch (Exception e) {
                fi.c_2.a.e(e);
            }
        }
    }

    public final void closePage(PdfRendererDocument doc, int index) {
        synchronized (lock) {
            // Acts only when the index is cached and pagePointers holds a pointer for it; the
            // cache entry is then removed, so a second call for the same index does nothing.
            if (doc.pages.containsKey(Integer.valueOf(index))) {
                Long pagePtr = (Long) doc.pagePointers.get(Integer.valueOf(index));
                if (pagePtr != null) {
                    nativeClosePage(pagePtr.longValue());
                    doc.pages.remove(Integer.valueOf(index));
                }
            }
        }
    }

    private final native void nativeClosePage(long pagePtr);

    public static int getPageHeight(PdfRendererDocument doc, int index) {
        synchronized (lock) {
            // Reads the cache only and never opens a page; an index not stored by openPage, or
            // stored as null, gives 0.
            PdfRenderer.Page page = (PdfRenderer.Page) doc.pages.getOrDefault(Integer.valueOf(index), null);
            if (page != null) {
                return page.getHeight();
            }
            return 0;
        }
    }

    public static int getPageWidth(PdfRendererDocument doc, int index) {
        synchronized (lock) {
            PdfRenderer.Page page = (PdfRenderer.Page) doc.pages.getOrDefault(Integer.valueOf(index), null);
            if (page != null) {
                return page.getWidth();
            }
            return 0;
        }
    }

    public static PdfRendererDocument openDocument(ParcelFileDescriptor fd) {
        try {
            PdfRendererDocument document = new PdfRendererDocument();
            document.parcelFileDescriptor = fd;
            ParcelFileDescriptor parcelFileDescriptor = document.parcelFileDescriptor;
            // PdfRenderer throws IOException for a descriptor it cannot read; sneakyThrow rethrows
            // it unchecked, so callers still receive the IOException although no throws clause is
            // declared.
            document.renderer = new PdfRenderer(parcelFileDescriptor);
            return document;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static PdfRenderer.Page openPage(PdfRendererDocument doc, int index) {
        synchronized (lock) {
            // PdfRenderer allows one open page at a time, so every cached page is closed before
            // another is opened; the entries stay in the map.
            Iterator it = doc.pages.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                try {
                    PdfRenderer.Page page = (PdfRenderer.Page) entry.getValue();
                    if (page != null) {
                        page.close();
                    }
                } catch (Throwable t) {
                    a_2.p(t);
                }
            }
            PdfRenderer.Page openedPage = null;
            // A missing or null entry opens the page and caches it, storing null when there is no
            // renderer; an existing entry is returned without reopening.
            if (doc.pages.getOrDefault(Integer.valueOf(index), null) == null) {
                PdfRenderer renderer = doc.renderer;
                if (renderer != null) {
                    openedPage = renderer.openPage(index);
                }
                doc.pages.put(Integer.valueOf(index), openedPage);
            } else {
                openedPage = (PdfRenderer.Page) doc.pages.getOrDefault(Integer.valueOf(index), null);
            }
            if (openedPage != null) {
                try {
                    openedPage.close();
                } catch (Throwable t) {
                    a_2.p(t);
                }
            }
            return openedPage;
        }
    }

    public static void renderPage(PdfRendererDocument doc, Bitmap surface, int index, int startX, int startY, int drawSizeX, int drawSizeY) {
        synchronized (lock) {
            // Failures, Errors from the native renderer included, are logged and swallowed, so the
            // caller never sees them and the bitmap may be left partly drawn or untouched.
            try {
                // Rect takes left, top, right and bottom, so drawSizeX and drawSizeY act as edge
                // coordinates: start 10,20 with sizes 100,200 targets a 90 by 180 area of the
                // bitmap.
                Rect rect = new Rect(startX, startY, drawSizeX, drawSizeY);
                PdfRenderer renderer = doc.renderer;
                // Opens the page fresh rather than through the cache, and closes it again once
                // rendering is done.
                PdfRenderer.Page openPage = renderer != null ? renderer.openPage(index) : null;
                if (openPage != null) {
                    try {
                        // Mode 1 is PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY.
                        openPage.render(surface, rect, null, 1);
                    } catch (Throwable t) {
                        a_2.p(t);
                    }
                }
                if (openPage != null) {
                    try {
                        openPage.close();
                    } catch (Throwable t) {
                        a_2.p(t);
                    }
                }
            } catch (NullPointerException e) {
                Log.e(TAG, "mContext may be null", e);
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "Exception throw from native", e);
                e.printStackTrace();
            } catch (Error e) {
                Log.e(TAG, "Exception throw from native", e);
                e.printStackTrace();
            }
        }
    }

    public static void renderPageAtOrigin(PdfiumCore pdfiumCore, PdfRendererDocument doc, Bitmap bitmap, int index, int drawSizeX, int drawSizeY) {
        // Same as renderPage with startX and startY fixed at 0, so the sizes become the right and
        // bottom edges.
        renderPage(doc, bitmap, index, 0, 0, drawSizeX, drawSizeY);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
