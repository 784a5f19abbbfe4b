/*
 * Shows the income screen: totals across every stored entry, plus a list of the entries in the
 * income group. refreshTotals reads all rows through dataDao, sums the amounts by group, and
 * writes the numbers and progress bars. loadIncomeList rebuilds the RecyclerView from the income
 * rows. Both use labels that applyLanguage sets from the shared language preferences, so
 * applyLanguage has to run before them. Lifecycle callbacks repeat these steps, so the totals and
 * the list follow changes made on the add screen that the floating button opens.
 */
package com.galnonor.hisaberkhata;

import android.content.Context;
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

public class IncomeActivity extends BaseAdActivity {
    private RecyclerView incomeRecyclerView;
    FloatingActionButton addFloatingButton;
    TextView balanceTextView, incomeTextView, expenseTextView, incomeLabelTextView;
    ProgressBar balanceProgressBar, incomeProgressBar, expenseProgressBar;
    SharedPreferences languagePrefs, adsPrefs;

    /**
     * Backing list handed to DataAdapter. It is cleared and refilled in place rather than
     * replaced, and only loadIncomeList changes it.
     */
    List<DataModel> dataList = new ArrayList<>();
    String balanceLabel;
    String expenseLabel;
    String incomeLabel;
    /**
     * Running sums shared by resetTotals and refreshTotals. They are zeroed at the start of each
     * refresh, so repeated lifecycle calls never count the same rows twice.
     */
    int totalIncome = 0;
    int totalExpense = 0;
    int totalBalance = 0;
    AppDatabase database;
    DataDao dataDao;

    /**
     * Recomputes everything from scratch on each call. Example: income rows 1000 and 500 with one
     * expense row 250 give income 1500, expense 250 and balance 1250, and bars at 100, 16 and 83,
     * because the int cast truncates 16.66 and 83.33.
     */
    private void refreshTotals() {
        resetTotals();

        for (DataModel dataModel : dataDao.getAll()) {
            // Groups are matched ignoring case, and rows in any other group count toward neither
            // total. Each amount must parse as an int, or parseInt throws NumberFormatException
            // and the refresh stops there.
            if (dataModel.group.equalsIgnoreCase("income")) {
                totalIncome = totalIncome + Integer.parseInt(dataModel.amount);
            }

            if (dataModel.group.equalsIgnoreCase("expense")) {
                totalExpense = totalExpense + Integer.parseInt(dataModel.amount);
            }
        }

        totalBalance = totalIncome - totalExpense;

        incomeTextView.setText(String.valueOf(totalIncome));
        // The labels come from applyLanguage; if it has not run yet, they print as null.
        expenseTextView.setText(expenseLabel + " : " + String.valueOf(totalExpense));
        balanceTextView.setText(balanceLabel + " : " + String.valueOf(totalBalance));
        incomeLabelTextView.setText(incomeLabel);

        // Every bar is scaled against total income, so the income bar reads 100 whenever income is
        // positive. With income 0 the double division yields NaN or an infinity, which the int
        // cast turns into 0 or an int extreme.
        int income = (int) percentage(totalIncome, totalIncome);
        incomeProgressBar.setProgress(income);
        int expense = (int) percentage(totalIncome, totalExpense);
        expenseProgressBar.setProgress(expense);
        int balance = (int) percentage(totalIncome, totalBalance);
        balanceProgressBar.setProgress(balance);
    }

    /**
     * Returns part as a percentage of total; callers truncate the result with an int cast.
     */
    public double percentage(double total, double part) {
        return (part * 100) / total;
    }

    /**
     * Reads the saved language and defaults to Bangla when none is stored; any other stored value
     * selects the English title and labels. Only the label fields are set here, so the text views
     * change on the next refreshTotals.
     */
    public void applyLanguage() {
        if (languagePrefs.getString("language", "Bangla").equalsIgnoreCase("Bangla")) {
            getSupportActionBar().setTitle("হিসাবের খাতা");
            incomeLabel = "\u0986\u09af\u09bc";
            expenseLabel = "খরচ";
            balanceLabel = "ব্যালেন্স";
        } else {
            getSupportActionBar().setTitle("Hisaber Khata");
            incomeLabel = "Income";
            expenseLabel = "Expense";
            balanceLabel = "Balance";
        }
    }

    void resetTotals() {
        totalIncome = 0;
        totalExpense = 0;
        totalBalance = 0;
    }

    /**
     * Builds the list only when the table holds at least one row of any group. Income rows are
     * inserted at index 0, so they appear in the reverse of findByGroup's order. dataList is
     * refilled on each call, from onCreate and onRestart.
     */
    void loadIncomeList() {
        // The check covers rows of every group, not just income; with an empty table the
        // RecyclerView is left without an adapter.
        if (!dataDao.getAll().isEmpty()) {
            dataList.clear();
            for (DataModel dataModel : dataDao.findByGroup("income")) {dataList.add(0, dataModel);}

            incomeRecyclerView = findViewById(R.id.increcyclerview);
            incomeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            DataAdapter adapter = new DataAdapter(this, dataList, R.layout.itemview);
            incomeRecyclerView.setAdapter(adapter);

            adapter.notifyItemChanged(0);
            adapter.notifyDataSetChanged();
            // Re-reads the language so that the refreshes in onStart and onResume, which follow
            // onRestart, print labels matching any change made while the user was away.
            applyLanguage();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide animation replaces the default exit transition;
        // onBackPressed reaches it through finish as well.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity explicitly instead of relying on the back stack, then closes
        // this screen.
        Intent intent = new Intent(IncomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);


        balanceTextView = findViewById(R.id.incbalanceTV);
        incomeTextView = findViewById(R.id.incincomeTV);
        expenseTextView = findViewById(R.id.incexpenseTV);
        incomeLabelTextView = findViewById(R.id.incincomeTextTV);

        addFloatingButton = findViewById(R.id.incfloting);

        balanceProgressBar = findViewById(R.id.balanceProgressbar);
        incomeProgressBar = findViewById(R.id.incomeProgressbar);
        expenseProgressBar = findViewById(R.id.expenseProgressbar);

        //TO SET AUDIENCE NETWORK AD
        AudienceNetworkAds.initialize(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));


        //TO SET DATABASE
        database = AppDatabase.getInstance(this);
        dataDao = database.dataModelDao();


        languagePrefs = getApplicationContext().getSharedPreferences("language", Context.MODE_PRIVATE);
        //TO SET LANGUAGE PREF
        languagePrefs.edit();

        //TO SET ADS PREF
        adsPrefs = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
        adsPrefs.edit();

        //TO SET AD MOB
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //TO SET AD MOB BANNER AD
        loadBannerAd(getString(R.string.othersActBannarad));

        // Order matters here: labels first, then the totals that print them, then the list.
        applyLanguage();
        refreshTotals();
        loadIncomeList();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 5000);


        addFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the add screen closes, this activity passes through onRestart, which
                // reloads both the totals and the list.
                Intent intent = new Intent(IncomeActivity.this, AddincomeActivity.class);
                intent.putExtra("exp", "inc");
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onStart() {
        // Only the totals are recomputed here; onRestart also reloads the list.
        refreshTotals();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // On a return to this screen, onRestart, onStart and onResume run in that order, so the
        // totals are computed three times. Each pass starts from zero, so the result is the same.
        refreshTotals();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        refreshTotals();
        loadIncomeList();
        super.onRestart();
    }
}
