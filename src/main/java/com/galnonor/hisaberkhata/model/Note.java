/*
 * Plain holder for one note's id, subject, details, date and time, read through getters. Fields
 * are set by the five-argument constructor, or assigned directly after the empty one since all are
 * public.
 */
package com.galnonor.hisaberkhata.model;

/**
 * One row of table note.
 */
public class Note {
    public int noteid;
    public String subject;
    public String details;
    public String date;
    public String time;

    /**
     * Leaves noteid at 0 and every string null until they are assigned.
     */
    public Note() {
    }

    public Note(int noteid, String subject, String details, String date, String time) {
        this.noteid = noteid;
        this.subject = subject;
        this.details = details;
        this.date = date;
        this.time = time;
    }

    public int getNoteid() {
        return noteid;
    }

    public String getSubject() {
        return subject;
    }

    public String getDetails() {
        return details;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
