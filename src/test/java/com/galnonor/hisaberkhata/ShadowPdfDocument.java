/*
 * Objects are numbered in write order: 1 is the catalog, 2 the page tree, then three per page: the
 * page, its drawing stream and its image. Each object's byte offset is recorded as it is written,
 * and the xref table is built from those offsets. close only stops new pages; writeTo still writes
 * the pages already stored.
 */
package com.galnonor.hisaberkhata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * Host part, not a test: Robolectric has no native PdfDocument (every page would throw "document is
 * closed!"). Each page is a bitmap canvas; writeTo saves the pages as a PDF of page images.
 * Registered for all tests and the start in robolectric.properties.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * One bitmap per startPage, in call order, which is also the page order in the output.
     */
    private final List<Bitmap> pages = new ArrayList<>();
    /**
     * Only startPage checks this.
     */
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        // The page size from PageInfo is used both as the bitmap's pixel size and as the PDF
        // MediaBox.
        Bitmap page = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        // A new ARGB bitmap is fully transparent, and with alpha dropped in writeTo that would
        // come out black.
        page.eraseColor(Color.WHITE);
        pages.add(page);
        // The Page constructor isn't accessible, so reflection calls it; drawing on the page's
        // canvas paints straight into the stored bitmap.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(page)), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            // Page i's page object is number 3 + 3i, so two pages give "3 0 R 6 0 R ".
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        put(pdf, "%PDF-1.4\n");
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>", null);
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>", null);
        for (int i = 0; i < pages.size(); i++) {
            Bitmap page = pages.get(i);
            // n is the page object, n + 1 its drawing stream and n + 2 its image; for page 0 these
            // are 3, 4 and 5.
            int w = page.getWidth(), h = page.getHeight(), n = 3 + 3 * i;
            int[] pixels = new int[w * h];
            page.getPixels(pixels, 0, w, 0, 0, w, h);
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            // Closing the deflater finishes the zlib data before rgb.toByteArray is read;
            // /FlateDecode expects this zlib format.
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(rgb)) {
                for (int p : pixels) {
                    // write(int) keeps only the low 8 bits, so the three shifts give red, green
                    // and blue and drop alpha; white 0xFFFFFFFF becomes 255, 255, 255.
                    deflate.write(p >> 16);
                    deflate.write(p >> 8);
                    deflate.write(p);
                }
            }
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject"
                    + " << /Im " + (n + 2) + " 0 R >> >> /Contents " + (n + 1) + " 0 R >>", null);
            // The stream scales the unit-square image to w by h and draws it; the dictionary is
            // left as "<<" so object() can add /Length and close it.
            object(pdf, offsets, "<<", ("q " + w + " 0 0 " + h + " 0 0 cm /Im Do Q").getBytes(StandardCharsets.US_ASCII));
            object(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", rgb.toByteArray());
        }
        // Byte offset of the xref table, written after startxref.
        int xref = pdf.size();
        // Entry 0 is the required free entry, so the count is objects + 1; one page gives 5
        // objects and "0 6".
        put(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // Each entry is exactly 20 bytes: a 10-digit offset, a 5-digit generation, "n", and "
            // \n".
            put(pdf, String.format("%010d 00000 n \n", offset));
        }
        put(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.writeTo(out);
    }

    /** Writes object number offsets.size() + 1; a stream's dictionary is left open for its /Length. */
    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String dictionary, byte[] stream)
            throws IOException {
        // The offset is recorded before writing, and the object number is the list size after
        // adding, so the xref order matches the numbering.
        offsets.add(pdf.size());
        put(pdf, offsets.size() + " 0 obj\n" + dictionary);
        if (stream != null) {
            put(pdf, " /Length " + stream.length + " >>\nstream\n");
            pdf.write(stream);
            put(pdf, "\nendstream");
        }
        put(pdf, "\nendobj\n");
    }

    private static void put(ByteArrayOutputStream pdf, String text) {
        // Dictionary text is ASCII; stream bytes go through pdf.write unchanged.
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        pdf.write(bytes, 0, bytes.length);
    }
}
