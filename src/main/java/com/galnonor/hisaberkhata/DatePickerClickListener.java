/*
 * Opens a date picker set to today when its view is clicked. The chosen date goes to
 * DateSetListener, which writes the activity's dateText and then opens its time picker on the same
 * view.
 */
package com.galnonor.hisaberkhata;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
    /**
     * Kept so that DateSetListener can reach this activity and view.
     */
    final AddincomeActivity activity;
    final TextView dateView;


    DatePickerClickListener(AddincomeActivity activity, TextView dateView) {

        this.activity = activity;
        this.dateView = dateView;

    }

    @Override
    public void onClick(View v) {


        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        //creating a DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DateSetListener(this), year, month, day);
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show();


    }
}
