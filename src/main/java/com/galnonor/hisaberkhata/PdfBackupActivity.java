/*
 * Shows the transactions saved in a CSV backup, narrowed by month and by income or expense group,
 * with their totals, and exports the shown list to PDF. onCreate reads the month from the intent
 * and loads the file into allTransactions once. filterTransactions then rebuilds
 * filteredTransactions, the three totals, the list adapter and the export button listener from
 * that data. The spinner, onResume, onRestart and the confirm listener all refilter using
 * selectedPosition mapped through groupForPosition. adsVisible is set true on start, resume and
 * restart and false on stop, and it decides whether a loaded interstitial ad is shown.
 */
package com.galnonor.hisaberkhata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import csv.reader.CsvReader;

import com.galnonor.hisaberkhata.adapter.DataAdapter;
import com.galnonor.hisaberkhata.model.DataModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class PdfBackupActivity extends BaseAdActivity {
    SharedPreferences languagePrefs, adsPrefs;
    Context context;
    Spinner categorySpinner;
    TextView monthTextView, balanceTextView, incomeTextView, expenseTextView, customizeTextView;
    RecyclerView queryRecyclerView;
    Button createPdfButton;
    ArrayAdapter<String> spinnerAdapter;
    String[] reasonItems;
    /**
     * allTransactions holds every row loaded for the month. filteredTransactions is the group
     * subset in reverse file order; it is shown by the list and handed to the PDF writer. onCreate
     * creates both lists before any loading or filtering.
     */
    List<DataModel> filteredTransactions, allTransactions;
    /**
     * selectedPosition is the spinner index. The totals are whole numbers summed from the amount
     * strings and reset on each filter.
     */
    int selectedPosition = 0, balance = 0, totalIncome = 0, totalExpense = 0;
    DataAdapter transactionAdapter;
    /**
     * selectedMonth is replaced in onCreate by the intent's month extra; fileBaseName plus ".csv"
     * names the backup file that is read.
     */
    String selectedMonth = "All Backup", customizeLabel,
            fileBaseName = "hisaberkhata";
    /**
     * Set true by onStart, onResume and onRestart and false by onStop, so the ad callback can tell
     * whether the screen is in front.
     */
    boolean adsVisible;
    private InterstitialAd interstitialAd2;

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the slide animation replaces the default closing
        // animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Treats a missing language setting as Bangla, and any stored value other than Bangla gives
     * the English label.
     */
    public void updateCustomizeLabel() {
        if (languagePrefs.getString("language", "Bangla").equalsIgnoreCase("Bangla")) {
            customizeLabel = "কাস্টমাইজ করুন";
        } else {
            customizeLabel = "Customize";
        }
        customizeTextView.setText(customizeLabel);
    }

    /**
     * Rebuilds filteredTransactions and the totals for "all", "income" or "expense", compared
     * without case; any other string empties the list and leaves the totals at zero. When nothing
     * was loaded it returns at once, leaving the previous list, totals, adapter and button
     * listener in place.
     */
    void filterTransactions(String group) {
        if (allTransactions.isEmpty()) {
            return;
        }
        totalIncome = 0;
        totalExpense = 0;
        balance = 0;
        filteredTransactions.clear();

        if (group.equalsIgnoreCase("all")) {
            for (int i = 0; i < allTransactions.size(); i++) {
                // Inserting at index 0 reverses file order, so the last CSV row is shown first;
                // rows A, B, C appear as C, B, A.
                filteredTransactions.add(0, allTransactions.get(i));
            }
            for (int i = 0; i < allTransactions.size(); i++) {
                if (group.equalsIgnoreCase("all")) {
                    // Rows whose group is neither income nor expense are listed but counted in no
                    // total. Each counted amount must parse as an int, or a NumberFormatException
                    // ends the method. The views are rewritten on every pass, so they end with the
                    // final sums; income 500 and expense 200 show a balance of 300.
                    if (allTransactions.get(i).getGroup().equalsIgnoreCase("income"))
                        totalIncome += Integer.parseInt(allTransactions.get(i).getAmount());
                    if (allTransactions.get(i).getGroup().equalsIgnoreCase("expense"))
                        totalExpense += Integer.parseInt(allTransactions.get(i).getAmount());
                    balance = totalIncome - totalExpense;
                    balanceTextView.setText(String.valueOf(balance));
                    incomeTextView.setText(String.valueOf(totalIncome));
                    expenseTextView.setText(String.valueOf(totalExpense));
                }
            }
        } else if (group.equalsIgnoreCase("income")) {
            for (int i = 0; i < allTransactions.size(); i++) {
                if (allTransactions.get(i).group.equalsIgnoreCase("income")) {
                    filteredTransactions.add(0, allTransactions.get(i));
                }
            }
            for (int i = 0; i < allTransactions.size(); i++) {
                if (allTransactions.get(i).group.equalsIgnoreCase("income")) {
                    if (group.equalsIgnoreCase("income")) {
                        totalIncome += Integer.parseInt(allTransactions.get(i).getAmount());
                        // Only income rows are summed here, so expense stays 0 and the balance
                        // equals the income sum.
                        totalExpense = 0;
                        balance = totalIncome - totalExpense;
                        balanceTextView.setText(String.valueOf(balance));
                        incomeTextView.setText(String.valueOf(totalIncome));
                        expenseTextView.setText(String.valueOf(totalExpense));
                    }
                }
            }
        } else if (group.equalsIgnoreCase("expense")) {
            for (int i = 0; i < allTransactions.size(); i++) {
                if (allTransactions.get(i).group.equalsIgnoreCase("expense")) {
                    filteredTransactions.add(0, allTransactions.get(i));
                }
            }
            for (int i = 0; i < allTransactions.size(); i++) {
                if (allTransactions.get(i).group.equalsIgnoreCase("expense")) {
                    if (group.equalsIgnoreCase("expense")) {
                        // Only expense rows are summed, so income stays 0 and the balance is the
                        // negative expense sum; expenses of 150 and 50 show -200.
                        totalIncome = 0;
                        totalExpense += Integer.parseInt(allTransactions.get(i).getAmount());
                        balance = totalIncome - totalExpense;
                        balanceTextView.setText(String.valueOf(balance));
                        incomeTextView.setText(String.valueOf(totalIncome));
                        expenseTextView.setText(String.valueOf(totalExpense));
                    }
                }
            }
        }
        // A new writer and export listener are made on every filter, so the button always works on
        // the current filtered list; createPdfFolder runs before any export can start.
        PdfReportWriter writer = new PdfReportWriter(this);

        writer.createPdfFolder();
        createPdfButton.setOnClickListener(new ExportClickListener(this, writer));

        queryRecyclerView = findViewById(R.id.queryRecyclerview);
        queryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter over filteredTransactions is set each time, so the list redraws fully from
        // the rebuilt contents.
        transactionAdapter = new DataAdapter(this, filteredTransactions, R.layout.itemview);
        queryRecyclerView.setAdapter(transactionAdapter);

        transactionAdapter.notifyItemChanged(0);
        transactionAdapter.notifyDataSetChanged();

        updateCustomizeLabel();
    }

    /**
     * Reads the CSV backup from a hidden folder on external storage, creating the folder if it is
     * absent, and stores the rows in allTransactions. A missing file leaves the loaded list empty.
     * A read or parse error shows its message in a toast and keeps the rows read before it.
     */
    void loadTransactionsFromFile() {
        List<DataModel> mydata;
        mydata = new ArrayList<>();

        File sdCard = new File(Environment.getExternalStorageDirectory() + "/.Hisaber Khata");
        if (!sdCard.exists()) {
            sdCard.mkdir();
        }

        String transBackupFile = fileBaseName + ".csv";
        String backupFilePath = sdCard.toString() + "/" + transBackupFile;
        File backupFile = new File(backupFilePath);

        if (backupFile.exists()) {
            // Each row needs at least six columns: id, reason, amount, group, date, time, and
            // the id must parse as an int.
            try (CsvReader reader = new CsvReader(new FileReader(backupFile.getAbsolutePath()))) {
                String[] row;
                while (((row = reader.readNext())) != null) {
                    String id = row[0];
                    String reason = row[1];
                    String amount = row[2];
                    String group = row[3];
                    String date = row[4];
                    String time = row[5];

                    mydata.add(new DataModel(Integer.parseInt(id), reason, amount, group, date, time));
                }
            } catch (Exception e) {
                Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // With "All Backup" the loaded list replaces allTransactions. Any other month appends the
        // matching rows to the list that onCreate created, so this runs once per activity
        // creation.
        if (selectedMonth.equalsIgnoreCase("All Backup")) {
            allTransactions = mydata;
        } else {
            // Keep only entries whose date month matches the selected month
            for (DataModel transaction : mydata) {
                // A date needs at least six characters and the month name at least three.
                // Characters 3 to 5 of the date are compared with the month's first three letters,
                // so "March" matches "Mar".
                if (transaction.date.substring(3, 6).equalsIgnoreCase(selectedMonth.substring(0, 3))) {
                    allTransactions.add(transaction);
                }
            }
        }
    }

    /**
     * Any index other than 1 or 2 falls back to "all".
     */
    String groupForPosition(int position) {
        if (position == 0) {
            return "all";
        }
        if (position == 1) {
            return "income";
        }
        if (position == 2) {
            return "expense";
        }
        return "all";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_backup);

        AudienceNetworkAds.initialize(this);

        monthTextView = findViewById(R.id.monthTV);
        categorySpinner = findViewById(R.id.transSP);
        balanceTextView = findViewById(R.id.cubalanceTV);
        incomeTextView = findViewById(R.id.cuincomeTV);
        expenseTextView = findViewById(R.id.cuexpenseTV);
        customizeTextView = findViewById(R.id.customizeTV);
        createPdfButton = findViewById(R.id.createPDF);

        context = this;
        filteredTransactions = new ArrayList<>();
        allTransactions = new ArrayList<>();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));

        languagePrefs = getApplicationContext().getSharedPreferences("language", Context.MODE_PRIVATE);
        SharedPreferences.Editor language_editor = languagePrefs.edit();

        adsPrefs = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
        SharedPreferences.Editor ads_editor = adsPrefs.edit();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        try {
            selectedMonth = getIntent().getStringExtra("month");
            monthTextView.setText(selectedMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadBannerAd(getString(R.string.othersActBannarad));

        loadTransactionsFromFile();

        if (languagePrefs.getString("language", "Bangla").equalsIgnoreCase("Bangla")) {
            getSupportActionBar().setTitle("হিসাবের খাতা");
            // The spinner items come from the Bangla or English array, chosen by the stored
            // language. Their order must match groupForPosition, which reads only the index.
            reasonItems = getResources().getStringArray(R.array.reasonBn);
            spinnerAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, reasonItems);
        } else {
            getSupportActionBar().setTitle("Hisaber Khata");
            reasonItems = getResources().getStringArray(R.array.reasonEn);
            spinnerAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, reasonItems);
        }
        categorySpinner.setAdapter(spinnerAdapter);

        updateCustomizeLabel();
        // The first filter uses position 0; onResume filters again once the activity comes to the
        // front.
        filterTransactions(groupForPosition(selectedPosition));

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The totals are shown as zero before refiltering. If nothing was loaded, the
                // early return in filterTransactions then leaves zeros rather than the previous
                // group's sums.
                totalIncome = 0;
                totalExpense = 0;
                balance = 0;
                balanceTextView.setText(String.valueOf(balance));
                incomeTextView.setText(String.valueOf(totalIncome));
                expenseTextView.setText(String.valueOf(totalExpense));

                selectedPosition = i;
                filterTransactions(groupForPosition(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedPosition = 0;
                filterTransactions(groupForPosition(0));
            }
        });
    }

    /**
     * Builds a new interstitial ad for the given placement id on each call, replacing the field,
     * and loads it. onAdLoaded shows it only while adsVisible is true, so an ad that finishes
     * loading after onStop is not shown. The other callbacks only log.
     */
    void loadInterstitialAd2(String interstitialAdID) {
        interstitialAd2 = new InterstitialAd(this, interstitialAdID);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("TAG", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                if (adsVisible) {
                    interstitialAd2.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };
        interstitialAd2.loadAd(interstitialAd2.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    @Override
    protected void onRestart() {
        filterTransactions(groupForPosition(selectedPosition));
        Log.d("HHHH", "HHHH");
        adsVisible = true;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.d("HHHH", "HH000HH");
        // onResume follows onRestart and onCreate, so each return to the foreground refilters
        // with the group the spinner shows.
        filterTransactions(groupForPosition(selectedPosition));
        adsVisible = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        adsVisible = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared after super.onStop so an ad that loads later does not show while this screen is
        // stopped.
        adsVisible = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the last interstitial ad, if one was ever requested, before the activity is
        // torn down.
        if (interstitialAd2 != null) {
            interstitialAd2.destroy();
        }
        super.onDestroy();
    }
}
