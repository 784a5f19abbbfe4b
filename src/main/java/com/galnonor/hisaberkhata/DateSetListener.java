/*
 * Formats the date picked in a date dialog as an English "dd MMM" string, stores it on the
 * activity of whichever listener it was built with, then has that activity show a time picker for
 * the same date view.
 */
package com.galnonor.hisaberkhata;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Each constructor sets exactly one of these two fields and leaves the other null, and
     * onDateSet branches on this one.
     */
    final DatePickerClickListener view;
    final DateClickListener dateClickListener;


    DateSetListener(DatePickerClickListener view) {

        this.view = view;
        this.dateClickListener = null;

    }
    DateSetListener(DateClickListener dateClickListener) {
        this.view = null;
        this.dateClickListener = dateClickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // DatePicker gives a zero-based month, as Calendar expects, and the year is dropped by the
        // "dd MMM" format.
        c.set(year, month, dayOfMonth);
        if (view != null) {
            view.activity.dateText = new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(c.getTime());

            view.activity.showTimePicker(view.dateView);
            return;
        }
        //TO GET THE SELECTED DATE
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
        final String formatedDate = sdf.format(c.getTime());
        dateClickListener.activity.date = formatedDate;
        dateClickListener.activity.showTimePicker(dateClickListener.dateView);
    }
}
