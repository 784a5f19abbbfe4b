/*
 * Records one income or expense entry and keeps a CSV copy of the whole table. onCreate sets up
 * the views, loads the language-dependent labels, sets the date and time text to now, and picks
 * income or expense mode from the "exp" intent extra; selectIncome and selectExpense can switch
 * the mode later. Tapping the date/time view opens a date picker (through DatePickerClickListener
 * and DateSetListener) and then showTimePicker, and both write the shared dateText and timeText
 * fields that each save stores. When both inputs are filled, the add button inserts a row through
 * the DAO with the next free id, and exportCsv rewrites the CSV file from all rows.
 */
package com.galnonor.hisaberkhata;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import csv.quoting.FieldQuoter;

import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.database.KhataSqliteHelper;
import com.galnonor.hisaberkhata.model.DataDao;
import com.galnonor.hisaberkhata.model.DataModel;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddincomeActivity extends BaseAdActivity {

    /**
     * Counts add-button clicks. The interstitial ad is loaded only on the first click, while this
     * is still 0.
     */
    int adCounter=0;
    EditText reasonInput, amountInput;
    String reason,amount;

    TextView dateTimeView,incomeView,expenseView;
    /**
     * The date and time saved with each new row. bindDateTimeView sets them to now and the pickers
     * overwrite them, and saving does not reset them.
     */
    String timeText, dateText;
    Button addButton;

    /**
     * Filled by loadLabels. They stay empty until that call, so it must run before the labels and
     * hints are put on the views.
     */
    String incomeReasonHint= "", incomeAmountHint= "", addIncomeText= "",incomeLabel= "";
    String expenseReasonHint= "", expenseAmountHint= "", addExpenseText= "",expenseLabel= "";

    /**
     * Either "income" or "expense". The add button's listener reads it to choose between
     * saveIncome and saveExpense, which decides the group written into the row.
     */
    String transactionType = "income";

    /**
     * Base name of the CSV file; exportCsv writes hisaberkhata.csv under this name, and
     * BackupActivity reads the same file.
     */
    String csvBaseName = "hisaberkhata";
    /**
     * Largest id that nextId has seen. It is kept across calls and never reset, so it only grows.
     */
    int maxId=0;
    SharedPreferences languagePrefs, adsPrefs;
    AppDatabase database;
    DataDao dao;
    /**
     * Id of the row last visited by nextId's scan.
     */
    int lastId;

    /**
     * Plays the slide transition each time this screen closes through finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addincome);

        reasonInput = (EditText) findViewById(R.id.disinET);
        amountInput = (EditText) findViewById(R.id.takainET);
        addButton = (Button) findViewById(R.id.addinBTN);
        dateTimeView = (TextView) findViewById(R.id.dateTimePicTvIn);

        incomeView = (TextView) findViewById(R.id.incSelectTv);
        expenseView = (TextView) findViewById(R.id.expSelectTv);

        AudienceNetworkAds.initialize(AddincomeActivity.this);

        new KhataSqliteHelper(AddincomeActivity.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));
        // Read by loadLabels under the key "language".
        languagePrefs = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);
        languagePrefs.edit();

        adsPrefs = getApplicationContext().getSharedPreferences("ads", MODE_PRIVATE);
        adsPrefs.edit();


        FirebaseApp.initializeApp(this);
        FirebaseDatabase.getInstance();

        // dao serves every insert, count and scan in this activity.
        database = AppDatabase.getInstance(this);
        dao = database.dataModelDao();


        //initializing AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        loadBannerAd(getString(R.string.addincexpActBannarad));

        // Must come before the texts are set below, since both modes copy their hints and button
        // text from the fields this fills.
        loadLabels();

        bindDateTimeView(dateTimeView);

        incomeView.setText(incomeLabel);
        expenseView.setText(expenseLabel);

        // A value of "exp", in any letter case, opens the form in expense mode; any other value
        // opens it in income mode.
        String selector = getIntent().getStringExtra("exp");
        if (!selector.equalsIgnoreCase("exp")) {
            transactionType = "income";

            incomeView.setBackgroundResource(R.color.green);
            expenseView.setBackgroundResource(R.color.colorExp);

            dateTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp, 0, 0, 0);
            addButton.setBackgroundResource(R.drawable.buttonbg);
            reasonInput.setBackgroundResource(R.drawable.edit_background);
            amountInput.setBackgroundResource(R.drawable.edit_background);

            reasonInput.setHint(incomeReasonHint);
            amountInput.setHint(incomeAmountHint);
            addButton.setText(addIncomeText);
        } else {
            transactionType = "expense";

            expenseView.setBackgroundResource(R.color.colorAccent);
            incomeView.setBackgroundResource(R.color.colorInc);

            dateTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_red_24dp, 0, 0, 0);
            addButton.setBackgroundResource(R.drawable.buttonbgred);
            reasonInput.setBackgroundResource(R.drawable.edit_bgred);
            amountInput.setBackgroundResource(R.drawable.edit_bgred);

            reasonInput.setHint(expenseReasonHint);
            amountInput.setHint(expenseAmountHint);
            addButton.setText(addExpenseText);
        }


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is asked for first because a save can lead to exportCsv,
                // which writes to external storage.
                checkStoragePermission();
                if (adCounter<1){
                    loadInterstitialAd(getString(R.string.fanAddIntersAds));
                }
                adCounter++;


                // Copied into fields because saveIncome and saveExpense read them from there.
                reason = reasonInput.getText().toString();
                amount = amountInput.getText().toString();
                // Each empty field is flagged on its own, so both errors can show at once. For
                // example, reason "Salary" with an empty amount marks only the amount field, and
                // nothing is saved.
                if (reasonInput.getText().toString().isEmpty()){
                    reasonInput.setError(getString(R.string.required_field));
                }
                if (amountInput.getText().toString().isEmpty()){
                    amountInput.setError(getString(R.string.required_field));
                }
                if (!reason.isEmpty() && !amount.isEmpty()) {
                    if (transactionType.equalsIgnoreCase("income")) {
                        saveIncome();
                    } else if (transactionType.equalsIgnoreCase("expense")) {
                        saveExpense();
                    }
                }


            }
        });




    }



    /**
     * Sets dateText and timeText to the current moment, for example "05 Mar" and "02:05 PM", shown
     * as "05 Mar at 02:05 PM". A tap on the view opens the date picker, whose result then opens
     * showTimePicker.
     */
    private void bindDateTimeView(TextView dateTimeView) {

        timeText = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date());
        dateText = new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(new Date());
        dateTimeView.setText(dateText +" at "+ timeText);
        dateTimeView.setOnClickListener(new DatePickerClickListener(AddincomeActivity.this,dateTimeView));

    }







    /**
     * Opens a 12-hour time picker (the false argument) set to the current time. On confirm it
     * stores the time as "hh:mm a", so 14:05 becomes "02:05 PM", and redraws the view with
     * dateText, which DateSetListener sets just before calling here.
     */
    final void showTimePicker(final TextView dateTimeView){
        //first step is to get the current time
        Calendar calendar = Calendar.getInstance();
        //get the current hour in 24 hour format
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        //get the current minute
        int minutes = calendar.get(Calendar.MINUTE);

        //now create the time picker dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(AddincomeActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar myCalender = Calendar.getInstance();
                        myCalender.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        myCalender.set(Calendar.MINUTE, minute);
                        timeText = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(myCalender.getTime());
                        dateTimeView.setText(dateText +" at "+ timeText);
                    }
                }, hours, minutes, false);

        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }





    /**
     * Inserts the form as an "expense" row whose id is one above the highest stored id. It then
     * re-exports the CSV once the table holds more than two rows: with two rows already stored,
     * this insert makes three and an export follows. Both inputs are cleared afterwards, but
     * dateText and timeText are kept.
     */
    void saveExpense() {
        nextId();
        dao.insert(new DataModel(nextId(), reason, amount, "expense", dateText, timeText));
        int count = dao.getAll().size();
        if (count>2) {
            exportCsv(csvBaseName);
        }
        reasonInput.setText("");
        amountInput.setText("");
    }

    /**
     * Same steps as saveExpense, with the group set to "income".
     */
    void saveIncome() {
        nextId();
        dao.insert(new DataModel(nextId(), reason, amount, "income", dateText, timeText));
        int count = dao.getAll().size();
        if (count>2) {
            exportCsv(csvBaseName);
        }
        reasonInput.setText("");
        amountInput.setText("");

    }

    /**
     * Reads the "language" preference, which defaults to "Bangla". That value, in any letter case,
     * selects the first set of strings; every other value selects the English set.
     */
    public void loadLabels(){
        String language = languagePrefs.getString("language", "Bangla");
        if (language.equalsIgnoreCase("Bangla")){
            incomeReasonHint = "\u0995\u09bf\u09ad\u09be\u09ac\u09c7 \u0986\u09af\u09bc \u09b9\u09df\u09c7\u099b\u09c7";
            incomeAmountHint = "\u0995\u09a4 \u099f\u09be\u0995\u09be";
            addIncomeText = "\u0986\u09af\u09bc \u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8";
            incomeLabel = "\u0986\u09af\u09bc";

            expenseReasonHint = "\u0995\u09bf\u09ad\u09be\u09ac\u09c7 \u0996\u09b0\u099a \u09b9\u09df\u09c7\u099b\u09c7";
            expenseAmountHint = "\u0995\u09a4 \u099f\u09be\u0995\u09be";
            addExpenseText = "\u0996\u09b0\u099a \u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8";
            expenseLabel = "\u0996\u09b0\u099a";
        }else {
            incomeReasonHint = "Enter Income Reason";
            incomeAmountHint = "Enter Amount";
            addIncomeText = "Add Income";
            incomeLabel = "Income";

            expenseReasonHint = "Enter Expense Reason";
            expenseAmountHint = "Enter Amount";
            addExpenseText = "Add Expense";
            expenseLabel = "Expense";

        }



    }

    /**
     * Writes every row to the ".Hisaber Khata" folder at the external storage root as <name>.csv,
     * one line per row, with the columns id, reason, amount, group, date and time. Only the reason
     * goes through FieldQuoter.quote; the other fields are written as they are. Because FileWriter
     * is opened without append mode, the old contents are replaced. Any exception is shown as a
     * toast with its message.
     */
    void exportCsv(String csvFileName) {
        File exportDir = new File(Environment.getExternalStorageDirectory() + "/" +
                ".Hisaber Khata");
        // mkdir creates only this one folder level.
        if (!exportDir.exists()) {
            exportDir.mkdir();
        }
        //Name of Csv

        String csv = csvFileName + ".csv";
        String path = exportDir.toString() + "/" + csv;

        File file = new File(path);

        // Rows are written only when the file already exists; otherwise this method creates
        // nothing but the folder.
        if (file.exists()) {
            List<DataModel> models = new ArrayList<>();
            models.clear();
            models = dao.getAll();
            int num = dao.getAll().size();
            // Logs the row count under the tag "mTAG".
            Log.d("mTAG", num + "mTAG");

            try (FileWriter csvWriter = new FileWriter(path)) {
                for (DataModel model : models
                ) {
                    String row = model.getId() + "";
                    csvWriter.append(row);
                    csvWriter.append(",");

                    row = model.getReason() + "";
                    csvWriter.append(FieldQuoter.quote(row));
                    csvWriter.append(",");

                    row = model.getAmount() + "";
                    csvWriter.append(row);
                    csvWriter.append(",");

                    row = model.getGroup() + "";
                    csvWriter.append(row);
                    csvWriter.append(",");

                    row = model.getDate() + "";
                    csvWriter.append(row);
                    csvWriter.append(",");

                    row = model.getTime() + "";
                    csvWriter.append(row);
                    csvWriter.append("\n");
                }

                csvWriter.flush();
                csvWriter.close();
            } catch (Exception exception) {
                Toast.makeText(this, exception.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Scans every row, keeps the largest id in maxId and returns one more. For example, ids 1, 2
     * and 5 give 6, and an empty table gives 1 on the first call. Because maxId is a field, a
     * later call never returns less than an earlier maximum plus one.
     */
    public int nextId() {
        for (DataModel model : dao.getAll()) {
            int thisId = model.id;
            lastId=thisId;
            if (lastId>maxId) {
                maxId=lastId;
            }
        }
        return maxId+1;
    }

    /**
     * Returns true when both read and write storage permissions are held, or on API levels below
     * 23. Otherwise it requests both with request code 1 and returns false, and the user's answer
     * arrives later in onRequestPermissionsResult.
     */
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
        }
    }

    /**
     * Switches to expense mode. It sets transactionType so the next add saves an expense, and
     * applies the same colors, icon, hints and button text as onCreate's expense branch.
     */
    public void selectExpense(View view) {
        transactionType = "expense";

        expenseView.setBackgroundResource(R.color.colorAccent);
        incomeView.setBackgroundResource(R.color.colorInc);

        dateTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_red_24dp, 0, 0, 0);
        addButton.setBackgroundResource(R.drawable.buttonbgred);
        reasonInput.setBackgroundResource(R.drawable.edit_bgred);
        amountInput.setBackgroundResource(R.drawable.edit_bgred);


        reasonInput.setHint(expenseReasonHint);
        amountInput.setHint(expenseAmountHint);
        addButton.setText(addExpenseText);
    }

    /**
     * Switches back to income mode, with the same styling and texts as onCreate's income branch.
     */
    public void selectIncome(View view) {
        transactionType = "income";

        incomeView.setBackgroundResource(R.color.green);
        expenseView.setBackgroundResource(R.color.colorExp);

        dateTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp, 0, 0, 0);
        addButton.setBackgroundResource(R.drawable.buttonbg);
        reasonInput.setBackgroundResource(R.drawable.edit_background);
        amountInput.setBackgroundResource(R.drawable.edit_background);

        reasonInput.setHint(incomeReasonHint);
        amountInput.setHint(incomeAmountHint);
        addButton.setText(addIncomeText);
    }
}
