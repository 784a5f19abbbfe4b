/*
 * Click handler that opens a date picker preset to today's date and hands itself to
 * DateSetListener to receive the chosen date.
 */
package com.galnonor.hisaberkhata;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

class DateClickListener implements View.OnClickListener {
    final UpDeActivity activity;
    final TextView dateView;

    DateClickListener(UpDeActivity activity, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same form DatePickerDialog takes, so it is passed on
        // unchanged.
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DateSetListener(this), mYear, mMonth, mDay);
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show();

    }
}
