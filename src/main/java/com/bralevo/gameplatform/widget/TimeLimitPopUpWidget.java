/*
 * Shows a modal dialog with a message, an icon and a spinner of session-extension periods. The
 * constructor only stores the data. showWidget builds the dialog on the widget manager's main
 * handler and wires both buttons. Extend sends the chosen number of minutes through IGameService
 * and dismisses the dialog. To-lobby dismisses it and clears game state. Both listeners read
 * activity, dialog and spinner, which are set only by showWidget, so it must run first.
 */
package com.bralevo.gameplatform.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.R;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.nativeclient.widget.AbstractBoxWidget;

import java.util.List;

public class TimeLimitPopUpWidget extends AbstractBoxWidget {
    private final ComponentProvider componentProvider;
    private String message;
    private int resIdImage;
    private Spinner spinner;
    private List<String> times;
    private Dialog dialog;
    private Context activity;

    public TimeLimitPopUpWidget(ComponentProvider componentProvider, String message, List<String> times, int resIdImage) {
        super(componentProvider.getBoxWidgetManager());
        this.componentProvider = componentProvider;
        this.message = message;
        this.times = times;
        this.resIdImage = resIdImage;
    }

    /**
     * Clears game state with all flags false. The error handler clears it with (false, true,
     * false).
     */
    View.OnClickListener toLobbyClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            widgetManager.dismissDialog(activity, TimeLimitPopUpWidget.this, dialog);
            componentProvider.getGameStateController().clearGameState(false, false, false);

        }
    };

    View.OnClickListener extendClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String timeString = (String) spinner.getSelectedItem();
            String minutes = AndroidUtils.getResourceStringById(activity, R.string.com_pt_sky_exit_minutes);
            // An entry must be "<number> <suffix>" as the error handler builds it, so "30
            // <suffix>" gives 30. Any other text makes parseInt throw NumberFormatException.
            int time = Integer.parseInt(timeString.replace(" " + minutes, ""));
            componentProvider.getNetworkManager().getServiceImplementation(IGameService.class).respGamingSessionTimeExtend(time);
            widgetManager.dismissDialog(activity, TimeLimitPopUpWidget.this, dialog);
        }
    };


    @Override
    public void showWidget(@NonNull final Context context) {
        // Stored before posting, so the click listeners have a context once the dialog exists.
        activity = context;
        // dialog and spinner are assigned only when this runnable runs, after showWidget has
        // returned.
        widgetManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dialog = new Dialog(context, R.style.CustomDialog);
                widgetManager.setMessage(dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(getLayout());
                // Not cancelable, so only the two buttons can close it.
                dialog.setCancelable(false);
                TextView textView = (TextView) dialog.findViewById(R.id.popup_text);

                textView.setText(message);
                View extendButton = dialog.findViewById(R.id.extend_btn);
                View toLobbyButton = dialog.findViewById(R.id.to_lobby_btn);
                ImageView image = (ImageView) dialog.findViewById(R.id.display_type);
                image.setImageResource(resIdImage);

                extendButton.setOnClickListener(extendClick);
                toLobbyButton.setOnClickListener(toLobbyClick);
                spinner = (Spinner) dialog.findViewById(R.id.spinner_time);
                // The spinner uses one layout for the selected title and a separate one for the
                // drop-down rows.
                ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(context, R.layout.time_limit_spinner_title_item, times);
                timeAdapter.setDropDownViewResource(R.layout.time_limit_spiner_item);
                spinner.setAdapter(timeAdapter);
                dialog.show();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.time_limit_pop_up_widget;
    }
}
