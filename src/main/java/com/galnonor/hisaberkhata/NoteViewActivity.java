/*
 * Shows one note read-only from the same five string extras the edit screen takes, with buttons to
 * edit or delete it. Update passes all five extras unchanged to NoteUpdateActivity and closes this
 * screen, so the edit screen replaces it instead of sitting on top. Delete removes the note
 * through the DAO and closes, with no confirmation and no CSV backup rewrite.
 */
package com.galnonor.hisaberkhata;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.model.Note;
import com.galnonor.hisaberkhata.model.NoteDao;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class NoteViewActivity extends BaseAdActivity {
    TextView subjectView,detailView;
    Button updateButton,deleteButton;
    /**
     * Kept as received so they can be passed on to the edit screen or used to rebuild the Note for
     * deletion.
     */
    String subject,detail,date,time,noteId;
    AppDatabase appDatabase;
    NoteDao noteDao;
    SharedPreferences languagePrefs;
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
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_view);
        subjectView=findViewById(R.id.vnoteSubTv);
        detailView=findViewById(R.id.vnoteDetailTv);
        updateButton=findViewById(R.id.vnteupdateBTN);
        deleteButton=findViewById(R.id.vnoteDeletBTN);
        AudienceNetworkAds.initialize(this);
        appDatabase=AppDatabase.getInstance(this);
        noteDao=appDatabase.noteDao();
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
        // The id is a string extra; the delete handler parses it with Integer.parseInt, which
        // throws if it is missing or not a number.
        noteId=getIntent().getStringExtra("id");
        subject=getIntent().getStringExtra("sub");
        detail=getIntent().getStringExtra("det");
        date=getIntent().getStringExtra("date");
        time=getIntent().getStringExtra("time");
        subjectView.setText(subject);
        detailView.setText(detail);
        applyLanguage();
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NoteViewActivity.this, NoteUpdateActivity.class);
                intent.putExtra("id",noteId);
                intent.putExtra("sub",subject);
                intent.putExtra("det",detail);
                intent.putExtra("date",date);
                intent.putExtra("time",time);
                startActivity(intent);
                // Because this screen closes here, going back from the edit screen does not return
                // to the old, unedited view.
                finish();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note is rebuilt from the original extras, and unlike the edit screen,
                // deleting here does not rewrite the backup file.
                noteDao.delete(new Note(Integer.parseInt(noteId),subject,detail,date,time));
                finish();
            }
        });
    }
    /**
     * These lifecycle hooks only call through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
