/*
 * Checks the income and expense list screens against the sample rows. Each screen must show only
 * its group's rows, the totals line, three progress bars, and the screens its buttons and rows
 * start. The expense screen is also opened on an empty database and must refresh when brought back
 * to the front.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class IncomeExpenseListTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int progress(Activity a, int id) {
        return ((ProgressBar) a.findViewById(id)).getProgress();
    }

    @Test
    public void incomeListShowsIncomeRowsTotalsAndOpensAddAndEdit() {
        setLanguage("English");
        addSampleRows();
        IncomeActivity activity = launch(IncomeActivity.class);
        RecyclerView list = activity.findViewById(R.id.increcyclerview);

        // Two income rows: Salary and Bonus.
        assertEquals(2, list.getAdapter().getItemCount());
        // Bonus, id 3, is listed before Salary, id 1.
        assertEquals("Bonus", rowText(list, 0, R.id.reason));
        // Income amounts show as "+ " plus the amount and " ৳"; expense rows use "- ".
        assertEquals("+ 1000 ৳", rowText(list, 0, R.id.amount));
        // The date and time are joined with " at ".
        assertEquals("12 Apr at 09:00 AM", rowText(list, 0, R.id.dateTv));
        assertEquals("Salary", rowText(list, 1, R.id.reason));
        assertEquals("3000", text(activity, R.id.incincomeTV));
        assertEquals("Income", text(activity, R.id.incincomeTextTV));
        assertEquals("Expense : 800", text(activity, R.id.incexpenseTV));
        assertEquals("Balance : 2200", text(activity, R.id.incbalanceTV));
        // Bars are percentages of income: expense is 800 / 3000 = 26.7, shown as 26, and balance
        // is 2200 / 3000 = 73.3, shown as 73, so fractions are dropped.
        assertEquals(100, progress(activity, R.id.incomeProgressbar));
        assertEquals(26, progress(activity, R.id.expenseProgressbar));
        assertEquals(73, progress(activity, R.id.balanceProgressbar));

        activity.findViewById(R.id.incfloting).performClick();
        Intent add = nextStarted(activity);
        assertEquals(AddincomeActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("inc", add.getStringExtra("exp"));

        // Child 0 is Bonus, so the editor gets id "3", and "con" starts with IncomeActivity's
        // class name.
        list.getChildAt(0).performClick();
        Intent edit = nextStarted(activity);
        assertEquals(UpDeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("3", edit.getStringExtra("id"));
        assertTrue(edit.getStringExtra("con").startsWith(IncomeActivity.class.getName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expenseListShowsExpenseRowsAndTotalsOrNothingWhenEmpty() {
        setLanguage("English");
        // The controller is kept so the same instance can later be paused and brought back.
        ActivityController<ExpenseActivity> screen = Robolectric.buildActivity(ExpenseActivity.class).setup();
        ExpenseActivity empty = screen.get();
        // With no rows, no adapter is set at all, rather than an empty one.
        assertNull(((RecyclerView) empty.findViewById(R.id.exprecyclerview)).getAdapter());
        assertEquals("0", text(empty, R.id.expexpenseTV));
        assertEquals("Balance : 0", text(empty, R.id.expbalanceTV));
        assertEquals(0, progress(empty, R.id.expenseProgressbar));

        addSampleRows();
        // Back from the add screen, the list shows the new rows.
        screen.pause().stop().restart().resume();
        // After the restart and resume, the same instance holds an adapter with both expense rows,
        // so the list reloads on coming back to the front.
        assertEquals(2, ((RecyclerView) empty.findViewById(R.id.exprecyclerview)).getAdapter().getItemCount());
        ExpenseActivity activity = launch(ExpenseActivity.class);
        RecyclerView list = activity.findViewById(R.id.exprecyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Food, id 4, comes before Rent, id 2, though its date is earlier, so the order does not
        // follow the dates.
        assertEquals("Food", rowText(list, 0, R.id.reason));
        assertEquals("- 300 ৳", rowText(list, 0, R.id.amount));
        assertEquals("- 500 ৳", rowText(list, 1, R.id.amount));
        assertEquals("800", text(activity, R.id.expexpenseTV));
        assertEquals("Expense", text(activity, R.id.expexpenseTextTV));
        assertEquals("Income : 3000", text(activity, R.id.expincomeTV));
        assertEquals("Balance : 2200", text(activity, R.id.expbalanceTV));
        // 800 of the 3000 income gives 26.
        assertEquals(26, progress(activity, R.id.expenseProgressbar));

        activity.findViewById(R.id.expfloting).performClick();
        Intent add = nextStarted(activity);
        assertEquals(AddincomeActivity.class.getName(), add.getComponent().getClassName());
        // An "exp" extra of "exp" opens the adder for expenses.
        assertEquals("exp", add.getStringExtra("exp"));
    }
}
