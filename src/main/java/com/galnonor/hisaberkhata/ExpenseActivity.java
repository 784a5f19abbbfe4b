/*
 * Lists the expense rows alongside overall income, expense and balance totals, with three progress
 * bars scaled against income. refreshTotals recomputes the shared income, expense and balance
 * fields from every row and writes them into the views together with the labels set by loadLabels.
 * setupList rebuilds the expense list. onCreate runs loadLabels, refreshTotals and setupList in
 * that order. The restart, start and resume callbacks repeat the refresh, so the screen picks up
 * rows added on the screen opened by the floating button.
 */
package com.galnonor.hisaberkhata;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.hisaberkhata.adapter.DataAdapter;
import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.model.DataDao;
import com.galnonor.hisaberkhata.model.DataModel;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ExpenseActivity extends BaseAdActivity {
    int income = 0, expense=0, balance = 0;
    TextView balanceView, incomeView, expenseView;
    TextView expenseTextView;
    FloatingActionButton addButton;
    ProgressBar balanceProgress, incomeProgress, expenseProgress;
    String incomeLabel, expenseLabel, balanceLabel;
    AppDatabase database;
    DataDao dao;
    SharedPreferences languagePrefs, adsPrefs;
    private RecyclerView recyclerView;
    List<DataModel> expenseRecords= new ArrayList<>();
    /**
     * Returns the second argument as a percentage of the first, e.g. percentOf(2000, 500) =
     * 500*100/2000 = 25; with value 0 the double division gives NaN or Infinity, which the int
     * casts in refreshTotals turn into 0 or Integer.MAX_VALUE.
     */
    public double percentOf(double value, double percentage) {
        return percentage*100/value;
    }
    /**
     * A missing "language" preference defaults to "Bangla" (compared ignoring case), and any other
     * value selects the English title and labels.
     */
    public void loadLabels() {
        String languageToLoad = languagePrefs.getString("language", "Bangla"); // your language
        if (languageToLoad.equalsIgnoreCase("Bangla")){
            getSupportActionBar().setTitle("\u09b9\u09bf\u09b8\u09be\u09ac\u09c7\u09b0 \u0996\u09be\u09a4\u09be");
            balanceLabel = "\u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8";
            incomeLabel = "\u0986\u09af\u09bc";
            expenseLabel = "\u0996\u09b0\u099a";
        }else {
            getSupportActionBar().setTitle("Hisaber Khata");
            balanceLabel = "Balance";
            incomeLabel = "Income";
            expenseLabel = "Expense";
        }
    }
    private void refreshTotals() {
        // Zeroing first matters because the loop adds into the fields and this method runs from
        // several lifecycle callbacks.
        resetTotals();
        List<DataModel> list = dao.getAll();
        for (DataModel dataModel : list) {
            if (dataModel.group.equalsIgnoreCase("income")) {
                // Amounts are parsed with Integer.parseInt, so a non-numeric stored amount throws
                // NumberFormatException.
                income += Integer.parseInt(dataModel.amount);
            }
            if (dataModel.group.equalsIgnoreCase("expense")) {
                expense += Integer.parseInt(dataModel.amount);
            }
        }
        balance = income - expense;
        // The label fields are concatenated as they stand, so loadLabels must have run first or
        // the text reads "null : …".
        incomeView.setText(incomeLabel+" : "+String.valueOf(income));
        expenseView.setText(String.valueOf(expense));
        balanceView.setText(balanceLabel+" : "+String.valueOf(balance));
        expenseTextView.setText(""+expenseLabel);
        // With income 2000, expense 500 and balance 1500 the bars get 100, 25 and 75; a negative
        // balance gives a negative progress value.
        incomeProgress.setProgress((int)percentOf(income, income));
        expenseProgress.setProgress((int)percentOf(income, expense));
        balanceProgress.setProgress((int)percentOf(income, balance));
    }
    void resetTotals() {
        income = 0;
        expense = 0;
        balance = 0;

    }
    /**
     * Fills the list with expense rows, newest-inserted first. It does nothing when the table is
     * empty and refills expenseRecords from the table.
     */
    void setupList(){
        if (!dao.getAll().isEmpty()) {
            expenseRecords.clear();
            for (DataModel dataModel : dao.findByGroup("expense")) {
                expenseRecords.add(0, dataModel);
            }
            recyclerView = (RecyclerView)findViewById(R.id.exprecyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView.Adapter adapter = new DataAdapter(this, expenseRecords, R.layout.itemview);
            recyclerView.setAdapter(adapter);

            adapter.notifyItemChanged(0);
            adapter.notifyDataSetChanged();
            // Labels are reloaded only when the table has rows, since the whole body is skipped
            // for an empty table.
            loadLabels();
        }
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);
        balanceView = (TextView) findViewById(R.id.expbalanceTV);
        incomeView = (TextView) findViewById(R.id.expincomeTV);
        expenseView = (TextView) findViewById(R.id.expexpenseTV);
        expenseTextView = (TextView) findViewById(R.id.expexpenseTextTV);
        addButton = (FloatingActionButton) findViewById(R.id.expfloting);
        balanceProgress = (ProgressBar) findViewById(R.id.balanceProgressbar);
        incomeProgress = (ProgressBar) findViewById(R.id.incomeProgressbar);
        expenseProgress = (ProgressBar) findViewById(R.id.expenseProgressbar);

        AudienceNetworkAds.initialize(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));
        database = AppDatabase.getInstance(this);
        dao = database.dataModelDao();

        languagePrefs = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);
        SharedPreferences.Editor languageEditor = languagePrefs.edit();

        //Ads sharePref
        adsPrefs = getApplicationContext().getSharedPreferences("ads", MODE_PRIVATE);
        SharedPreferences.Editor adsEditor = adsPrefs.edit();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        loadBannerAd(getString(R.string.othersActBannarad));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);

        // Order matters: loadLabels fills the label fields that refreshTotals writes into the
        // views.
        loadLabels();
        refreshTotals();
        setupList();

        //Clicking the add button
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddincomeActivity with the extra key and value "exp".
                Intent intent = new Intent(ExpenseActivity.this, AddincomeActivity.class);
                intent.putExtra("exp", "exp");
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onRestart() {
        // Totals and list are rebuilt whenever the screen comes back, e.g. after returning from the
        // add screen.
        refreshTotals();
        setupList();
        super.onRestart();
    }
    @Override
    protected void onResume() {
        // A return to this screen runs onRestart, onStart and onResume in turn, so the totals are
        // recomputed three times and the list once.
        refreshTotals();
        super.onResume();
    }
    @Override
    protected void onStart() {
        refreshTotals();
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
