/*
 * Reminds the player how long they have played: it formats the stored minutes into the reminder
 * string and shows a single OK button with no action attached.
 */
package com.bralevo.gameplatform.regulations.spain.ui;

import android.content.Context;

import com.bralevo.gameplatform.R;
import com.bralevo.nativeclient.widget.BoxWidgetManager;

/**
 * The Class GameIntervalDialog.
 */
public class GameIntervalDialog extends AbstractRegulationsDialog {

    private int mPlayedTimeMinutes;

    public GameIntervalDialog(BoxWidgetManager widgetManager, int timeMinutes) {
        super(widgetManager);
        mPlayedTimeMinutes = timeMinutes;
    }

    @Override
    public void showWidget(Context context) {
        String message = context.getResources().getString(R.string.com_pt_time_reminder);
        // The minutes value is the only argument to String.format, so the reminder resource must
        // accept one integer.
        messageText = String.format(message, mPlayedTimeMinutes);
        resIdImage = R.drawable.info;
        positiveButtonTitle = context.getResources().getString(R.string.com_pt_ok_title);
        super.showWidget(context);
    }

    @Override
    public int getPriority() {
        // Shares priority -1 with the two proximity dialogs.
        return -1;
    }
}
