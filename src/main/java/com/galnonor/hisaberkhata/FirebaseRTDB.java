package com.galnonor.hisaberkhata;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Enables Firebase offline persistence once at app start, before any database use.
 */
public class FirebaseRTDB extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        //calling this method will enable offline capabilities of our app
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }
}
