/*
 * Stands in for android.graphics.pdf.PdfDocument (Android's Skia PDF writer), which does not work
 * under Robolectric (startPage throws "document is closed!"). Each page is drawn on a real Bitmap
 * (NATIVE graphics mode draws for real) and writeTo hands the pages on to Apache PDFBox, one PDF
 * page of the PageInfo's size (points) per finished page, holding that page's picture.
 * The page bitmap has PIXELS_PER_POINT pixels per point (the canvas is scaled to match), so a
 * picture drawn on the page keeps more of its detail than one pixel per point would.
 * Registered for every test with shadows= in src/test/resources/robolectric.properties.
 */
package standin.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import dalvik.system.CloseGuard;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    static final int PIXELS_PER_POINT = 2;

    @RealObject
    private PdfDocument realDocument;
    private final List<PdfDocument.PageInfo> pageInfos = new ArrayList<>();
    private final List<Bitmap> pageBitmaps = new ArrayList<>();
    private PdfDocument.Page currentPage;
    private Bitmap currentBitmap;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        throwIfClosed();
        if (currentPage != null) {
            throw new IllegalStateException("Previous page not finished!");
        }
        if (pageInfo == null) {
            throw new IllegalArgumentException("page cannot be null");
        }
        currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth() * PIXELS_PER_POINT,
                pageInfo.getPageHeight() * PIXELS_PER_POINT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(currentBitmap);
        canvas.scale(PIXELS_PER_POINT, PIXELS_PER_POINT);
        currentPage = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        return currentPage;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        throwIfClosed();
        if (page == null) {
            throw new IllegalArgumentException("page cannot be null");
        }
        if (page != currentPage) {
            throw new IllegalStateException("invalid page");
        }
        pageInfos.add(page.getInfo());
        pageBitmaps.add(currentBitmap);
        ReflectionHelpers.callInstanceMethod(page, "finish");
        currentPage = null;
        currentBitmap = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        throwIfClosed();
        if (currentPage != null) {
            throw new IllegalStateException("Current page not finished!");
        }
        if (out == null) {
            throw new IllegalArgumentException("out cannot be null!");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pageBitmaps.size(); i++) {
                PdfDocument.PageInfo info = pageInfos.get(i);
                PDPage page = new PDPage(new PDRectangle(info.getPageWidth(), info.getPageHeight()));
                document.addPage(page);
                PDImageXObject image = LosslessFactory.createFromImage(document, toImage(pageBitmaps.get(i)));
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(image, 0, 0, info.getPageWidth(), info.getPageHeight());
                }
            }
            // Saved through a buffer: PDFBox closes the stream it saves to, Android's writeTo does not.
            document.save(bytes);
        }
        bytes.writeTo(out);
    }

    @Implementation
    protected void close() {
        // the real constructor opened this guard; closing it keeps the finalizer from warning
        ((CloseGuard) ReflectionHelpers.getField(realDocument, "mCloseGuard")).close();
        closed = true;
        pageInfos.clear();
        pageBitmaps.clear();
        currentPage = null;
        currentBitmap = null;
    }

    private void throwIfClosed() {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
    }

    /** The page's pixels on white paper (parts nothing was drawn on are white, as on a PDF page). */
    private static BufferedImage toImage(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage argb = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        argb.setRGB(0, 0, w, h, pixels, 0, w);
        BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.drawImage(argb, 0, 0, null);
        g.dispose();
        return rgb;
    }
}
