/*
 * Lists every stored note, newest first, and lets the user add a note or wipe them all. onCreate
 * sets up the preferences and the note DAO. loadNotes then reads the table and builds a new
 * RecyclerView adapter, and applyLanguage sets the title and the texts the delete-all dialog reads
 * later. loadNotes runs again in onStart, onRestart and onResume, so notes added in
 * AddNoteActivity appear when this screen comes back. The menu's delete item opens a Yes/No
 * dialog, and Yes wipes the table and closes the screen with the slide animation from finish.
 */
package com.galnonor.hisaberkhata;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.hisaberkhata.adapter.NoteAdapter;
import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.model.Note;
import com.galnonor.hisaberkhata.model.NoteDao;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class NoteActivity extends BaseAdActivity {

    private RecyclerView recyclerView;
    private FloatingActionButton floatingButton;
    AppDatabase appDatabase;
    /**
     * Backing list handed to the adapter; loadNotes clears and refills this same list rather than
     * replacing it.
     */
    List<Note>notes=new ArrayList<>();
    NoteDao noteDao;
    /**
     * Dialog texts stay null until applyLanguage fills them, so createDeleteDialog depends on it
     * having run first.
     */
    String deleteAllTitle,deleteAllMessage,yesLabel,noLabel;
    SharedPreferences languagePrefs;
    SharedPreferences adPrefs;

    /**
     * After the DAO removes every note, this screen closes instead of showing the now empty list.
     */
    private void deleteAllNotes() {
        noteDao.deleteAll();
        finish();
    }

    public void applyLanguage(){
        // With no saved choice the default "Bangla" applies, and the match ignores case, so any
        // other stored value selects the English texts.
        if (languagePrefs.getString("language","Bangla").equalsIgnoreCase("Bangla")){
            getSupportActionBar().setTitle("হিসাবের খাতা");
            deleteAllTitle="সব ডিলিট করুন";
            deleteAllMessage="আপনি সব ডিলিট করতে চান ?";
            yesLabel="হ্যাঁ";
            noLabel="না";
        }else {
            getSupportActionBar().setTitle("Hisaber Khata");
            deleteAllTitle="Delete All";
            deleteAllMessage="Do you want to delete all notes ?";
            yesLabel="Yes";
            noLabel="No";
        }
    }
    void loadNotes(){
        notes.clear();
        // When the table is empty nothing below runs: the list is left cleared and the
        // RecyclerView and its adapter are not touched.
        if (!noteDao.getAll().isEmpty()){
        // newest notes first
        for (Note note:noteDao.getAll()){
           // Inserting each row at index 0 reverses the DAO order, so rows returned as 1, 2, 3
           // display as 3, 2, 1.
           notes.add(0,note);
        }
        recyclerView = findViewById(R.id.noterecycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each load builds and attaches a new adapter, so the notify calls that follow act on that
        // new adapter.
        NoteAdapter noteAdapter=new NoteAdapter(this,notes);
        recyclerView.setAdapter(noteAdapter);
        noteAdapter.notifyItemChanged(0);
        noteAdapter.notifyDataSetChanged();
       }
    }
    public AlertDialog.Builder createDeleteDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(deleteAllTitle);
        builder.setMessage(deleteAllMessage);
        builder.setPositiveButton(yesLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deleteAllNotes();

            }
        });
        builder.setNegativeButton(noLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        return builder;
    }
    /**
     * Returns one more than the largest stored id, or 1 for an empty table; ids 3, 7, 5 give 8.
     * Here it is only written to the debug log.
     */
    public int nextNoteId() {
        int max = 0;
        for (Note note:noteDao.getAll()) {
            if (note.noteid>max){
                max=note.noteid;
            }
        }
        max += 1;
        return max;
    }
    @Override
    public void finish() {
        super.finish();
        // Every exit, including the one after delete all, uses this slide animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        floatingButton=findViewById(R.id.notefloting);
        AudienceNetworkAds.initialize(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));
        languagePrefs=getApplicationContext().getSharedPreferences("language",Context.MODE_PRIVATE);
        adPrefs=getApplicationContext().getSharedPreferences("ads",Context.MODE_PRIVATE);
        SharedPreferences.Editor adEditor=adPrefs.edit();
        appDatabase=AppDatabase.getInstance(this);
        noteDao=appDatabase.noteDao();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadBannerAd(getString(R.string.othersActBannarad));
        Log.d("NID",""+nextNoteId());
        // On first launch loadNotes also runs in onStart and onResume, so it runs three times.
        // applyLanguage must run here so the dialog texts are set before the menu can be used.
        loadNotes();
        applyLanguage();
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NoteActivity.this, AddNoteActivity.class));
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dbdeletmenu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_delete:
                createDeleteDialog(this).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        // Reloading before super picks up notes saved while another screen was on top.
        loadNotes();
        super.onStart();

    }

    @Override
    protected void onRestart() {
        loadNotes();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        loadNotes();
        super.onResume();
    }


}
