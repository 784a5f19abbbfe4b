/*
 * Checks the balance screen against the four sample rows. The pie chart must hold balance, income
 * and expense slices with fixed styling. The flipper's cards must show the same totals and open
 * the matching list screen.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class BalanceActivityTest extends AppTestBase {

    /**
     * Builds a fresh view from the flipper's adapter for the given position, so every card can be
     * checked whichever one is currently shown.
     */
    private static View card(BalanceActivity activity, int position) {
        AdapterViewFlipper flipper = activity.findViewById(R.id.avF);
        return flipper.getAdapter().getView(position, null, flipper);
    }

    private static String cardText(BalanceActivity activity, int position) {
        View card = card(activity, position);
        return ((TextView) card.findViewById(R.id.re)).getText() + " "
                + ((TextView) card.findViewById(R.id.am)).getText();
    }

    @Test
    public void pieAndCardsShowTotalsAndCardsOpenTheirLists() {
        setLanguage("English");
        addSampleRows();
        BalanceActivity activity = launch(BalanceActivity.class);

        // The chart's data is read through its "data" field by reflection.
        PieData data = ReflectionHelpers.getField(activity.findViewById(R.id.pieChart), "data");
        PieDataSet set = data.getDataSet();
        assertEquals(3, set.getEntryCount());
        String[] labels = {"Balance", "Income", "Expense"};
        // From the samples, income is 2000 + 1000 = 3000, expense is 500 + 300 = 800, and balance
        // is 3000 - 800 = 2200.
        float[] values = {2200, 3000, 800};
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], set.getEntryForIndex(i).getLabel());
            assertEquals(values[i], set.getEntryForIndex(i).getValue(), 0);
            // Slice colours are taken in order from MATERIAL_COLORS, at indexes 0 to 2.
            assertEquals(ColorTemplate.MATERIAL_COLORS[i], set.getColor(i));
        }
        assertEquals(5f, set.getSliceSpace(), 0);
        assertEquals(Color.GREEN, set.getValueTextColor());
        assertEquals(20f, set.getValueTextSize(), 0);

        assertTrue(((AdapterViewFlipper) activity.findViewById(R.id.avF)).isFlipping());
        assertEquals("Balance 2200 ৳", cardText(activity, 0));
        assertEquals("Income 3000 ৳", cardText(activity, 1));
        assertEquals("Expense 800 ৳", cardText(activity, 2));
        // The balance card starts nothing and leaves the screen open, while the expense card
        // starts ExpenseActivity and finishes this screen.
        card(activity, 0).performClick();
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());
        card(activity, 2).performClick();
        assertEquals(ExpenseActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Relaunches in Bangla to show that the card at position 1 still opens IncomeActivity when
        // the labels change.
        setLanguage("Bangla");
        BalanceActivity bangla = launch(BalanceActivity.class);
        card(bangla, 1).performClick();
        assertEquals(IncomeActivity.class.getName(), nextStarted(bangla).getComponent().getClassName());
    }
}
