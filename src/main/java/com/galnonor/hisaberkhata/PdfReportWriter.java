/*
 * Draws a list of entries as a PDF report with 1200 by 2010 pages and saves it in the "Hisab PDF"
 * folder of external storage. generatePdf draws the first page with a title and up to 11 rows. It
 * then calls drawContinuationPage once for each extra page of up to 13 rows, and finally writes
 * the file under the name typed in the dialog. All pages share the one PdfDocument and Paint held
 * in fields, so each page resets the Paint settings it needs after the previous footer left it
 * blue, size 20 and right-aligned. wrapText and drawWrappedText split the description and date
 * cells into lines.
 */
package com.galnonor.hisaberkhata;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.galnonor.hisaberkhata.fragment.CustomNameDialog;
import com.galnonor.hisaberkhata.model.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PdfReportWriter {
    /**
     * Used to centre the title and to place right-hand text. The page sizes below repeat 1200 as a
     * literal.
     */
    int pageWidth = 1200;
    PdfDocument document = new PdfDocument();
    Paint paint = new Paint();
    Activity activity;

    // constructor
    public PdfReportWriter(Activity activity) {
        this.activity = activity;
    }

    /**
     * mkdir creates only the last folder level, and its result is ignored.
     */
    void createPdfFolder() {

        String folderName = "/Hisab PDF";
        File exportDir = new File(Environment.getExternalStorageDirectory() + folderName);
        if (!exportDir.exists()) {
            exportDir.mkdir();
        }

    }

    /**
     * Returns true once a new file has been attempted, whether or not the write succeeded. Returns
     * false without writing when a file with that name already exists, and in that case the
     * document stays open with its pages already added.
     */
    public Boolean generatePdf(String reportTitle, ArrayList<DataModel> dataModels, CustomNameDialog customNameDialog) {
        Paint titlePaint = new Paint();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(1200, 2010, 1).create();
        PdfDocument.Page myPage = document.startPage(pageInfo);
        // create canvas to draw
        Canvas canvas = myPage.getCanvas();
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        titlePaint.setTextSize(70);
        canvas.drawText(reportTitle, pageWidth / 2, 250, titlePaint);
        // write column header
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(20, 420, pageWidth - 20, 500, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(35f);
        canvas.drawText("No.", 40, 470, paint);
        canvas.drawText("Date", 130, 470, paint);
        canvas.drawText("Group", 360, 470, paint);
        canvas.drawText("Discription", 540, 470, paint);
        canvas.drawText("Amount", 960, 470, paint);
        canvas.drawLine(110, 430, 110, 490, paint);
        canvas.drawLine(340, 430, 340, 490, paint);
        canvas.drawLine(520, 430, 520, 490, paint);
        canvas.drawLine(940, 430, 940, 490, paint);

        // Rows on the first page are the list size capped at 11. An empty list gives a page with
        // only the title, the header and the footer.
        int totalItem = 11;
        if (dataModels.size() < 11) {
            totalItem = dataModels.size();
        } else {
            totalItem = 11;
        }
        // write rows body
        int y = 490;
        for (int i = 0; i < totalItem; i++) {
            DataModel dataModel = dataModels.get(i);
            // Each row sits 130 below the previous one, so row 1 is at 620 and row 11 at 1920,
            // just above the footer at 1970.
            y = y + 130;
            // The date cell always contains a newline, so drawWrappedText draws it on two lines
            // starting 20 higher.
            String time = dataModel.getDate() + "\n" + "at " + dataModel.getTime();
            String reason = wrapText(dataModel.getReason(), 20);
            canvas.drawText((i + 1) + ".", 40, y, paint);
            drawWrappedText(canvas, paint, time, 130, y);
            canvas.drawText(dataModel.getGroup(), 360, y, paint);
            drawWrappedText(canvas, paint, reason, 540, y);
            paint.setTextAlign(Paint.Align.RIGHT);
            // The amount is right-aligned 40 from the page edge, then alignment goes back to left
            // for the next row.
            canvas.drawText(dataModel.getAmount(), pageWidth - 40, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
        paint.setColor(Color.rgb(0, 113, 188));
        paint.setTextSize(20f);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("Created by:", pageWidth - 20, 1970, paint);
        canvas.drawText("হিসাবের খাতা অ্যাপ", pageWidth - 20, 1990, paint);
        // finish the page
        document.finishPage(myPage);
        // Extra pages are the remaining entries divided by 13, rounded up. With 30 entries, 19
        // remain, (19 - 1) / 13 = 1, so there are 2 pages, starting at indexes 11 and 24.
        if (dataModels.size() > 11) {
            int remaining = dataModels.size() - 11;
            // continuation pages hold 13 rows each
            remaining = (remaining - 1) / 13;
            int totalAddPage = remaining + 1;
            if (totalAddPage >= 1) {
                int page = 1;
                while (page <= totalAddPage) {
                    int startIndex;
                    if (page > 1) {
                        // Start index of each extra page: 11, 24, 37 and so on.
                        startIndex = ((page - 1) * 13) + 11;
                    } else {
                        startIndex = 11;
                    }
                    drawContinuationPage(startIndex, dataModels);
                    page++;
                }

            }
        }
        // build the doc and save to external location
        String folderName = "/Hisab PDF";
        File exportDir = new File(Environment.getExternalStorageDirectory() + folderName);
        if (!exportDir.exists()) {
            exportDir.mkdir();
        }

        // The dialog text is trimmed and ".pdf" is appended, so " My Report " becomes "My
        // Report.pdf".
        String customName = customNameDialog.nameEditText.getText().toString().trim() + ".pdf";
        String filePath = exportDir.toString() + "/" + customName;
        // check if file exist
        File file = new File(filePath);
        // An existing file is never overwritten. Instead, the error goes on the dialog's name
        // field so the user can pick another name.
        if (!file.exists()) {
            // A write failure is reported in a toast, but the document is still closed and
            // true is returned. The file stream is closed either way.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                document.writeTo(outputStream);
                Toast.makeText(activity, "PDF Created To Hisab PDF folder", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Log.e("main", "error " + e.toString());
                Toast.makeText(activity, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }
            document.close();
            return true;
        } else {
            customNameDialog.nameEditText.setError("Write another file name");
            return false;
        }


    }

    // add a new page
    void drawContinuationPage(int index, ArrayList<DataModel> dataModels) {

        // The header band here sits at 100 to 180 instead of 420 to 500, because continuation
        // pages have no title.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(1200, 2010, 1).create();
        PdfDocument.Page myPage = document.startPage(pageInfo);

        // create canvas to draw on
        Canvas canvas = myPage.getCanvas();
        // write column header
        paint.setColor(Color.BLACK);
        // Paint still holds the previous page's footer settings, so colour was reset to black
        // above and style, width, alignment and size are reset here.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(20, 100, pageWidth - 20, 180, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(35f);
        canvas.drawText("No.", 40, 150, paint);
        canvas.drawText("Date", 130, 150, paint);
        canvas.drawText("Group", 360, 150, paint);
        canvas.drawText("Discription", 540, 150, paint);
        canvas.drawText("Amount", 960, 150, paint);
        canvas.drawLine(110, 110, 110, 170, paint);
        canvas.drawLine(340, 110, 340, 170, paint);
        canvas.drawLine(520, 110, 520, 170, paint);
        canvas.drawLine(940, 110, 940, 170, paint);
        // write rows body
        int end = 13;
        // end becomes the exclusive end index, index + 13 capped at the list size. For example,
        // index 24 with 30 entries gives 30.
        if ((index + end) >= dataModels.size()) {
            end = dataModels.size() - index;
            end = index + end;

        } else {
            end = index+13;
        }
        // Rows start at 300 and step by 130, so a full page of 13 rows ends at 1860.
        int y = 170;


        int row = index;
        while (row < end) {
            Log.d("PO", index + "s" + end + "c");
            DataModel dataModel = dataModels.get(row);
            // row is incremented before drawing, so the printed number is the 1-based position in
            // the whole list; for example, index 11 prints "12.".
            row++;
            String time = dataModel.getDate() + "\n" + "at " + dataModel.getTime();
            String reason = wrapText(dataModel.getReason(), 20);
            y = y + 130;
            canvas.drawText(row + ".", 40, y, paint);
            drawWrappedText(canvas, paint, time, 130, y);
            canvas.drawText(dataModel.getGroup(), 360, y, paint);
            drawWrappedText(canvas, paint, reason, 540, y);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dataModel.getAmount(), pageWidth - 40, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
        paint.setColor(Color.rgb(0, 113, 188));
        paint.setTextSize(20f);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("Created by:", pageWidth - 20, 1970, paint);
        canvas.drawText("হিসাবের খাতা অ্যাপ", pageWidth - 20, 1990, paint);
        // finish the page
        document.finishPage(myPage);
    }

    // multi-line text starts 20 units higher so it stays centred in the row
    void drawWrappedText(Canvas canvas, Paint paint, String text, int x, int y) {
        int yy = y;
        float lineHeight = 0;
        if (text.contains("\n")) {
            yy = y - 20;
        }
        String[] splitedText = text.split("\n");
        for (String line : splitedText) {
            // The line step is descent minus ascent of the current Paint, which is the full font
            // height at its text size.
            lineHeight = (paint.descent() - paint.ascent());
            canvas.drawText(line, x, yy, paint);
            yy += lineHeight;
        }

    }

    /**
     * Packs space-separated words into lines of at most len characters, joined by newlines. For
     * "Paid the monthly electricity bill" with 20, " Paid the monthly" reaches 17. Adding
     * "electricity" would make 28, so that word starts a new line, and the result is "Paid the
     * monthly\nelectricity bill".
     */
    public String wrapText(String text, int len) {
        String[] parts = text.split(" ");
        String line = "";
        String returnString = "";

        for (String part : parts) {
            // The test counts the line's leading space but not the space about to be added, so a
            // line can grow to exactly len characters.
            if (line.length() + part.length() < len) {
                line = line + " " + part;
            } else {
                returnString = returnString + line + "\n";
                line = part;
            }
        }
        // Removes the space that was added before the first word, also when all fits on one line.
        return (returnString + line).replaceFirst("^ ", "");

    }

}
