/*
 * Checks ShowAllActivity's three tabs and their lists, the income, expense and balance texts, the
 * three ArcProgress gauges, how tab text resizes when a tab is selected, and the delete-all
 * dialog. The gauge values are read from the private progress field, so they reflect what was set
 * even without drawing. The sample rows give income 3000 and expense 800.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.hisaberkhata.model.BackupNameModel;
import com.galnonor.hisaberkhata.model.DataModel;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class ShowAllActivityTest extends AppTestBase {

    /**
     * Each tab uses a TextView as its custom view; getTextSize is in pixels.
     */
    private static float tabTextSize(TabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView()).getTextSize();
    }

    private static int arc(ShowAllActivity activity, int id) {
        // Reads ArcProgress's private "progress" field by reflection.
        return ReflectionHelpers.getField(activity.findViewById(id), "progress");
    }

    @Test
    public void tabsListEachGroupWithTotalsAndResizeOnSwitch() {
        setLanguage("English");
        addSampleRows();
        ShowAllActivity activity = launch(ShowAllActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabLayout_id);

        // The first label keeps its trailing space.
        assertEquals("show all ", tabs.getTabAt(0).getText().toString());
        assertEquals("income", tabs.getTabAt(1).getText().toString());
        assertEquals("expense", tabs.getTabAt(2).getText().toString());
        RecyclerView all = activity.findViewById(R.id.fragallrecyclerview);
        assertEquals(4, all.getAdapter().getItemCount());
        assertEquals("Food", rowText(all, 0, R.id.reason));
        assertEquals("income : 3000", ((TextView) activity.findViewById(R.id.mincomeTV)).getText().toString());
        assertEquals("expense : 800", ((TextView) activity.findViewById(R.id.mexpenseTV)).getText().toString());
        // 3000 - 800 = 2200.
        assertEquals("balance : 2200", ((TextView) activity.findViewById(R.id.mbalanceTV)).getText().toString());
        assertEquals(100, arc(activity, R.id.income_arc_progress));
        // The expected 26 and 73 are 800 and 2200 as percentages of 3000 with the fraction dropped
        // (26.67 and 73.33), and income itself is 100.
        assertEquals(26, arc(activity, R.id.expense_arc_progress));
        assertEquals(73, arc(activity, R.id.balance_arc_progress));

        // One sp in pixels, so the sizes compare as 16 sp for the selected tab and 14 sp for the
        // others.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1,
                activity.getResources().getDisplayMetrics());
        assertEquals(16 * sp, tabTextSize(tabs, 0), 0.01);
        // Selecting tab 2 enlarges its text and shrinks tab 0 back to 14 sp.
        tabs.getTabAt(2).select();
        idle(1);
        assertEquals(16 * sp, tabTextSize(tabs, 2), 0.01);
        assertEquals(14 * sp, tabTextSize(tabs, 0), 0.01);
        RecyclerView expenses = activity.findViewById(R.id.fragexprecyclerview);
        assertEquals(2, expenses.getAdapter().getItemCount());
        assertEquals("- 300 ৳", rowText(expenses, 0, R.id.amount));
        RecyclerView incomes = activity.findViewById(R.id.fragincrecyclerview);
        assertEquals(2, incomes.getAdapter().getItemCount());
        assertEquals("+ 1000 ৳", rowText(incomes, 0, R.id.amount));
    }

    @Test
    public void gaugesStayInRangeWithoutIncomeOrWithANegativeBalance() {
        // A single expense and no income: the gauges are expected at 0, 100 and 0, staying inside
        // 0 to 100 where a percentage of zero income has no value.
        database().dataModelDao().insert(new DataModel(1, "Rent", "500", "expense", "10 Apr", "11:00 AM"));
        ShowAllActivity activity = launch(ShowAllActivity.class);
        assertEquals(0, arc(activity, R.id.income_arc_progress));
        assertEquals(100, arc(activity, R.id.expense_arc_progress));
        assertEquals(0, arc(activity, R.id.balance_arc_progress));

        // Income 200 against expense 500 gives a balance of -300, and the screen is opened again
        // to re-read it; the balance gauge is expected to stay at 0, not go below it.
        database().dataModelDao().insert(new DataModel(2, "Salary", "200", "income", "05 Mar", "10:00 AM"));
        activity = launch(ShowAllActivity.class);
        assertEquals(0, arc(activity, R.id.balance_arc_progress));
    }

    @Test
    public void deleteAllAsksFirstThenClearsAndRestarts() {
        setLanguage("English");
        addSampleRows();
        ShowAllActivity activity = launch(ShowAllActivity.class);

        // clickMenuItem sends the item through the activity's own menu handling.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete All", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Do you want to delete all transaction ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel keeps all four rows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertEquals(4, database().dataModelDao().getAll().size());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // Confirming clears every row and resets the backup table to a single "off" row with check
        // "false".
        assertEquals(0, database().dataModelDao().count());
        List<BackupNameModel> backup = database().backupDao().getAll();
        assertEquals(1, backup.size());
        assertEquals("off", backup.get(0).name);
        assertEquals("false", backup.get(0).check);
        // The app then returns to the splash screen and closes this one.
        assertEquals(SplashActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
