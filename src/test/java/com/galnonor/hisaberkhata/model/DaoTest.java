/*
 * Exercises the app database's four data-access objects: storing, changing, deleting and clearing
 * rows, plus finding transactions by group. Each assertion joins a row's fields with spaces, so
 * one comparison checks every column at once.
 */
package com.galnonor.hisaberkhata.model;

import static org.junit.Assert.assertEquals;

import com.galnonor.hisaberkhata.AppTestBase;

import org.junit.Test;

import java.util.List;

public class DaoTest extends AppTestBase {

    @Test
    public void transactionsAreStoredChangedDeletedClearedAndFoundByGroup() {
        DataDao dao = database().dataModelDao();
        // The assertions below fix what addSampleRows must leave: four rows, the first being id 1
        // Salary income, and two expense rows that come back as Rent, then Food.
        addSampleRows();
        assertEquals(4, dao.count());
        DataModel first = dao.getAll().get(0);
        assertEquals("1 Salary 2000 income 05 Mar 10:00 AM", first.id + " " + first.reason + " " + first.amount
                + " " + first.group + " " + first.date + " " + first.time);
        List<DataModel> expenses = dao.findByGroup("expense");
        assertEquals(2, expenses.size());
        assertEquals("Rent", expenses.get(0).reason);
        assertEquals("Food", expenses.get(1).reason);

        // Row 2 moves from expense to income, so the expense group drops from 2 to 1. The changed
        // row is expected second among income rows, after row 1.
        dao.update(new DataModel(2, "Rent", "700", "income", "11 Apr", "01:00 PM"));
        assertEquals(1, dao.findByGroup("expense").size());
        DataModel changed = dao.findByGroup("income").get(1);
        assertEquals("2 700 11 Apr 01:00 PM", changed.id + " " + changed.amount + " " + changed.date + " " + changed.time);

        // Only the id is set, so this step relies on delete finding the row by id alone.
        // Afterwards rows 1, 2 and 4 remain, with row 2 at index 1.
        dao.delete(new DataModel(3, null, null, null, null, null));
        assertEquals(3, dao.getAll().size());
        assertEquals(2, dao.getAll().get(1).id);
        dao.clearAll();
        assertEquals(0, dao.getAll().size());
    }

    @Test
    public void notesAreStoredChangedDeletedAndCleared() {
        NoteDao dao = database().noteDao();
        dao.insert(new Note(1, "Shop", "rice", "05 Mar", "10:00 AM"));
        dao.insert(new Note(2, "Call", "bank", "06 Mar", "11:00 AM"));
        // The update replaces every field of note 1, so the first note read back must carry all
        // the new values.
        dao.update(new Note(1, "Shop!", "rice, oil", "07 Mar", "12:00 PM"));
        Note note = dao.getAll().get(0);
        assertEquals("1 Shop! rice, oil 07 Mar 12:00 PM", note.noteid + " " + note.subject + " " + note.details
                + " " + note.date + " " + note.time);
        dao.delete(note);
        assertEquals(1, dao.getAll().size());
        assertEquals("Call", dao.getAll().get(0).subject);
        dao.deleteAll();
        assertEquals(0, dao.getAll().size());
    }

    @Test
    public void loginRowIsStoredAndChanged() {
        LoginDao dao = database().loginDao();
        // Insert and update use the same id 1, so the table must still hold exactly one row, with
        // only the updated values.
        dao.insert(new LoginModel(1, "1234", "food?", "rice", "true"));
        dao.update(new LoginModel(1, "5678", "town?", "Dhaka", "false"));
        List<LoginModel> rows = dao.getAll();
        assertEquals(1, rows.size());
        LoginModel login = rows.get(0);
        assertEquals("1 5678 town? Dhaka false", login.id + " " + login.password + " " + login.question
                + " " + login.answer + " " + login.status);
    }

    @Test
    public void backupFlagsGetOwnIdsAndAreCleared() {
        BackupNameDao dao = database().backupDao();
        // No id is passed in; the assertions expect the store to give out 1 and 2 in insert order.
        dao.insert(new BackupNameModel("off", "false"));
        dao.insert(new BackupNameModel("Jan", "true"));
        List<BackupNameModel> rows = dao.getAll();
        assertEquals(2, rows.size());
        assertEquals("1 off false", rows.get(0).id + " " + rows.get(0).name + " " + rows.get(0).check);
        assertEquals("2 Jan true", rows.get(1).id + " " + rows.get(1).name + " " + rows.get(1).check);
        dao.clearAll();
        assertEquals(0, dao.getAll().size());
    }
}
