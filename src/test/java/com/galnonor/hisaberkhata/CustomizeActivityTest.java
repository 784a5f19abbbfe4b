/*
 * Drives the customize screen's month and group spinners over the four sample rows. For each
 * choice it reads the balance, income and expense totals and the number of listed rows, joined as
 * one string.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class CustomizeActivityTest extends AppTestBase {

    /**
     * Set by the test before filter or text is called, since both read their views from it.
     */
    private CustomizeActivity activity;

    /** Picks month and group in the spinners, then reads "balance income expense rows". */
    private String filter(int month, int group) {
        ((Spinner) activity.findViewById(R.id.monthSP)).setSelection(month);
        ((Spinner) activity.findViewById(R.id.transSP)).setSelection(group);
        // Lets the spinners' selection callbacks run, so the totals and list are refreshed before
        // they are read.
        idle(1);
        RecyclerView rows = activity.findViewById(R.id.queryRecyclerview);
        return text(R.id.cubalanceTV) + " " + text(R.id.cuincomeTV) + " " + text(R.id.cuexpenseTV)
                + " " + rows.getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void filtersByMonthAndGroupWithTotals() {
        setLanguage("English");
        addSampleRows();
        activity = launch(CustomizeActivity.class);
        assertEquals("Customize", text(R.id.customizeTV));
        // Month position 3 is March, so months sit at their calendar number, with position 0
        // covering all months; in the group spinner, 1 is Income and 2 is Expense.
        assertEquals("March", ((Spinner) activity.findViewById(R.id.monthSP)).getItemAtPosition(3));
        assertEquals("Expense", ((Spinner) activity.findViewById(R.id.transSP)).getItemAtPosition(2));

        assertEquals("2200 3000 800 4", filter(0, 0));
        // In March with all groups there are Salary 2000 and Food 300, giving balance 2000 - 300 =
        // 1700 from 2 rows.
        assertEquals("1700 2000 300 2", filter(3, 0));
        assertEquals("Food", rowText((RecyclerView) activity.findViewById(R.id.queryRecyclerview), 0, R.id.reason));
        // April with income only gives Bonus 1000, with expense 0 and 1 row.
        assertEquals("1000 1000 0 1", filter(4, 1));
        // For all months with expense only, the total is 500 + 300 = 800; the balance becomes -800
        // because income is filtered out too.
        assertEquals("-800 0 800 2", filter(0, 2));
        assertEquals("3000 3000 0 2", filter(0, 1));
        assertEquals("-300 0 300 1", filter(3, 2));
        // Position 12 is December, which has no rows, so every total is 0.
        assertEquals("0 0 0 0", filter(12, 2));
    }
}
