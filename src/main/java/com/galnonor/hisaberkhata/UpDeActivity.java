/*
 * Screen for editing or deleting one stored entry. The entry's id, group, amount, reason, date,
 * time and calling screen arrive as intent string extras. onCreate fills the fields, colours the
 * widgets by group and wires the buttons. Both buttons write through dataDao, rewrite the CSV
 * backup while more than two entries remain, and then leave through openSourceActivity. The back
 * button takes the same exit, so update, delete and back all start the caller screen as a new
 * activity and close this one.
 */
package com.galnonor.hisaberkhata;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import csv.quoting.FieldQuoter;

import com.galnonor.hisaberkhata.database.AppDatabase;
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
import java.util.Locale;

public class UpDeActivity extends BaseAdActivity {
    EditText reasonInputET, amountInputET;
    Button updateButton, deleteButton;
    TextView dateTimeView;
    SharedPreferences langPrefs;
    SharedPreferences adsPrefs;
    String entryId, reason, amount, group, caller, newReason, newAmount, callerPrefix;
    /**
     * Base name of the backup file; exportCsv appends ".csv".
     */
    String csvBaseName = "hisaberkhata";
    AppDatabase mDb;
    DataDao dataDao;
    /**
     * These start as the intent's values. showTimePicker can replace time before an update saves
     * it.
     */
    String date,time;

    /**
     * Calls through so that BaseAdActivity still tracks isForeground for this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_de);
        AudienceNetworkAds.initialize(this);
        reasonInputET = findViewById(R.id.disupET);
        amountInputET = findViewById(R.id.takaupET);
        updateButton = findViewById(R.id.updateBTN);
        deleteButton = findViewById(R.id.deleteBTN);
        dateTimeView = findViewById(R.id.dateTimePicTvUp);

        //firebase
        FirebaseApp.initializeApp(this);
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        mDb = AppDatabase.getInstance(this);
        mDb.backupDao();
        dataDao = mDb.dataModelDao();
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));
        langPrefs = getApplicationContext()
                .getSharedPreferences("language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorLang = langPrefs.edit();
        adsPrefs = getApplicationContext()
                .getSharedPreferences("ads", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorads = adsPrefs.edit();
        // Every extra is read as a string. The id is parsed to an int only when a button is
        // pressed, so a non-numeric id fails there with NumberFormatException.
        entryId = getIntent().getStringExtra("id");
        group = getIntent().getStringExtra("group");
        amount = getIntent().getStringExtra("amount");
        reason = getIntent().getStringExtra("reason");
        getIntent().getStringExtra("reason");
        getIntent().getStringExtra("date");
        getIntent().getStringExtra("time");
        date = getIntent().getStringExtra("date");
        time = getIntent().getStringExtra("time");
        caller = getIntent().getStringExtra("con");
        // Keeps the first 28 characters of "con", which is exactly the length of
        // "com.galnonor.hisaberkhata.Sh" that openSourceActivity compares against. A missing or
        // shorter "con" throws here.
        callerPrefix = caller.substring(0, 28);
        reasonInputET.setText(reason);
        amountInputET.setText(amount);
        dateTimeView.setText(date+" at "+time);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadBannerAd(getString(R.string.othersActBannarad));
        applyLocalizedTitle();
        setDatePickerOnClick(dateTimeView);

        // Any group other than "income", compared ignoring case, gets the red drawables.
        if (group.equalsIgnoreCase("income")) {
            dateTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp, 0, 0, 0);
            updateButton.setBackgroundResource(R.drawable.buttonbg);
            deleteButton.setBackgroundResource(R.drawable.buttonbg);
            reasonInputET.setBackgroundResource(R.drawable.edit_background);
            amountInputET.setBackgroundResource(R.drawable.edit_background);
        } else {
            dateTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_red_24dp, 0, 0, 0);
            updateButton.setBackgroundResource(R.drawable.buttonbgred);
            deleteButton.setBackgroundResource(R.drawable.buttonbgred);
            reasonInputET.setBackgroundResource(R.drawable.edit_bgred);
            amountInputET.setBackgroundResource(R.drawable.edit_bgred);
        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newReason = reasonInputET.getText().toString();
                newAmount = amountInputET.getText().toString();
                // Both fields must be non-empty. Otherwise the click does nothing and the screen
                // stays open.
                if (!newReason.isEmpty() && !newAmount.isEmpty()) {
                    int id = Integer.parseInt(entryId);
                    // The group is kept from the intent. Date and time are the current field
                    // values, including any time picked since the screen opened.
                    dataDao.update(new DataModel(id, newReason, newAmount, group, date, time));
                    // The CSV is rewritten only while the table holds more than two entries; for
                    // example, it is not rewritten when exactly two remain.
                    if (dataDao.getAll().size() > 2) {
                        exportCsv(csvBaseName);
                    }
                    openSourceActivity();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = Integer.parseInt(entryId);
                dataDao.delete(new DataModel(id, newReason, newAmount, group, date, time));
                if (dataDao.getAll().size() > 2) {
                    exportCsv(csvBaseName);
                }
                openSourceActivity();

            }
        });


    }

    private void setDatePickerOnClick(TextView datePickerTV) {
        datePickerTV.setOnClickListener(new DateClickListener(this,datePickerTV));

    }


    /**
     * Opens a 12-hour time picker preset to the current time. The choice is formatted as "hh:mm a"
     * in English, so 14:05 becomes "02:05 PM". The result is stored in time and shown after the
     * current date.
     */
    final void showTimePicker(TextView datePickerTv) {
        final Calendar mCurrentTime = Calendar.getInstance();
        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mCurrentTime.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(UpDeActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                Calendar calendar = Calendar.getInstance();
                // Only hour and minute are set on today's calendar, because only the time part is
                // formatted.
                calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                calendar.set(Calendar.MINUTE, selectedMinute);
                SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                time = timeFormatter.format(calendar.getTime());
                datePickerTv.setText(date+" at "+time);
            }
        }, hour, minute, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();

    }

    public void applyLocalizedTitle() {
        // A missing saved language counts as Bangla. The English branch sets only the title and
        // leaves the button texts as the layout defines them.
        String language = langPrefs.getString("language", "Bangla");
        if (language.equalsIgnoreCase("Bangla")) {
            getSupportActionBar().setTitle("হিসাবের খাতা");
            updateButton.setText("আপডেট করুন");
            deleteButton.setText("ডিলিট");
        } else {
            getSupportActionBar().setTitle("Hisaber Khata");
        }
    }


    /**
     * Writes every stored entry, one per line, as id,reason,amount,group,date,time. Nothing is
     * written unless the file already exists. A write error shows a toast.
     */
    void exportCsv(String name) {
        // The folder name starts with a dot, and mkdir creates only that one level.
        File exportDir = new File(Environment.getExternalStorageDirectory() + "/.Hisaber Khata");
        if (!exportDir.exists()) {
            exportDir.mkdir();
        }
        String customName = name + ".csv";
        String filePath = exportDir.toString() + "/" + customName;
        File file = new File(exportDir.toString() + "/" + customName);
        if (file.exists()) {
            // Filled once from getAll. The log line below queries the table a second time.
            ArrayList<DataModel> insertData = new ArrayList<>();
            insertData.clear();
            insertData.addAll(dataDao.getAll());
            Log.d("mTAG", dataDao.getAll().size() + "mTAG");
            // FileWriter opened without the append flag truncates the file, so the whole table is
            // rewritten each time.
            try (FileWriter fileWriter = new FileWriter(filePath)) {
                for (DataModel data : insertData) {
                    fileWriter.append(data.getId() + "");
                    fileWriter.append(",");
                    // Only the reason goes through FieldQuoter.quote; the other fields are written
                    // raw. A null field prints as "null" because of the + "" concatenation.
                    fileWriter.append(FieldQuoter.quote(data.getReason() + ""));
                    fileWriter.append(",");
                    fileWriter.append(data.getAmount() + "");
                    fileWriter.append(",");
                    fileWriter.append(data.getGroup() + "");
                    fileWriter.append(",");
                    fileWriter.append(data.getDate() + "");
                    fileWriter.append(",");
                    fileWriter.append(data.getTime() + "");
                    fileWriter.append("\n");
                }
                fileWriter.flush();
                fileWriter.close();


            } catch (Exception e) {
                Toast.makeText(this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picks the return screen by the 28-character prefix from onCreate, ignoring case. Any
     * unmatched prefix goes to ExpenseActivity. This screen is closed so it does not stay on the
     * back stack.
     */
    void openSourceActivity() {
        Intent i;
        if (callerPrefix.equalsIgnoreCase("com.galnonor.hisaberkhata.Sh")) {
            i = new Intent(getApplicationContext(), ShowAllActivity.class);
        } else if (callerPrefix.equalsIgnoreCase("com.galnonor.hisaberkhata.In")) {
            i = new Intent(getApplicationContext(), IncomeActivity.class);
        } else if (callerPrefix.equalsIgnoreCase("com.galnonor.hisaberkhata.Cu")) {
            i = new Intent(getApplicationContext(), CustomizeActivity.class);
        } else if (callerPrefix.equalsIgnoreCase("com.galnonor.hisaberkhata.Pd")) {
            i = new Intent(getApplicationContext(), BackupActivity.class);
        } else {
            i = new Intent(getApplicationContext(), ExpenseActivity.class);
        }
        startActivity(i);
        finish();
        finish();
    }

    @Override
    public void finish() {
        // Every finish, including the ones in openSourceActivity, plays the slide transition.
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        // Back does not just pop this screen: it starts the caller screen as a new activity and
        // then finishes this one.
        openSourceActivity();
    }
}
