/*
 * Reads the CSV file that AddincomeActivity exports, turns its rows into csvModels and fills a
 * month spinner with the months those rows contain. apply opens PdfBackupActivity with the chosen
 * month. Reading the file needs storage permission: onCreate reads it only if permission is
 * already held, and onRequestPermissionsResult clears the list and reads it again after a grant.
 * Both Back and Up start MainActivity and close this screen.
 */
package com.galnonor.hisaberkhata;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import csv.reader.CsvReader;

import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.model.DataDao;
import com.galnonor.hisaberkhata.model.DataModel;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackupActivity extends BaseAdActivity {

    Context context;
    String csvBaseName = "hisaberkhata";

    SharedPreferences dbPrefs, languagePrefs, adsPrefs;
    AppDatabase database;
    DataDao dao;

    /**
     * Loaded from the database in onCreate. csvModels instead holds the rows read from the backup
     * file, and only it feeds the spinner.
     */
    List<DataModel> allModels;
    List<DataModel> incomeModels;
    List<DataModel> expenseModels;
    List<DataModel> csvModels;
    Spinner monthSpinner;
    /**
     * Distinct month abbreviations found in csvModels, in order of first appearance.
     */
    List<String> monthNames;


    /**
     * The "language" preference, which defaults to "Bangla", chooses between a non-English title
     * and "Hisaber Khata".
     */
    public void updateActionBarTitle() {
        String language = languagePrefs.getString("language", "Bangla");
        if (language.equalsIgnoreCase("Bangla")) {
            getSupportActionBar().setTitle("\u09b9\u09bf\u09b8\u09be\u09ac\u09c7\u09b0 \u0996\u09be\u09a4\u09be");
        } else {
            getSupportActionBar().setTitle("Hisaber Khata");
        }

    }

    /**
     * Opens MainActivity before closing, so Back always returns there.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();

        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        context = BackupActivity.this;
        AudienceNetworkAds.initialize(BackupActivity.this);
        TextView backupTv = (TextView) findViewById(R.id.backupNameShowTV);
        TextView backupShowTv = (TextView) findViewById(R.id.backupToastShowTV);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        monthSpinner = (Spinner) findViewById(R.id.monthSP);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dbPrefs = getApplicationContext().getSharedPreferences("db", MODE_PRIVATE);
        languagePrefs = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);
        dbPrefs.edit();

        adsPrefs = getApplicationContext().getSharedPreferences("ads", MODE_PRIVATE);
        adsPrefs.edit();

        FirebaseDatabase.getInstance();
        database = AppDatabase.getInstance(this);
        dao = database.dataModelDao();


        database.noteDao();

        updateActionBarTitle();


        //initializing AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        checkStoragePermission();
        loadBannerAd(getString(R.string.othersActBannarad));


        List<String> csvHeaderList = new ArrayList<>();
        List<String> csvBodyList = new ArrayList<>();
        csvModels = new ArrayList<>();
        monthNames = new ArrayList<>();
        allModels = dao.getAll();
        incomeModels = dao.findByGroup("income");
        expenseModels = dao.findByGroup("expense");


        if (checkStoragePermission()) {
            csvBaseName = "hisaberkhata";
        } else {
            checkStoragePermission();
            Toast.makeText(context, "Need storage permission for Backup Data", Toast.LENGTH_SHORT).show();
        }

        // The backup is read here only if permission is already held; otherwise it is read after a
        // grant in onRequestPermissionsResult.
        if (checkStoragePermission()) {
            loadBackupCsv();
        }


        // Runs even when nothing was read, which leaves only the "All Backup" entry.
        populateMonthSpinner();
    }

    /**
     * Reads hisaberkhata.csv from the same folder that exportCsv writes to. Each line needs at
     * least six columns in export order, and the first must parse as an int. Any exception stops
     * the reading with a toast, but rows read before it stay in csvModels. If the file is missing,
     * nothing is added.
     */
    void loadBackupCsv() {
        File exportDir = new File(Environment.getExternalStorageDirectory() + "/" +
                ".Hisaber Khata");
        if (!exportDir.exists()) {
            exportDir.mkdir();
        }
        //Name of Csv

        String csv = csvBaseName + ".csv";
        String path = exportDir.toString() + "/" + csv;

        File file = new File(path);

        if (file.exists()) {
            try (CsvReader reader = new CsvReader(new FileReader(file.getAbsolutePath()))) {
                String[] nextLine;
                while ((nextLine = reader.readNext()) != null) {
                    String id = nextLine[0];
                    String reason = nextLine[1];
                    String amount = nextLine[2];
                    String group = nextLine[3];
                    String date = nextLine[4];
                    String time = nextLine[5];
                    csvModels.add(new DataModel(Integer.parseInt(id), reason, amount, group, date, time));

                }
            } catch (Exception exception) {
                Toast.makeText(context, exception.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dates are stored as "dd MMM", so characters 3 to 5 hold the month: "05 Mar" gives "Mar".
     * This needs every date to be at least six characters long.
     */
    void populateMonthSpinner() {
        monthNames.clear();
        for (int i = 0; i < csvModels.size(); i++) {
            if (monthNames.size() > 0 && monthNames.contains(csvModels.get(i).getDate().substring(3, 6))) {

            } else {
                monthNames.add(csvModels.get(i).getDate().substring(3, 6));
            }
        }

        List<String> spinnerMonthList = new ArrayList<>();
        spinnerMonthList.add("All Backup");
        // The spinner follows this array's order, not the file's. An entry is added when its first
        // three letters match any collected abbreviation, ignoring case. For example, file months
        // "Mar" then "Jan", with an array that lists January before March, give "All Backup",
        // January, March.
        List<String> monthArray = Arrays.asList(getResources().getStringArray(R.array.montlEn));
        for (String monthName : monthArray
        ) {
            for (String abbreviation : monthNames
            ) {
                if (monthName.substring(0, 3).equalsIgnoreCase(abbreviation)) {
                    spinnerMonthList.add(monthName);
                }
            }
        }
        for (String month : spinnerMonthList
        ) {
            // Logs each spinner entry under the tag "fml".
            Log.d("fml", month + "");
        }


        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, spinnerMonthList);
        monthSpinner.setAdapter(monthAdapter);

    }

    //for storage permission

    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                return true;

            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Log.v("check", "Permission: " + permissions[0] + "was " + grantResults[0]);
            // onCreate could not read the backup without the permission
            csvModels.clear();
            // The list is cleared just before this, so a second read does not add the same rows
            // again.
            loadBackupCsv();
            populateMonthSpinner();
        }
    }


    /**
     * Up opens MainActivity and closes this screen. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }

        return true;
    }


    /**
     * Sends the selected text under the key "month": either "All Backup" or a full month name from
     * the array.
     */
    public void apply(View view) {
        Intent intent = new Intent(BackupActivity.this, PdfBackupActivity.class);
        intent.putExtra("month", monthSpinner.getSelectedItem().toString());
        startActivity(intent);
    }
}
