/*
 * Opens PdfBackupActivity for March over a four-row backup file and checks the month filter, the
 * income, expense and balance totals, the group spinner, and the PDF export through
 * CustomNameDialog. The header, page count and trailer the export test looks for are those
 * ShadowPdfDocument writes.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.hisaberkhata.fragment.CustomNameDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PdfBackupActivityTest extends AppTestBase {
    ActivityController<PdfBackupActivity> screen;
    PdfBackupActivity pdf;

    @Before
    public void openMarch() throws Exception {
        grantStorage();
        setLanguage("English");
        // Only rows 1 and 3 are dated "Mar": income 5000 and expense 40 give a balance of 5000 -
        // 40 = 4960, while the January rows must be left out.
        BackupActivityTest.writeBackup("1,Salary,5000,income,05 Mar,10:00 AM\n2,Rice,300,expense,07 Jan,11:00 AM\n"
                + "3,Bus,40,expense,09 Mar,08:00 PM\n4,Gift,700,income,10 Jan,09:00 AM\n");
        // The controller is kept so that a later test can replay leaving the screen and coming
        // back.
        screen = Robolectric.buildActivity(PdfBackupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PdfBackupActivity.class).putExtra("month", "March")).setup();
        pdf = screen.get();
    }

    String text(int id) {
        return ((TextView) pdf.findViewById(id)).getText().toString();
    }

    int rows() {
        return ((RecyclerView) pdf.findViewById(R.id.queryRecyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void showsTheMonthsRowsWithTotalsByGroup() {
        assertEquals("March", text(R.id.monthTV));
        assertEquals(2, rows());
        assertEquals("5000", text(R.id.cuincomeTV));
        assertEquals("40", text(R.id.cuexpenseTV));
        assertEquals("4960", text(R.id.cubalanceTV));

        ((Spinner) pdf.findViewById(R.id.transSP)).setSelection(2);
        idle(1);
        assertEquals(1, rows());
        assertEquals("0", text(R.id.cuincomeTV));
        assertEquals("-40", text(R.id.cubalanceTV));

        // Back on the screen, it keeps the group the spinner shows.
        screen.pause().stop().restart().resume();
        assertEquals(1, rows());
        assertEquals("-40", text(R.id.cubalanceTV));
    }

    /**
     * Clicks create, enters the name, confirms and returns the dialog so the caller can check its
     * error and whether it is still showing.
     */
    CustomNameDialog askName(String name) {
        pdf.findViewById(R.id.createPDF).performClick();
        CustomNameDialog dialog = (CustomNameDialog) ShadowDialog.getLatestDialog();
        dialog.nameEditText.setText(name);
        dialog.okButton.performClick();
        idle(1);
        return dialog;
    }

    @Test
    public void createPdfWritesANamedFileAndRejectsEmptyOrTakenNames() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Hisab PDF/march.pdf");
        CustomNameDialog dialog = askName("");
        assertEquals("Write File Name", dialog.nameEditText.getError().toString());
        assertTrue(dialog.isShowing());
        // The PDF folder is already there but stays empty after the rejected name.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Hisab PDF").list().length);

        dialog = askName("march");
        // ISO-8859-1 maps each byte to one char, so the compressed image bytes can't break the
        // text checks.
        String written = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // "/Count 1 " means exactly one page was written.
        assertTrue(written.startsWith("%PDF-") && written.contains("/Count 1 ") && written.endsWith("%%EOF\n"));
        assertFalse(dialog.isShowing());
        assertEquals("PDF Created To Hisab PDF folder", ShadowToast.getTextOfLatestToast());

        // A second export with the same name must show an error, keep the dialog open and leave
        // the file's size and the folder's file count unchanged.
        long size = file.length();
        dialog = askName("march");
        assertEquals("Write another file name", dialog.nameEditText.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(size, file.length());
        assertEquals(1, file.getParentFile().list().length);
    }
}
