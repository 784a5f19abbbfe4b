/*
 * Contract for listing, adding and wiping all rows of table backupname.
 */
package com.galnonor.hisaberkhata.model;

import java.util.List;

public interface BackupNameDao {
    List<BackupNameModel> getAll();

    void insert(BackupNameModel backupNameModel);

    void clearAll();
}
