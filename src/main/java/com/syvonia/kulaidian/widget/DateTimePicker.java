package com.syvonia.kulaidian.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date, then a time unless setShowTime(false), between a start and an end given as
 * "yyyy-MM-dd HH:mm", and hands the choice to the listener in that form (time "00:00" when no
 * time is picked).
 */
public class DateTimePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final Listener listener;
    private final Date start;
    private final Date end;
    private boolean showTime = true;
    private boolean loop = true;
    private boolean cancelable = true;

    public DateTimePicker(Context context, Listener listener, String start, String end) {
        this.context = context;
        this.listener = listener;
        this.start = parse(start);
        this.end = parse(end);
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * Whether the wheels run on from their last value to their first.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setCyclic(boolean cyclic) {
        setLoop(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Opens the picker at the given "yyyy-MM-dd[ HH:mm]", or at the end when it doesn't parse.
     */
    public void show(String time) {
        final Calendar shown = Calendar.getInstance();
        Date date = parse(time.length() == 10 ? time + " 00:00" : time);
        shown.setTime(date != null ? date : end);
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog,
                (view, year, month, day) -> {
                    if (showTime) {
                        new TimePickerDialog(context, (v, hour, minute) -> pick(year, month, day, hour, minute),
                                shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE), true).show();
                    } else {
                        pick(year, month, day, 0, 0);
                    }
                }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        picker.setCalendarViewShown(false);
        picker.setMinDate(start.getTime());
        picker.setMaxDate(end.getTime());
        wrapWheels(picker);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    private void wrapWheels(View view) {
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setWrapSelectorWheel(loop);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wrapWheels(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void pick(int year, int month, int day, int hour, int minute) {
        Calendar picked = Calendar.getInstance();
        picked.set(year, month, day, hour, minute);
        listener.onDateTimeSelected(new SimpleDateFormat(FORMAT, Locale.CHINA).format(picked.getTime()));
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public interface Listener {
        void onDateTimeSelected(String dateTime);
    }

    /**
     * The listener under the name that some screens give it.
     */
    public interface OnTimeSelectedListener extends Listener {
        void onTimeSelected(String time);

        @Override
        default void onDateTimeSelected(String dateTime) {
            onTimeSelected(dateTime);
        }
    }

    public interface OnDateSelectedListener extends Listener {
        void onDateSelected(String date);

        @Override
        default void onDateTimeSelected(String dateTime) {
            onDateSelected(dateTime);
        }
    }
}
