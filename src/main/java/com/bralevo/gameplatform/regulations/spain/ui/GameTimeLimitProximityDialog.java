/*
 * Shows a single-button information notice that the session time limit is close, with no action
 * attached to OK. The message and button title are read from resources each time it is shown.
 */
package com.bralevo.gameplatform.regulations.spain.ui;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bralevo.gameplatform.R;
import com.bralevo.nativeclient.widget.BoxWidgetManager;

/**
 * The type Game time limit proximity dialog.
 */
public class GameTimeLimitProximityDialog extends AbstractRegulationsDialog {
    public GameTimeLimitProximityDialog(@NonNull BoxWidgetManager widgetManager) {
        super(widgetManager);
    }

    @Override
    public int getPriority() {
        // Priority -1, the same as the loss proximity and interval dialogs.
        return -1;
    }

    @Override
    public void showWidget(Context context) {
        messageText = context.getString(R.string.com_pt_time_limit_proximity_dialog);
        resIdImage = R.drawable.info;
        positiveButtonTitle = context.getString(R.string.com_pt_ok_title);
        super.showWidget(context);
    }

}
