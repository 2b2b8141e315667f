/*
 * Shows a dialog, posted to the widget manager's main handler, where the user picks a
 * self-exclusion length from a spinner and ticks a checkbox to confirm it. The spinner labels come
 * from an integer array resource of minute values. Each value is split into month, week, day, hour
 * and minute parts and formatted with plural resources. On OK with the checkbox ticked, the minute
 * value at the selected index is stored in the game preferences. Both buttons close the dialog
 * through the widget manager, and only Cancel reports back to the callback.
 */
package com.bralevo.gameplatform.regulations.spain.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.regulations.RegulationCallback;
import com.bralevo.nativeclient.widget.AbstractBoxWidget;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.unified.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelfExclusionDialog extends AbstractBoxWidget {
    private static final String LOG_TAG = SelfExclusionDialog.class.getSimpleName();
    RegulationCallback callback;
    private Dialog dialog;
    private Activity activity;
    private Spinner spinner;
    private CheckBox checkbox;
    /**
     * Drawable resource set once in the constructor and shown in the dialog's image view.
     */
    private int imageId;

    /**
     * Each unit is built from the previous one, and getTimes tests them from largest to smallest.
     */
    public static final int MINUTES_IN_HOUR = 60;
    public static final int MINUTES_IN_DAY = MINUTES_IN_HOUR * 24;
    public static final int MINUTES_IN_WEEK = MINUTES_IN_DAY * 7;
    public static final int MINUTES_IN_MONTH = MINUTES_IN_WEEK * 30;


    public SelfExclusionDialog(BoxWidgetManager widgetManager, RegulationCallback callback, int resIdImage) {
        super(widgetManager);
        this.callback = callback;
        imageId = resIdImage;
    }

    @Override
    public void showWidget(@NonNull final Context context) {
        // The dialog, spinner and checkbox fields are only assigned once this runnable runs. The
        // click listeners read them, and they are attached inside the same runnable.
        widgetManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dialog = new Dialog(context, R.style.CustomDialog);
                widgetManager.setMessage(dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(getLayout());
                // Back and outside taps cannot close the dialog, so only the two buttons dismiss
                // it.
                dialog.setCancelable(false);
                View ok = dialog.findViewById(R.id.ok_button);
                View cancel = dialog.findViewById(R.id.cancel_button);
                ImageView image = (ImageView) dialog.findViewById(R.id.display_type);
                image.setImageResource(imageId);

                ok.setOnClickListener(okClick);
                cancel.setOnClickListener(cancelClick);

                spinner = (Spinner) dialog.findViewById(R.id.spinner_time);

                // getTimes returns labels in the same order as the integer array, so a spinner
                // position is also an index into that array.
                ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(context,
                        R.layout.time_limit_spinner_title_item, getTimes(context));
                timeAdapter.setDropDownViewResource(R.layout.time_limit_spiner_item);
                checkbox = (CheckBox) dialog.findViewById(R.id.enable_selfexclusion);
                spinner.setAdapter(timeAdapter);
                dialog.show();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.self_exclusion_widget;
    }

    View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.i(LOG_TAG, "Cancel button clicked");
            // The dialog is dismissed first, and the callback is notified afterwards only when one
            // was supplied.
            widgetManager.dismissDialog(activity, SelfExclusionDialog.this, dialog);
            if (callback != null) {
                callback.onCancel();
            }
        }
    };

    View.OnClickListener okClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With the checkbox unticked nothing is stored, and neither branch calls the callback.
            if (checkbox.isChecked()) {
                int selectedIndex = spinner.getSelectedItemPosition();
                // This re-reads the same array that getTimes used, relying on position i matching
                // values[i].
                int minutesToSelfExclude = dialog.getContext().getResources().getIntArray(R.array.com_pt_self_exclusion_values)[selectedIndex];
                NCGamePlatform.get().getGamePreferences().storeSelfExclusionTimeInMinutes(minutesToSelfExclude);
                Logger.i(LOG_TAG, "Ok button clicked, checkbox enabled, item : " + spinner.getSelectedItem().toString() + " value: " + minutesToSelfExclude);
            } else {
                Logger.i(LOG_TAG, "Ok button clicked, checkbox disabled");
            }
            widgetManager.dismissDialog(activity, SelfExclusionDialog.this, dialog);
        }
    };

    /**
     * Walks the values from the last index to the first and splits each one greedily into units,
     * from largest to smallest. For 1500 minutes, the month and week tests fail, 1500 /
     * MINUTES_IN_DAY gives 1 day with 60 left, and that gives 1 hour with 0 left, so no minute
     * part is added.
     */
    private List<String> getTimes(Context ctx) {
        List<String> result = new ArrayList<>();
        int[] values = ctx.getResources().getIntArray(R.array.com_pt_self_exclusion_values);
        for (int i = values.length - 1; i >= 0; i--) {
            int value = values[i];
            StringBuilder buffer = new StringBuilder("");
            if (value >= MINUTES_IN_MONTH) {
                int months = value / MINUTES_IN_MONTH;
                buffer.append(String.format(ctx.getResources().getQuantityString(R.plurals.monthWord, months), months));
                value %= MINUTES_IN_MONTH;
            }

            if (value >= MINUTES_IN_WEEK) {
                int weeks = value / MINUTES_IN_WEEK;
                buffer.append(String.format(ctx.getResources().getQuantityString(R.plurals.weekWord, weeks), weeks));
                value %= MINUTES_IN_WEEK;
            }

            if (value >= MINUTES_IN_DAY) {
                int days = value / MINUTES_IN_DAY;
                buffer.append(String.format(ctx.getResources().getQuantityString(R.plurals.dayWord, days), days));
                value %= MINUTES_IN_DAY;
            }

            if (value >= MINUTES_IN_HOUR) {
                int hours = value / MINUTES_IN_HOUR;
                buffer.append(String.format(ctx.getResources().getQuantityString(R.plurals.hourWord, hours), hours));
                value %= MINUTES_IN_HOUR;
            }

            // Minutes are only appended when some remain, so a value of 0 yields an empty label.
            if (value > 0) {
                int minutes = value;
                buffer.append(String.format(ctx.getResources().getQuantityString(R.plurals.minuteWord, minutes), minutes));
            }
            result.add(buffer.toString());
        }
        // Undoes the reversed walk so labels line up with the array order again.
        Collections.reverse(result);
        return result;
    }
}
