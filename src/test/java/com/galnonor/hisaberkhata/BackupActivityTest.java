/*
 * Tests the backup screen against a CSV backup file placed in external storage before launch. The
 * test checks that the month spinner lists "All Backup" followed by each month found in the file's
 * dates. It checks that applying a chosen month starts the PDF backup screen with that month as
 * the "month" extra. Without storage permission, the screen shows a toast and the spinner keeps
 * only its first entry. The file must be written before launch, because the spinner is read right
 * after start-up.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BackupActivityTest extends AppTestBase {

    static void writeBackup(String rows) throws Exception {
        // The folder and file name must match what the screen reads; otherwise only "All Backup"
        // would be listed.
        File dir = new File(Environment.getExternalStorageDirectory(), ".Hisaber Khata");
        dir.mkdirs();
        // Files.write truncates an existing file, so each test sees only the rows it wrote.
        Files.write(new File(dir, "hisaberkhata.csv").toPath(), rows.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Joins the adapter's items with commas and no leading comma, for example three items give
     * "All Backup,January,March".
     */
    static String items(Spinner spinner) {
        SpinnerAdapter adapter = spinner.getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            text.append(i == 0 ? "" : ",").append(adapter.getItem(i));
        }
        return text.toString();
    }

    @Test
    public void listsTheBackupMonthsAndAppliesTheChosenOne() throws Exception {
        grantStorage();
        setLanguage("English");
        // The dates fall in March, January and March, yet the expected list is "January,March":
        // each month appears once, in calendar order rather than file order.
        writeBackup("1,Salary,5000,income,05 Mar,10:00 AM\n2,Rice,300,expense,07 Jan,11:00 AM\n"
                + "3,Bus,40,expense,09 Mar,08:00 PM\n");
        BackupActivity backup = launch(BackupActivity.class);
        Spinner months = backup.findViewById(R.id.monthSP);
        assertEquals("All Backup,January,March", items(months));

        // Position 2 is March in that list.
        months.setSelection(2);
        ViewGroup parent = (ViewGroup) months.getParent();
        // The apply button is taken as the view right after the spinner in its parent, so this
        // depends on that layout order.
        View applyButton = parent.getChildAt(parent.indexOfChild(months) + 1);
        applyButton.performClick();
        Intent intent = nextStarted(backup);
        assertEquals(PdfBackupActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("March", intent.getStringExtra("month"));
    }

    @Test
    public void withoutStoragePermissionItAsksAndListsNoMonth() throws Exception {
        // No grantStorage here, so storage permission stays denied.
        writeBackup("1,Salary,5000,income,05 Mar,10:00 AM\n");
        BackupActivity backup = launch(BackupActivity.class);
        assertEquals("Need storage permission for Backup Data", ShadowToast.getTextOfLatestToast());
        assertEquals("All Backup", items(backup.findViewById(R.id.monthSP)));
    }
}
