package com.galnonor.hisaberkhata.model;

/**
 * One row of table backupname. id 0 lets SQLite assign the next id on insert.
 */
public class BackupNameModel {
    public int id;
    public String name;
    public String check;

    public BackupNameModel(String name, String check) {
        this.name = name;
        this.check = check;
    }
}
