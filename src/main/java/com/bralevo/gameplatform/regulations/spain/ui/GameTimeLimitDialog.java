/*
 * Shows an exit notice after the time limit is reached, with the session summary formatted into
 * its text. Pressing OK asks the regulation listener to return to the lobby. The inherited message
 * box fields are set just before the base class shows it.
 */
package com.bralevo.gameplatform.regulations.spain.ui;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.regulations.RegulationListener;
import com.bralevo.nativeclient.widget.BoxWidgetManager;

/**
 * The Class GameTimeLimitDialog.
 */
public class GameTimeLimitDialog extends AbstractRegulationsDialog {

    private RegulationListener mListener;
    private final Object[] summaryData;

    /**
     * Instantiates a new game time limit dialog.
     */
    public GameTimeLimitDialog(BoxWidgetManager widgetManager, RegulationListener listener, String[] summaryData) {
        super(widgetManager);
        mListener = listener;
        this.summaryData = summaryData;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void showWidget(Context context) {
        // Summary entries fill the placeholders in order: bets first, then wins.
        messageText = context.getResources().getString(R.string.com_pt_time_limit_exit_dialog, summaryData);
        resIdImage = R.drawable.info;
        positiveButtonTitle = context.getResources().getString(R.string.com_pt_ok_title);
        positiveRunnable = new Runnable() {
            @Override
            public void run() {
                // The only action on OK is leaving to the lobby.
                mListener.exitToLobby();
            }
        };
        super.showWidget(context);
    }

    @Override
    public int getPriority() {
        // Priority 1 is the highest value among the regulation dialogs in this package.
        return 1;
    }
}
