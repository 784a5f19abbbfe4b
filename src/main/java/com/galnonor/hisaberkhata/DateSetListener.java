package com.galnonor.hisaberkhata;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener view;


    DateSetListener(DatePickerClickListener view) {

        this.view = view;

    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);
        view.activity.dateText = new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(c.getTime());

        view.activity.showTimePicker(view.dateView);
    }
}
