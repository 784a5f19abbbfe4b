/*
 * Summarises all stored transactions as balance, income and expense, both as rotating cards and as
 * a pie chart. onCreate reads every row through the DAO and adds the amounts of rows grouped
 * "income" or "expense" into two running totals. loadLabels then picks the labels for the chosen
 * language, setupFlipper turns the totals into three cards, and buildChartEntries turns them into
 * three pie slices. The totals and labels are shared fields, so the labels must be loaded before
 * the cards or slices are built. Both builders recompute balance as income minus expense.
 */
package com.galnonor.hisaberkhata;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.AdapterViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.galnonor.hisaberkhata.adapter.TransactionAdapter;
import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.model.DataDao;
import com.galnonor.hisaberkhata.model.DataModel;
import com.galnonor.hisaberkhata.model.StringPair;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends AppCompatActivity {
    PieChart pieChart;
    PieDataSet pieDataSet;
    PieData pieData;
    AdapterViewFlipper flipper;
    /**
     * Raw list of PieEntry objects in the order balance, income, expense; buildChartEntries
     * replaces it and onCreate hands it to the PieDataSet.
     */
    ArrayList chartEntries;
    /**
     * Backing list for the flipper adapter; setupFlipper casts it to ArrayList, so it must stay
     * one, and appends without clearing, so a second call would add three more cards.
     */
    List<StringPair> items = new ArrayList<>();
    String balanceLabel;
    String incomeLabel;
    String expenseLabel;
    int greenColor = Color.GREEN;
    int pinkColor = Color.MAGENTA;
    int redColor = Color.RED;
    /**
     * Running sums filled by the loop in onCreate; nothing resets them, so they are only correct
     * after a single pass.
     */
    int totalIncome = 0;
    int totalExpense = 0;
    int balance = 0;
    int income = 0;
    int expense = 0;
    SharedPreferences preferences;
    AppDatabase database;
    DataDao dao;
    /**
     * Balance is derived from the totals, e.g. income 5000 and expense 3200 give slices of 1800,
     * 5000 and 3200; the slice labels are copied from the label fields as they stand.
     */
    private void buildChartEntries() {
        chartEntries = new ArrayList();
        balance = totalIncome - totalExpense;
        income = totalIncome;
        expense = totalExpense;

        chartEntries.add(new PieEntry(balance, balanceLabel));
        chartEntries.add(new PieEntry(income, incomeLabel));
        chartEntries.add(new PieEntry(expense, expenseLabel));

    }



    /**
     * A missing "language" preference defaults to "Bangla" (compared ignoring case), and any other
     * stored value selects the English title and labels.
     */
    public void loadLabels() {
        String languageToLoad = preferences.getString("language", "Bangla"); // your language
        if (languageToLoad.equalsIgnoreCase("Bangla")){
            getSupportActionBar().setTitle("\u09b9\u09bf\u09b8\u09be\u09ac\u09c7\u09b0 \u0996\u09be\u09a4\u09be");
            balanceLabel = "\u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8";
            incomeLabel = "\u0986\u09af\u09bc \u09b9\u09df\u09c7\u099b\u09c7";
            expenseLabel = "\u0996\u09b0\u099a \u09b9\u09df\u09c7\u099b\u09c7";
        }else {
            getSupportActionBar().setTitle("Hisaber Khata");
            balanceLabel = "Balance";
            incomeLabel = "Income";
            expenseLabel = "Expense";
        }
    }

    void setupFlipper(){
        String incomeAmount = String.valueOf(totalIncome);
        String expenseAmount = String.valueOf(totalExpense);
        // Assigns balance as a side effect of formatting it, so the field is current before
        // buildChartEntries runs.
        String balanceAmount = String.valueOf(balance = totalIncome - totalExpense);

        items.add(new StringPair(balanceLabel, balanceAmount));
        items.add(new StringPair(incomeLabel, incomeAmount));
        items.add(new StringPair(expenseLabel, expenseAmount));

        TransactionAdapter adapter = new TransactionAdapter(this, (ArrayList<StringPair>) items);
        flipper.setAdapter(adapter);
        // Cards rotate every 3000 ms with the slide animations; auto start plus startFlipping
        // begins rotation at once.
        flipper.setFlipInterval(3000);
        flipper.setAutoStart(true);
        flipper.setInAnimation(getApplicationContext(), R.animator.right_in);
        flipper.setOutAnimation(getApplicationContext(), R.animator.slide_out_left);
        flipper.startFlipping();
        // Reloading here only resets the title and label fields; the three cards already hold the
        // strings they were built with.
        loadLabels();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        database = AppDatabase.getInstance(this);
        dao = database.dataModelDao();
        flipper = (AdapterViewFlipper)findViewById(R.id.avF);
        preferences = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));

        // Amounts are stored as strings and parsed with Integer.parseInt, so a non-numeric amount
        // throws NumberFormatException out of onCreate; rows in any other group are skipped.
        List<DataModel> list = dao.getAll();
        for (DataModel dataModel : list){
            if (dataModel.group.equalsIgnoreCase("income"))
            {
                totalIncome += Integer.parseInt(dataModel.amount);
            }
            if (dataModel.group.equalsIgnoreCase("expense"))
            {
                totalExpense += Integer.parseInt(dataModel.amount);
            }
        }
        Log.d("NID", totalIncome+":"+totalExpense);
        pieChart = findViewById(R.id.pieChart);
        // Must precede setupFlipper and buildChartEntries, because both copy the label fields into
        // cards and slices.
        loadLabels();
        setupFlipper();
        buildChartEntries();
        pieDataSet = new PieDataSet(chartEntries, "");
        pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        pieDataSet.setSliceSpace(5.0F);
        pieDataSet.setValueTextColor(Color.GREEN);
        pieDataSet.setValueTextSize(20.0F);
        pieDataSet.setSliceSpace(5.0F);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
