package com.galnonor.hisaberkhata.model;

import java.util.List;

public interface DataDao {
    List<DataModel> getAll();

    /** Rows whose group equals the argument ("income" or "expense"). */
    List<DataModel> findByGroup(String group);

    int count();

    void insert(DataModel dataModel);

    void update(DataModel dataModel);

    /** Deletes the row with the model's id. */
    void delete(DataModel dataModel);

    void clearAll();
}
