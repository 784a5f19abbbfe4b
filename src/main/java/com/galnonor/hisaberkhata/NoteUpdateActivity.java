/*
 * Edits or deletes one note passed in through intent extras, and keeps an optional CSV backup of
 * the note table in step. onCreate reads the backup name and on/off flag from the backup table,
 * fills the two text boxes from the "sub" and "det" extras, and sets up the buttons. Update saves
 * the edited subject and details under the same id with the current date and time. Delete removes
 * the note rebuilt from the original extras. Both then call exportToCsv, which rewrites the backup
 * only if backup is on and the file already exists, and close the screen.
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

public class NoteUpdateActivity extends BaseAdActivity {
    EditText subjectEdit,detailEdit;
    Button updateButton,deleteButton;
    /**
     * noteId, subject, detail, date and time hold the extras as received; backupName comes from
     * the backup table.
     */
    String subject,detail,date,time,noteId,backupName;
    AppDatabase appDatabase;
    NoteDao noteDao;
    BackupNameDao backupNameDao;
    Context context;
    SharedPreferences languagePrefs;
    /**
     * Stays "false" unless a backup row sets it, which keeps exportToCsv from writing.
     */
    String backupEnabled="false";
    SharedPreferences adPrefs;
    public void applyLanguage(){
        if (languagePrefs.getString("language","Bangla").equalsIgnoreCase("Bangla")){
            getSupportActionBar().setTitle("হিসাবের খাতা");
            updateButton.setText("আপডেট করুন");
            deleteButton.setText("ডিলিট");
        }else {
            getSupportActionBar().setTitle("Hisaber Khata");
        }
    }
    // rewrites the existing backup csv with all notes
    void exportToCsv(String fileName) {
        // Only the text "true", in any case, turns the export on.
        if (backupEnabled.equalsIgnoreCase("true")) {
            // The folder sits at the top of shared external storage, and mkdir creates only this
            // last level.
            File exportDir = new File(Environment.getExternalStorageDirectory() + "/Hisaber Khata");
            if (!exportDir.exists()) {
                exportDir.mkdir();
            }
            // The file name is the backup name plus a fixed suffix, so "shop" gives
            // "shop_note.csv".
            String name = fileName + "_note" + ".csv";
            String path = exportDir.toString() + "/" + name;
            final File file = new File(path);
            // A missing file is not created here, so only a backup file made elsewhere gets
            // refreshed.
            if (file.exists()) {
                ArrayList<Note>notes = new ArrayList<>();
                notes.clear();
                notes = (ArrayList<Note>) noteDao.getAll();
                // Opening without append truncates the file, so it ends up holding exactly the
                // current notes, one comma-joined line each: id, subject, details, date, time;
                // subject and details are quoted where they need it.
                try (FileWriter fileWriter = new FileWriter(path)) {

                    for (Note note:notes) {
                        // Concatenating with "" writes a null field as the text null instead of
                        // throwing.
                        fileWriter.append("" + note.getNoteid());
                        fileWriter.append(",");
                        fileWriter.append(FieldQuoter.quote("" + note.getSubject()));
                        fileWriter.append(",");
                        fileWriter.append(FieldQuoter.quote("" + note.getDetails()));
                        fileWriter.append(",");
                        fileWriter.append("" + note.getDate());
                        fileWriter.append(",");
                        fileWriter.append("" + note.getTime());
                        fileWriter.append("\n");
                    }
                    fileWriter.flush();
                    fileWriter.close();
                } catch (Exception e) {
                    // A write error only shows its message in a toast; the database change has
                    // already been made.
                    Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_update);
        subjectEdit=findViewById(R.id.unoteSubEt);
        detailEdit=findViewById(R.id.unoteDetailEt);
        updateButton=findViewById(R.id.unteupdateBTN);
        deleteButton=findViewById(R.id.unoteDeletBTN);
        context=this;
        AudienceNetworkAds.initialize(this);
        appDatabase=AppDatabase.getInstance(this);
        noteDao=appDatabase.noteDao();
        backupNameDao=appDatabase.backupDao();
        List<BackupNameModel>backupNameModels=backupNameDao.getAll();
        // When several rows exist the last one wins. With none, backupName stays null and
        // backupEnabled stays "false", so the export is skipped.
        for (BackupNameModel backupNameModel:backupNameModels){
            backupName=backupNameModel.name;
            backupEnabled=backupNameModel.check;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));
        languagePrefs=getApplicationContext().getSharedPreferences("language",Context.MODE_PRIVATE);
        SharedPreferences.Editor languageEditor=languagePrefs.edit();
        adPrefs=getApplicationContext().getSharedPreferences("ads",Context.MODE_PRIVATE);
        SharedPreferences.Editor adEditor=adPrefs.edit();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadBannerAd(getString(R.string.othersActBannarad));
        // The id arrives as a string and must parse as an int when a button is pressed, or
        // parseInt throws.
        noteId=getIntent().getStringExtra("id");
        subject=getIntent().getStringExtra("sub");
        detail=getIntent().getStringExtra("det");
        date=getIntent().getStringExtra("date");
        time=getIntent().getStringExtra("time");
        subjectEdit.setText(subject);
        detailEdit.setText(detail);
        applyLanguage();
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Time is in twelve-hour form with an AM/PM marker from the device locale; the
                // date always uses English month abbreviations, whatever the device locale.
                String currentTime = new SimpleDateFormat("hh:mm a").format(new Date());
                String currentDate = new SimpleDateFormat("dd MMM yyy", Locale.ENGLISH).format(new Date());
                String subject=subjectEdit.getText().toString();
                String details=detailEdit.getText().toString();
                // The id is kept while text, date and time are replaced, so editing also moves the
                // note's timestamp to now.
                noteDao.update(new Note(Integer.parseInt(noteId),subject,details,currentDate,currentTime));
                // The export runs after the database change so the file shows the new state.
                exportToCsv(backupName);
                finish();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note is built from the values the screen opened with, not from the edited
                // boxes.
                noteDao.delete(new Note(Integer.parseInt(noteId),subject,detail,date,time));
                exportToCsv(backupName);
                finish();
            }
        });
    }
}
