package com.galnonor.hisaberkhata.model;

import java.util.List;

public interface NoteDao {
    List<Note> getAll();

    void insert(Note note);

    void update(Note note);

    /** Deletes the row with the note's noteid. */
    void delete(Note note);

    void deleteAll();
}
