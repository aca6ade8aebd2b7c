package com.syvonia.kulaidian.widget;

import android.content.Context;

/**
 * DateTimePicker under the names that the personal screen uses.
 */
public class DatePickerDialog extends DateTimePicker {

    public DatePickerDialog(Context context, DateSelectListener listener, String start, String end) {
        super(context, listener, start, end);
    }

    public void showTime(boolean show) {
        setShowTime(show);
    }

    public interface DateSelectListener extends OnDateSelectedListener {
    }
}
