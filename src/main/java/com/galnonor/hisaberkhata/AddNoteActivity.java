/*
 * Collects a note's subject and details and stores the note with the next free id and the current
 * date and time. If backup is switched on, it then rewrites a CSV file holding every stored note.
 * onCreate reads the backup name and switch from the backup table; the last row wins, and with no
 * rows the export is skipped. The title and hints follow the saved language preference, and the
 * screen closes after a successful save.
 */
package com.galnonor.hisaberkhata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import csv.quoting.FieldQuoter;

import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.model.BackupNameDao;
import com.galnonor.hisaberkhata.model.BackupNameModel;
import com.galnonor.hisaberkhata.model.Note;
import com.galnonor.hisaberkhata.model.NoteDao;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddNoteActivity extends BaseAdActivity{
    EditText subjectInput;
    EditText detailInput;
    Button addButton;
    String subject,details;

    SharedPreferences languagePrefs,adsPrefs;
    AppDatabase database;
    NoteDao noteDao;
    BackupNameDao backupDao;

    /**
     * Both backup values come from the backup rows loaded in onCreate; backupEnabled is text, and
     * only "true" in any letter case turns export on.
     */
    String backupName;
    Context context=this;
    String backupEnabled="false";

    public void applyLanguage() {
        // Defaults to Bangla when nothing is saved; only this branch also sets the hints and
        // button text, and the other branch leaves the layout's own.
        if(languagePrefs.getString("language","Bangla").equalsIgnoreCase("Bangla")) {
            getSupportActionBar().setTitle("\u09b9\u09bf\u09b8\u09be\u09ac\u09c7\u09b0 \u0996\u09be\u09a4\u09be");
            subjectInput.setHint("\u09ac\u09bf\u09b7\u09df \u09ac\u09b8\u09cd\u09a4\u09c1");
            detailInput.setHint("\u09ac\u09bf\u09b8\u09cd\u09a4\u09be\u09b0\u09bf\u09a4");
            addButton.setText("\u09a8\u09cb\u099f \u0995\u09b0\u09c1\u09a8");
        }else {
            getSupportActionBar().setTitle("Hisaber Khata");
        }

    }

    // Writes all notes to a CSV backup file when backup is enabled
    void exportNotesCsv(String name) {
        if (backupEnabled.equalsIgnoreCase("true")) {
            // The folder sits at the root of external storage, and mkdir creates only this one
            // level.
            File file = new File(Environment.getExternalStorageDirectory() + "/Hisaber Khata");
            if (!file.exists()) {
                file.mkdir();
            }
            String fileName = name + "_note.csv";
            String filePath = file.toString() + "/" + fileName;
            File newFile = new File(filePath);
            ArrayList<Note> noteDetails = new ArrayList<>();
            noteDetails.clear();
            noteDetails = (ArrayList<Note>) noteDao.getAll();
            // FileWriter without the append flag truncates, so each export replaces the file with
            // the full current note list, including the note just added.
            try (FileWriter writer = new FileWriter(filePath)) {


                // One row per note, in the field order id, subject, details, date, time; subject
                // and details quoted where they need it.
                for (Note note : noteDetails) {
                    writer.append("" + note.getNoteid());
                    writer.append(",");
                    writer.append(FieldQuoter.quote("" + note.getSubject()));
                    writer.append(",");
                    writer.append(FieldQuoter.quote("" + note.getDetails()));
                    writer.append(",");
                    writer.append("" + note.getDate());
                    writer.append(",");
                    writer.append("" + note.getTime());
                    writer.append("\n");
                }
                writer.flush();
                writer.close();

            } catch (Exception e) {
                // A write failure only shows a toast; the caller still goes on to finish the
                // screen.
                Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Scans every note for the highest id and adds one, so ids 3, 7 and 5 give 8 and an empty
     * table gives 1; gaps below the maximum are never reused.
     */
    public int nextNoteId(){
        int max=0;
        List<Note> noteArrayList = new ArrayList<>();

        noteArrayList=noteDao.getAll();
        for(Note note:noteArrayList){
            int temp=note.noteid;
            if(temp>max)
                max=temp;
        }
        max=max+1;
        return max;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        subjectInput=(EditText)findViewById(R.id.noteSubET);
        detailInput=(EditText)findViewById(R.id.noteDetailET);
        addButton=(Button)findViewById(R.id.addNoteBTN);




        AudienceNetworkAds.initialize(AddNoteActivity.this);
        // The DAOs must exist before the backup rows are read just below and before any click
        // inserts a note.
        database=AppDatabase.getInstance(this);
        noteDao=database.noteDao();
        backupDao=database.backupDao();

        List<BackupNameModel> backupNameModels=backupDao.getAll();
        for(BackupNameModel backupNameModel: backupNameModels) {
            backupName = backupNameModel.name;
            backupEnabled=backupNameModel.check;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));

        languagePrefs=getApplicationContext().getSharedPreferences("language",MODE_PRIVATE);
        SharedPreferences.Editor editor=languagePrefs.edit();
        adsPrefs=getApplicationContext().getSharedPreferences("ads",MODE_PRIVATE);
        SharedPreferences.Editor adsEditor=adsPrefs.edit();
        MobileAds.initialize(AddNoteActivity.this, new OnInitializationCompleteListener(){
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }

        });
        loadBannerAd(getString(R.string.othersActBannarad));
        // Runs only after the views are found and languagePrefs is set, because it uses both.
        applyLanguage();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject=subjectInput.getText().toString();
                details=detailInput.getText().toString();
                // Each empty field gets its own error, so both can show at once; the save below
                // needs both fields to be non-empty.
                if(subjectInput.getText().toString().isEmpty()){
                    subjectInput.setError(getString(R.string.required_field));
                }
                if(detailInput.getText().toString().isEmpty()){
                    detailInput.setError(getString(R.string.required_field));
                }
                if(!subject.isEmpty() && !details.isEmpty()){
                    // Time uses the device locale, while the date uses English month names; the
                    // three-letter year pattern still prints the full year, since SimpleDateFormat
                    // shortens it only for exactly two letters.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
                    Date d = new Date();
                    String time = dateFormat.format(d);


                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyy", Locale.ENGLISH);
                    Date d2 = new Date();
                    String date= dateFormat2.format(d2);

                    // Insert runs before export so the CSV includes the new note, and finish
                    // closes the screen only on this path.
                    noteDao.insert(new Note((nextNoteId()),subject,details,date,time));
                    exportNotesCsv(backupName);
                    finish();
                }
            }
        });



    }
}
