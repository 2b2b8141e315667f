/*
 * Shows a date picker dialog for one form field. The field's id and an optional start date go in
 * through the fragment arguments. When a date is set, the picked day goes to the parent fragment
 * if it listens, otherwise to the activity, together with the same field id, so one listener can
 * serve several date fields.
 */
package com.bralevo.unified.login.forgotpassword;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker for a form field; the chosen date goes to the parent fragment (or activity) with the
 * field's id.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String FIELD_ID = "fieldId";
    private static final String DATE = "date";

    /**
     * Told the date picked for the field.
     */
    public interface OnDateSelectedListener {

        void onDateSelected(@IdRes int fieldId, Date date);
    }

    /**
     * A null date opens the picker on today.
     */
    public static DatePickerFragment newInstance(@IdRes int fieldId, Date date) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt(FIELD_ID, fieldId);
        if (date != null) {
            // The date is stored as epoch milliseconds, and the key is left out for null so
            // onCreateDialog can tell the two apart.
            args.putLong(DATE, date.getTime());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Without the key the calendar keeps the current time, so the picker opens on today.
        if (getArguments().containsKey(DATE)) {
            calendar.setTimeInMillis(getArguments().getLong(DATE));
        }
        // Calendar months count from 0, as do DatePickerDialog months, so the value is passed on
        // unchanged.
        return new DatePickerDialog(getActivity(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time of day, so the result is midnight of the picked day in
        // the default time zone.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        OnDateSelectedListener listener = null;
        Fragment parent = getParentFragment();
        // The parent fragment is checked first; with neither listening, the date is dropped
        // without a call.
        if (parent instanceof OnDateSelectedListener) {
            listener = (OnDateSelectedListener) parent;
        } else if (getActivity() instanceof OnDateSelectedListener) {
            listener = (OnDateSelectedListener) getActivity();
        }
        if (listener != null) {
            listener.onDateSelected(getArguments().getInt(FIELD_ID), calendar.getTime());
        }
    }
}
