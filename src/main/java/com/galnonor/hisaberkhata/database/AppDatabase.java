/*
 * Keeps one lazily built Room database in the file "Hisaber_khata" and exposes one DAO per model
 * through it. Callers go through getInstance, and every later call returns the same object.
 */
package com.galnonor.hisaberkhata.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galnonor.hisaberkhata.model.BackupNameDao;
import com.galnonor.hisaberkhata.model.DataDao;
import com.galnonor.hisaberkhata.model.LoginDao;
import com.galnonor.hisaberkhata.model.NoteDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract BackupNameDao backupDao();

    public abstract LoginDao loginDao();

    public abstract DataDao dataModelDao();

    public abstract NoteDao noteDao();

    private static AppDatabase instance;
    /**
     * The first call builds the database from the application context, so the cached instance does
     * not hold on to the caller's context. allowMainThreadQueries lets the DAOs run queries on the
     * main thread.
     */
    public static AppDatabase getInstance(Context context){
        if (instance==null){
            instance= Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class,"Hisaber_khata")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
