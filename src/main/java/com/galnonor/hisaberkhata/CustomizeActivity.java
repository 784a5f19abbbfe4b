/*
 * Lets the user filter stored transactions by month and by group, showing the matching rows and
 * their income, expense and balance totals. Two spinners keep their positions in monthIndex and
 * transIndex, and monthFilter and groupFilter turn those positions into the keys that
 * filterRecords uses to rebuild records, the totals and the list. onCreate fills the spinners with
 * language-specific string arrays, runs one unfiltered pass, then filters again on each spinner
 * selection. filterRecords writes the total views only from inside its row loops, so the listeners
 * write zeros first.
 */
package com.galnonor.hisaberkhata;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.List;

public class CustomizeActivity extends BaseAdActivity {
    String[] months, reasons;
    AppDatabase database;
    DataDao dao;
    RecyclerView recyclerView;
    Spinner monthSpinner, transSpinner;
    ArrayAdapter<String> monthAdapter, reasonAdapter;
    List<DataModel> records;
    TextView balanceView, incomeView, expenseView, titleView;
    /**
     * monthIndex and transIndex hold spinner positions read by both listeners, so changing one
     * spinner filters with the other's last choice; clickCount counts selection events across both
     * spinners.
     */
    int monthIndex = 0, transIndex = 0, balance = 0, income = 0, expense = 0, clickCount=0;
    String title;
    SharedPreferences languagePrefs, adsPrefs;
    /**
     * Sets only the on-page heading; a missing preference defaults to "Bangla" and any other value
     * gives the English text.
     */
    public void updateTitle(){
        String language = languagePrefs.getString("language", "Bangla"); // your language
        if (language.equalsIgnoreCase("Bangla")){

            title  = "\u0995\u09be\u09b8\u09cd\u099f\u09ae\u09be\u0987\u099c \u0995\u09b0\u09c1\u09a8";

        }else {
            title  = "Customize";
        }

        titleView.setText(title);
    }
    /**
     * When the table is empty nothing happens: the list, totals and heading keep whatever they
     * showed before.
     */
    void filterRecords(String month, String trans){
        if (!dao.getAll().isEmpty()) {
            income = 0; expense = 0; balance = 0;
            if (month.equalsIgnoreCase("all")){
                // records is cleared and refilled with add(0, ...), so the last row returned by
                // the DAO is shown first.
                records.clear();
                if (trans.equalsIgnoreCase("all")){
                    for (DataModel dataModel : dao.getAll()) {
                        records.add(0, dataModel);
                    }
                    //month all and transaction all. this is total table
                    for (DataModel dataModel : dao.getAll()) {
                        // The views are rewritten after each row, so they show the full sums once
                        // the loop ends; e.g. rows income 1000, expense 300, income 500 end as
                        // income 1500, expense 300, balance 1200.
                        if (trans.equalsIgnoreCase("all")) {
                            if (dataModel.getGroup().equalsIgnoreCase("income")) {
                                income += Integer.parseInt(dataModel.getAmount());
                            }
                            if (dataModel.getGroup().equalsIgnoreCase("expense")) {
                                expense += Integer.parseInt(dataModel.getAmount());
                            }
                            balance = income - expense;
                            balanceView.setText(String.valueOf(balance));
                            incomeView.setText(String.valueOf(income));
                            expenseView.setText(String.valueOf(expense));
                        }
                    }
                }else if (trans.equalsIgnoreCase("income")){
                    for (DataModel dataModel : dao.findByGroup("income")) {
                        records.add(0, dataModel);
                    }
                    //month all and transaction income
                    for (DataModel dataModel : dao.findByGroup("income")) {
                        if (trans.equalsIgnoreCase("income")) {
                            income += Integer.parseInt(dataModel.getAmount());
                            // In the income-only view expense is held at 0, so balance equals the
                            // income total; the expense-only branch below mirrors this, e.g.
                            // expenses 200 and 50 give balance -250.
                            expense = 0;// Default if acccord condition
                            balance = income - expense;
                            balanceView.setText(String.valueOf(balance));
                            incomeView.setText(String.valueOf(income));
                            expenseView.setText(String.valueOf(expense));
                        }
                    }
                }else if (trans.equalsIgnoreCase("expense")){
                    for (DataModel dataModel : dao.findByGroup("expense")) {
                        records.add(0, dataModel);
                    }

                    //month all and transaction expense
                    for (DataModel dataModel : dao.findByGroup("expense")) {
                        if (trans.equalsIgnoreCase("expense")) {
                            expense += Integer.parseInt(dataModel.getAmount());
                            income = 0;// Default if acccord condition
                            balance = income - expense;
                            balanceView.setText(String.valueOf(balance));
                            incomeView.setText(String.valueOf(income));
                            expenseView.setText(String.valueOf(expense));

                        }
                    }
                }
            }else {
                records.clear();
                income = 0; expense = 0; balance = 0;
                if (trans.equalsIgnoreCase("all")){
                    //month selected and trans all
                    records.clear();
                    for (DataModel dataModel : dao.getAll()) {
                        String dbDate = dataModel.getDate();
                        // The month key is the last three characters of the stored date, compared
                        // ignoring case with values such as "Mar"; a date shorter than three
                        // characters throws StringIndexOutOfBoundsException.
                        String dbMonth = dbDate.substring(dbDate.length()-3);
                        if (month.equalsIgnoreCase(dbMonth)) {
                            records.add(0, dataModel);

                            //single month and transaction all
                            if (month.equalsIgnoreCase(dbMonth) && trans.equalsIgnoreCase("all")){
                                if (dataModel.getGroup().equalsIgnoreCase("income")) {
                                    income += Integer.parseInt(dataModel.getAmount());
                                }
                                if (dataModel.getGroup().equalsIgnoreCase("expense")) {
                                    expense += Integer.parseInt(dataModel.getAmount());
                                }
                                balance = income - expense;
                                balanceView.setText(String.valueOf(balance));
                                incomeView.setText(String.valueOf(income));
                                expenseView.setText(String.valueOf(expense));
                            }

                        }
                    }

                }else {
                    records.clear();
                    for (DataModel dataModel : dao.getAll()) {
                        String dbDate = dataModel.getDate();
                        String dbGroup = dataModel.getGroup();
                        String dbMonth = dbDate.substring(dbDate.length()-3);
                        // Here the row's group must equal the chosen filter as well as match the
                        // month, so only rows of that group are collected and summed.
                        if (month.equalsIgnoreCase(dbMonth) && trans.equalsIgnoreCase(dbGroup)) {
                            records.add(0, dataModel);
                            //total income
                            if (trans.equalsIgnoreCase("income")) {
                                income += Integer.parseInt(dataModel.getAmount());
                                expense = 0;// Default if acccord condition
                                balance = income - expense;
                                balanceView.setText(String.valueOf(balance));
                                incomeView.setText(String.valueOf(income));
                                expenseView.setText(String.valueOf(expense));
                            }
                            //total expense
                            if (trans.equalsIgnoreCase("expense")) {
                                expense += Integer.parseInt(dataModel.getAmount());
                                income = 0; // Default if acccord condition
                                balance = income - expense;
                                balanceView.setText(String.valueOf(balance));
                                incomeView.setText(String.valueOf(income));
                                expenseView.setText(String.valueOf(expense));
                            }
                        }
                    }
                }
            }

            // Each refresh constructs a PdfReportWriter and calls createPdfFolder before the list
            // is rebuilt.
            PdfReportWriter writer = new PdfReportWriter(CustomizeActivity.this);
            writer.createPdfFolder();
            recyclerView = (RecyclerView) findViewById(R.id.queryRecyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // A new adapter over records is created and set on every call, so the list reflects
            // the current filter result.
            RecyclerView.Adapter adapter = new DataAdapter(this, records, R.layout.itemview);
            recyclerView.setAdapter(adapter);

            adapter.notifyItemChanged(0);
            adapter.notifyDataSetChanged();
            updateTitle();

        }
    }
    /**
     * Position 0 maps to "all" and positions 1 to 12 to "Jan" through "Dec", the strings the date
     * suffix is compared with; any other position falls back to "all", so both month arrays must
     * keep this order.
     */
    String monthFilter(int position){
        String currentMonth = "all";
        if (position == 0){
            currentMonth = "all";
        }else if (position == 1){
            currentMonth = "Jan";
        }else if (position == 2){
            currentMonth = "Feb";
        }else if (position == 3){
            currentMonth = "Mar";
        }else if (position == 4){
            currentMonth = "Apr";
        }else if (position == 5){
            currentMonth = "May";
        }else if (position == 6){
            currentMonth = "Jun";
        }else if (position == 7){
            currentMonth = "Jul";
        }else if (position == 8){
            currentMonth = "Aug";
        }else if (position == 9){
            currentMonth = "Sep";
        }else if (position == 10){
            currentMonth = "Oct";
        }else if (position == 11){
            currentMonth = "Nov";
        }else if (position == 12){
            currentMonth = "Dec";
        }
        return currentMonth;
    }
    /**
     * Position 1 gives "income" and 2 gives "expense"; 0 or any other position gives "all", which
     * filterRecords treats as both groups.
     */
    String groupFilter(int position){
        String currentGroup = "all";
        if (position == 0){
            currentGroup = "all";
        }else if (position == 1){
            currentGroup = "income";
        }else if (position == 2){
            currentGroup = "expense";
        }
        return currentGroup;
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        AudienceNetworkAds.initialize(this);
        monthSpinner = (Spinner) findViewById(R.id.monthSP);
        transSpinner = (Spinner) findViewById(R.id.transSP);
        balanceView = (TextView) findViewById(R.id.cubalanceTV);
        incomeView = (TextView) findViewById(R.id.cuincomeTV);
        expenseView = (TextView) findViewById(R.id.cuexpenseTV);
        titleView = (TextView) findViewById(R.id.customizeTV);
        database = AppDatabase.getInstance(this);
        dao = database.dataModelDao();
        records = new ArrayList<>();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));
        languagePrefs = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);
        SharedPreferences.Editor languageEditor = languagePrefs.edit();

        //Ads sharePref
        adsPrefs = getApplicationContext().getSharedPreferences("ads", MODE_PRIVATE);
        SharedPreferences.Editor adsEditor = adsPrefs.edit();

        // The completion listener is empty, so nothing here waits for the ad SDK to finish
        // initialising before the banner is requested.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        loadBannerAd(getString(R.string.addincexpActBannarad));
        Button pdf = (Button) findViewById(R.id.createPDF);


        String language = languagePrefs.getString("language", "Bangla"); // your language
        // Only spinner positions are used for filtering, so the Bangla and English arrays must
        // list their entries in the same order.
        if (language.equalsIgnoreCase("Bangla")){

            getSupportActionBar().setTitle("\u09b9\u09bf\u09b8\u09be\u09ac\u09c7\u09b0 \u0996\u09be\u09a4\u09be");

            months = getResources().getStringArray(R.array.montlBn);
            monthAdapter = new ArrayAdapter<String>(this,
                    R.layout.support_simple_spinner_dropdown_item, months);
            monthSpinner.setAdapter(monthAdapter);

            reasons = getResources().getStringArray(R.array.reasonBn);
            reasonAdapter = new ArrayAdapter<String>(this,
                    R.layout.support_simple_spinner_dropdown_item, reasons);
            transSpinner.setAdapter(reasonAdapter);

        }else {

            getSupportActionBar().setTitle("Hisaber Khata");

            months = getResources().getStringArray(R.array.montlEn);
            monthAdapter = new ArrayAdapter<String>(this,
                    R.layout.support_simple_spinner_dropdown_item, months);
            monthSpinner.setAdapter(monthAdapter);

            reasons = getResources().getStringArray(R.array.reasonEn);
            reasonAdapter = new ArrayAdapter<String>(this,
                    R.layout.support_simple_spinner_dropdown_item, reasons);
            transSpinner.setAdapter(reasonAdapter);

        }

        updateTitle();
        // First pass with both indexes at 0, i.e. all months and all groups.
        filterRecords(monthFilter(monthIndex), groupFilter(transIndex));
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                // The interstitial is requested when clickCount is 2 before the increment, i.e. on
                // the third selection event across both spinners; the counter only grows, so later
                // selections do not request it again.
                if (clickCount == 2) {
                    loadInterstitialAd(getString(R.string.fanOthersIntersAds));
                }
                clickCount++;
                // filterRecords sets the total views only while looping over matching rows, so
                // zeros are written first; a filter that matches no rows then shows 0 instead of
                // the previous totals.
                income = 0; expense = 0; balance = 0;
                balanceView.setText(String.valueOf(balance));
                incomeView.setText(String.valueOf(income));
                expenseView.setText(String.valueOf(expense));

                monthIndex = position;
                filterRecords(monthFilter(monthIndex), groupFilter(transIndex));
            }
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection the month falls back to position 0, "all".
                monthIndex = 0;
                filterRecords(monthFilter(monthIndex), groupFilter(transIndex));//this is all
            }
        });
        transSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                if (clickCount == 2) {
                    loadInterstitialAd(getString(R.string.fanOthersIntersAds));
                }
                clickCount++;
                income = 0; expense = 0; balance = 0;
                balanceView.setText(String.valueOf(balance));
                incomeView.setText(String.valueOf(income));
                expenseView.setText(String.valueOf(expense));

                transIndex = position;
                filterRecords(monthFilter(monthIndex), groupFilter(transIndex));
            }
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection the group falls back to position 0, "all".
                transIndex = 0;
                filterRecords(monthFilter(monthIndex), groupFilter(transIndex));
            }
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onResume() {
        super.onResume();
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
