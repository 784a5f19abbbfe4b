/*
 * Drives the note screens through Robolectric against the app database and checks the stored rows,
 * the screens each one opens, and the CSV copy under external storage. Each test seeds the note
 * table through NoteDao, opens a screen, clicks its buttons, then checks the table and whether the
 * activity is finishing. The CSV checks depend on a backup row named "home": with check "true" the
 * screens rewrite home_note.csv, and with "false" they leave it alone. setUp picks English so that
 * error and dialog texts match the strings the tests expect.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.hisaberkhata.model.BackupNameModel;
import com.galnonor.hisaberkhata.model.Note;
import com.galnonor.hisaberkhata.model.NoteDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class NotesTest extends AppTestBase {
    /**
     * Shared DAO for every test; all checks read it back through getAll().
     */
    NoteDao notes;
    File csv;

    @Before
    public void setUp() {
        setLanguage("English");
        notes = database().noteDao();
        // The file the screens keep in step with the note table, relative to the external storage
        // root.
        csv = new File(Environment.getExternalStorageDirectory(), "Hisaber Khata/home_note.csv");
    }

    /**
     * Builds the extras the view and update screens read; the id is sent as a string, so 4 becomes
     * "4", which is what the checks on the started intents compare against. Date and time are
     * fixed because these screens don't take them from the table.
     */
    Intent noteIntent(Class<?> screen, int id, String sub, String det) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "" + id)
                .putExtra("sub", sub).putExtra("det", det).putExtra("date", "05 Mar 2024").putExtra("time", "10:00 AM");
    }

    /**
     * Reads the whole file as UTF-8; Files.readAllBytes throws if the screens never created it.
     */
    String csvText() throws Exception {
        return new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void addRequiresBothFieldsThenStoresNoteAndWritesCsvWhenBackupIsOn() throws Exception {
        // Backup is turned on for "home" before the screen opens.
        database().backupDao().insert(new BackupNameModel("home", "true"));
        AddNoteActivity add = launch(AddNoteActivity.class);
        EditText subject = add.findViewById(R.id.noteSubET);
        EditText detail = add.findViewById(R.id.noteDetailET);
        // With both fields empty, each field gets an error, nothing is stored and the screen stays
        // open.
        add.findViewById(R.id.addNoteBTN).performClick();
        assertEquals("Required field", subject.getError().toString());
        assertEquals("Required field", detail.getError().toString());
        assertTrue(notes.getAll().isEmpty());
        assertFalse(add.isFinishing());

        subject.setText("Milk");
        detail.setText("Buy two litres,\nfull cream");
        add.findViewById(R.id.addNoteBTN).performClick();
        // The first note in an empty table is expected to get id 1.
        Note note = notes.getAll().get(0);
        assertEquals(1, note.noteid);
        assertEquals("Milk", note.subject);
        assertTrue(add.isFinishing());
        // The detail holds a comma and a newline, so it is wrapped in double quotes; date and time
        // come from the stored row because they are set when the note is saved.
        assertEquals("1,Milk,\"Buy two litres,\nfull cream\"," + note.date + "," + note.time + "\n", csvText());

        // With the flag off, a second note is stored but the CSV is left as it was.
        database().backupDao().clearAll();
        // clearAll runs first so only one "home" row exists, and it holds "false".
        database().backupDao().insert(new BackupNameModel("home", "false"));
        add = launch(AddNoteActivity.class);
        ((EditText) add.findViewById(R.id.noteSubET)).setText("Rice");
        ((EditText) add.findViewById(R.id.noteDetailET)).setText("5 kg");
        add.findViewById(R.id.addNoteBTN).performClick();
        assertEquals(2, notes.getAll().size());
        // The earlier line is still there and the new note never reaches the file.
        assertTrue(csvText().startsWith("1,Milk,") && !csvText().contains("Rice"));
    }

    @Test
    public void listShowsNewestFirstAndOpensTheTappedNote() {
        // Rows are inserted oldest first, so a newest-first list must put id 2 at position 0.
        notes.insert(new Note(1, "Old", "first", "01 Mar 2024", "09:00 AM"));
        notes.insert(new Note(2, "New", "second", "02 Mar 2024", "10:00 AM"));
        NoteActivity list = launch(NoteActivity.class);
        RecyclerView rv = list.findViewById(R.id.noterecycler_view);
        // Measuring and laying out with fixed bounds makes the RecyclerView bind its rows; without
        // it findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(2, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        assertEquals("New", ((TextView) first.itemView.findViewById(R.id.noteSubTv)).getText().toString());
        // The time view joins date and time with " at ".
        assertEquals("02 Mar 2024 at 10:00 AM",
                ((TextView) first.itemView.findViewById(R.id.noteTimeTv)).getText().toString());

        first.itemView.performClick();
        // Tapping the row passes the note's fields as extras, with the id as a string.
        Intent intent = nextStarted(list);
        assertEquals(NoteViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("second", intent.getStringExtra("det"));
    }

    @Test
    public void viewShowsNoteOpensUpdateAndDeletes() {
        notes.insert(new Note(4, "Gas", "bill", "05 Mar 2024", "10:00 AM"));
        NoteViewActivity view = launch(NoteViewActivity.class, noteIntent(NoteViewActivity.class, 4, "Gas", "bill"));
        assertEquals("Gas", ((TextView) view.findViewById(R.id.vnoteSubTv)).getText().toString());
        assertEquals("bill", ((TextView) view.findViewById(R.id.vnoteDetailTv)).getText().toString());
        view.findViewById(R.id.vnteupdateBTN).performClick();
        Intent intent = nextStarted(view);
        assertEquals(NoteUpdateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("id"));
        assertEquals("Gas", intent.getStringExtra("sub"));

        // A fresh view screen is opened because the first one already started the update screen.
        view = launch(NoteViewActivity.class, noteIntent(NoteViewActivity.class, 4, "Gas", "bill"));
        view.findViewById(R.id.vnoteDeletBTN).performClick();
        // Deleting removes the only row, id 4, and closes the screen.
        assertTrue(notes.getAll().isEmpty());
        assertTrue(view.isFinishing());
    }

    @Test
    public void updateAndDeleteChangeTheRowAndRefreshTheCsv() throws Exception {
        database().backupDao().insert(new BackupNameModel("home", "true"));
        notes.insert(new Note(3, "Gas", "bill", "05 Mar 2024", "10:00 AM"));
        notes.insert(new Note(4, "Keep", "me", "05 Mar 2024", "10:00 AM"));
        // A "stale" line is written first so the later checks prove the file is rewritten rather
        // than newly created.
        csv.getParentFile().mkdirs();
        Files.write(csv.toPath(), "stale\n".getBytes(StandardCharsets.UTF_8));

        NoteUpdateActivity update = launch(NoteUpdateActivity.class, noteIntent(NoteUpdateActivity.class, 3, "Gas", "bill"));
        EditText subject = update.findViewById(R.id.unoteSubEt);
        assertEquals("Gas", subject.getText().toString());
        subject.setText("Gas bill");
        ((EditText) update.findViewById(R.id.unoteDetailEt)).setText("paid 900");
        update.findViewById(R.id.unteupdateBTN).performClick();
        List<Note> all = notes.getAll();
        assertEquals(2, all.size());
        // The edited row, id 3, is expected first in getAll with both fields replaced.
        assertEquals("Gas bill", all.get(0).subject);
        assertEquals("paid 900", all.get(0).details);
        assertTrue(update.isFinishing());
        // The stale line is gone and the file now starts with the edited row.
        assertTrue(csvText().startsWith("3,Gas bill,paid 900,"));

        // The update screen's delete removes the row (it once called update instead).
        update = launch(NoteUpdateActivity.class, noteIntent(NoteUpdateActivity.class, 3, "Gas bill", "paid 900"));
        update.findViewById(R.id.unoteDeletBTN).performClick();
        all = notes.getAll();
        assertEquals(1, all.size());
        assertEquals(4, all.get(0).noteid);
        // Only the remaining row is left, written unquoted as id,subject,details,date,time because
        // no field holds a comma.
        assertEquals("4,Keep,me,05 Mar 2024,10:00 AM\n", csvText());
    }

    @Test
    public void deleteAllAsksFirstAndEmptiesTheTable() {
        notes.insert(new Note(1, "A", "a", "01 Mar 2024", "09:00 AM"));
        NoteActivity list = launch(NoteActivity.class);
        // A RoboMenuItem with the delete id is passed straight to onOptionsItemSelected, skipping
        // the menu inflation.
        list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_delete));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete All", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Cancel leaves the row and keeps the list open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertEquals(1, notes.getAll().size());
        assertFalse(list.isFinishing());

        list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(notes.getAll().isEmpty());
        assertTrue(list.isFinishing());
    }
}
