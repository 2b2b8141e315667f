/*
 * Shows an exit notice after the bet limit is reached, with the session summary strings formatted
 * into its text. Pressing OK asks the regulation listener to return to the lobby. The inherited
 * message box fields are set just before the base class shows the widget.
 */
package com.bralevo.gameplatform.regulations.spain.ui;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.regulations.RegulationListener;
import com.bralevo.nativeclient.widget.BoxWidgetManager;

/**
 * The Class GameBetLimitDialog.
 */
public class GameBetLimitDialog extends AbstractRegulationsDialog {

    private RegulationListener mListener;
    /**
     * Held as an Object array so it can be passed directly as the varargs of getString.
     */
    private final Object[] summaryData;

    /**
     * Instantiates a new game bet limit dialog.
     */
    public GameBetLimitDialog(BoxWidgetManager widgetManager, RegulationListener listener, String[] summaryData) {
        super(widgetManager);
        mListener =listener;
        this.summaryData = summaryData;
    }

    @Override
    public int getPriority() {
        // Priority 0 places this dialog between the proximity and interval dialogs, which return
        // -1, and the time limit dialog, which returns 1.
        return 0;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void showWidget(Context context) {
        // Each summary entry fills a placeholder in order: index 0 is bets and index 1 is wins.
        messageText = context.getResources().getString(R.string.com_pt_bet_limit_exit_dialog, summaryData);
        resIdImage = R.drawable.info;
        positiveButtonTitle = context.getResources().getString(R.string.com_pt_ok_title);
        positiveRunnable = new Runnable() {
            @Override
            public void run() {
                // The only action on OK is leaving to the lobby. There is no separate cancel path.
                mListener.exitToLobby();
            }
        };
        super.showWidget(context);
    }
}
