/*
 * Drives AddincomeActivity through the shared test base and checks what lands in the datamodel
 * table. Each test types into the reason and amount fields and clicks the add button. Some tests
 * switch the screen between income and expense mode before the next save. The checks cover the
 * button label, the stored group, the assigned ids, the shown date and time, the clearing of the
 * reason field, and the required-field errors that block saving.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galnonor.hisaberkhata.model.DataModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class AddTransactionTest extends AppTestBase {

    /** The add screen as MainActivity (exp = "inc") or ExpenseActivity (exp = "exp") opens it. */
    private AddincomeActivity open(String exp) {
        // Set before launch because the tests compare the screen's English labels.
        setLanguage("English");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddincomeActivity.class);
        // The exp extra chooses the starting mode: "inc" opens in income mode, "exp" in expense
        // mode.
        return launch(AddincomeActivity.class, intent.putExtra("exp", exp));
    }

    private void add(AddincomeActivity activity, String reason, String amount) {
        ((EditText) activity.findViewById(R.id.disinET)).setText(reason);
        ((EditText) activity.findViewById(R.id.takainET)).setText(amount);
        // One click reads both fields and saves a row when both are filled.
        activity.findViewById(R.id.addinBTN).performClick();
    }

    /**
     * Flattens a row into one string so a single assert checks id, reason, amount and group
     * together.
     */
    private String row(DataModel m) {
        return m.id + " " + m.reason + " " + m.amount + " " + m.group;
    }

    @Test
    public void incomeScreenStoresIncomeThenExpenseWithFreshIds() {
        // Seeds id 7 so the test shows new ids continue from it: Salary gets 8 and Rent gets 9.
        database().dataModelDao().insert(new DataModel(7, "Old", "5", "income", "01 Jan", "10:00 AM"));
        AddincomeActivity activity = open("inc");
        assertEquals("Add Income", ((TextView) activity.findViewById(R.id.addinBTN)).getText());
        add(activity, "Salary", "1000");
        // Switches the open screen to expense mode; the relabelled button proves it before the
        // second save.
        activity.findViewById(R.id.expSelectTv).performClick();
        assertEquals("Add Expense", ((TextView) activity.findViewById(R.id.addinBTN)).getText());
        add(activity, "Rent", "250");

        List<DataModel> rows = database().dataModelDao().getAll();
        // Three rows: the seed plus the two rows added on screen.
        assertEquals(3, rows.size());
        assertEquals("8 Salary 1000 income", row(rows.get(1)));
        assertEquals("9 Rent 250 expense", row(rows.get(2)));
        // The screen's date label shows the saved row's date and time joined by " at ".
        assertEquals(((TextView) activity.findViewById(R.id.dateTimePicTvIn)).getText().toString(), rows.get(2).date + " at " + rows.get(2).time);
        // A successful save empties the reason field for the next entry.
        assertEquals("", ((EditText) activity.findViewById(R.id.disinET)).getText().toString());
    }

    @Test
    public void expenseScreenStoresExpenseThenIncome() {
        AddincomeActivity activity = open("exp");
        assertEquals("Add Expense", ((TextView) activity.findViewById(R.id.addinBTN)).getText());
        add(activity, "Tea", "20");
        activity.findViewById(R.id.incSelectTv).performClick();
        add(activity, "Gift", "50");

        List<DataModel> rows = database().dataModelDao().getAll();
        // With an empty table the first id is 1; after switching to income mode, the next row is
        // stored as income with id 2.
        assertEquals("1 Tea 20 expense", row(rows.get(0)));
        assertEquals("2 Gift 50 income", row(rows.get(1)));
    }

    @Test
    public void emptyFieldsAreMarkedRequiredAndNothingIsStored() {
        AddincomeActivity activity = open("inc");
        EditText reason = activity.findViewById(R.id.disinET);
        EditText amount = activity.findViewById(R.id.takainET);
        // Clicking with both fields empty flags each of them.
        activity.findViewById(R.id.addinBTN).performClick();
        assertEquals("Required field", reason.getError().toString());
        assertEquals("Required field", amount.getError().toString());

        reason.setText("Salary");
        // The errors are cleared by hand, so any error after the next click was set by that click;
        // only amount is still empty.
        reason.setError(null);
        amount.setError(null);
        activity.findViewById(R.id.addinBTN).performClick();
        assertNull(reason.getError());
        assertEquals("Required field", amount.getError().toString());
        // Neither click stored a row, because amount was empty both times.
        assertEquals(0, database().dataModelDao().getAll().size());
    }
}
