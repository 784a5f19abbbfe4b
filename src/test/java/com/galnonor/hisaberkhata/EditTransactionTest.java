/*
 * Covers editing and adding transactions across the screens. Before each test, storeRows seeds
 * income row 1 and expense row 2. Tapping a row on each list screen opens the editor with the
 * row's id. Saving writes the new amount and returns to the screen that opened the editor, while a
 * blank amount saves nothing and delete removes the row. The date and time dialogs fill the date
 * field and the stored date and time. Each check reads the database back through stored.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.hisaberkhata.model.DataDao;
import com.galnonor.hisaberkhata.model.DataModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class EditTransactionTest extends AppTestBase {
    /**
     * Comes from the same shared AppDatabase instance the screens use, so their writes are visible
     * here.
     */
    private DataDao dao;

    @Before
    public void storeRows() {
        setLanguage("English");
        dao = database().dataModelDao();
        dao.insert(new DataModel(1, "Salary", "1000", "income", "01 Mar", "10:00 AM"));
        dao.insert(new DataModel(2, "Rent", "250", "expense", "02 Mar", "11:00 AM"));
    }

    /** Taps the first row of a list screen, as the user would, and opens the editor it asks for. */
    private UpDeActivity edit(Activity list, int listId) {
        RecyclerView rows = list.findViewById(listId);
        // Needs the list already laid out; launch's setup() does that, so row 0 has a view holder.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list finishes itself when it opens the editor.
        assertTrue(list.isFinishing());
        // Launches the editor with the very intent the list started, so it gets the same extras.
        return launch(UpDeActivity.class, nextStarted(list));
    }

    /**
     * Linear scan by id; it returns null when no row matches, which the delete check relies on.
     */
    private DataModel stored(int id) {
        for (DataModel m : dao.getAll()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void savingUpdatesTheRowAndReturnsToItsList() throws Exception {
        grantStorage();
        // Gives the PDF backup screen a March row from the CSV to list and tap; storage is granted
        // first, so the file can be read.
        File csv = new File(Environment.getExternalStorageDirectory(), ".Hisaber Khata/hisaberkhata.csv");
        csv.getParentFile().mkdirs();
        Files.write(csv.toPath(), "1,Salary,1000,income,01 Mar,10:00 AM\n".getBytes(StandardCharsets.UTF_8));
        Intent pdf = new Intent(RuntimeEnvironment.getApplication(), PdfBackupActivity.class).putExtra("month", "March");
        // Each entry holds a launched list screen, its RecyclerView id, and the screen that saving
        // should start; the PDF backup list returns to BackupActivity, not to itself.
        Object[][] lists = {
                {launch(ShowAllActivity.class), R.id.fragallrecyclerview, ShowAllActivity.class},
                {launch(IncomeActivity.class), R.id.increcyclerview, IncomeActivity.class},
                {launch(CustomizeActivity.class), R.id.queryRecyclerview, CustomizeActivity.class},
                {launch(PdfBackupActivity.class, pdf), R.id.queryRecyclerview, BackupActivity.class},
                {launch(ExpenseActivity.class), R.id.exprecyclerview, ExpenseActivity.class},
        };
        // Counts up 1 to 5, so each save writes a value unlike the one before and a save that does
        // not land fails the check.
        int amount = 0;
        for (Object[] list : lists) {
            UpDeActivity editor = edit((Activity) list[0], (Integer) list[1]);
            // The editor receives the row id as a string extra.
            int id = Integer.parseInt(editor.getIntent().getStringExtra("id"));
            ((EditText) editor.findViewById(R.id.takaupET)).setText(String.valueOf(++amount));
            editor.findViewById(R.id.updateBTN).performClick();
            assertEquals(String.valueOf(amount), stored(id).amount);
            assertEquals(((Class<?>) list[2]).getName(), nextStarted(editor).getComponent().getClassName());
            assertTrue(editor.isFinishing());
        }
    }

    @Test
    public void blankSaveKeepsTheRowAndDeleteRemovesIt() {
        // The income list's first row is Salary, id 1, amount 1000.
        UpDeActivity editor = edit(launch(IncomeActivity.class), R.id.increcyclerview);
        ((EditText) editor.findViewById(R.id.takaupET)).setText("");
        editor.findViewById(R.id.updateBTN).performClick();
        // A blank amount starts no screen and leaves the stored "1000" as it was.
        assertNull(nextStarted(editor));
        assertEquals("1000", stored(1).amount);

        // Delete still works on the same editor after the refused save.
        editor.findViewById(R.id.deleteBTN).performClick();
        assertNull(stored(1));
        // Only row 2 is left.
        assertEquals(1, dao.getAll().size());
        assertEquals(IncomeActivity.class.getName(), nextStarted(editor).getComponent().getClassName());
    }

    /** Picks 5 March, 21:05 through the date dialog and then the time dialog that the field opens. */
    private void pick(TextView field) {
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based here, so 2 is March.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date dialog's callback open the time dialog before it is fetched as the latest
        // dialog.
        idle(1);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:05 shows in 12-hour form as 09:05 PM.
        time.updateTime(21, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertEquals("05 Mar at 09:05 PM", field.getText().toString());
    }

    @Test
    public void datePickersWriteTheChosenDateAndTime() {
        // An "exp" extra of "inc" opens the adder for income.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddincomeActivity.class).putExtra("exp", "inc");
        AddincomeActivity adder = launch(AddincomeActivity.class, add);
        pick((TextView) adder.findViewById(R.id.dateTimePicTvIn));
        ((EditText) adder.findViewById(R.id.disinET)).setText("Gift");
        ((EditText) adder.findViewById(R.id.takainET)).setText("50");
        // The new row is expected as id 3, after the two seeded rows, with the date and time
        // stored in separate fields.
        adder.findViewById(R.id.addinBTN).performClick();
        assertEquals("05 Mar 09:05 PM", stored(3).date + " " + stored(3).time);

        // The expense list's first row is Rent, id 2; only its date and time are changed before
        // saving.
        UpDeActivity editor = edit(launch(ExpenseActivity.class), R.id.exprecyclerview);
        pick((TextView) editor.findViewById(R.id.dateTimePicTvUp));
        editor.findViewById(R.id.updateBTN).performClick();
        assertEquals("05 Mar 09:05 PM", stored(2).date + " " + stored(2).time);
    }
}
