/*
 * Manages a separate plain SQLite file, HISABERKHATA, through the framework SQLiteOpenHelper,
 * apart from the Room database. onCreate builds three tables when the file is new. onUpgrade runs
 * when the stored version is below 3.
 */
package com.galnonor.hisaberkhata.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KhataSqliteHelper extends SQLiteOpenHelper {


    public KhataSqliteHelper(Context context) {
        // Raising this version makes the next open call onUpgrade.
        super(context, "HISABERKHATA", null, 3);


    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String showTable_create_query="CREATE TABLE ShowTable(id INTEGER PRIMARY KEY,income TEXT,expense TEXT)";
        sqLiteDatabase.execSQL(showTable_create_query);

        String detailsTable_create_query="CREATE TABLE DetailsTable(ID INTEGER PRIMARY KEY,reason TEXT,agroup TEXT,amount TEXT,date TEXT,time TEXT)";

        sqLiteDatabase.execSQL(detailsTable_create_query);

        String NoteTable_create_query="CREATE TABLE NoteTable(iD INTEGER PRIMARY KEY,subject TEXT,details TEXT,date TEXT,time TEXT)";

        sqLiteDatabase.execSQL(NoteTable_create_query);



    }

    /**
     * All three tables are dropped before onCreate runs, because its CREATE TABLE statements lack
     * IF NOT EXISTS and would fail on tables that already exist. Every row is lost on each
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS DetailsTable");

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ShowTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS NoteTable");

        onCreate(sqLiteDatabase);

    }
}
