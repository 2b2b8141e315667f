/*
 * Builds a horizontal bar with a handle and a label, both white text on a translucent dark
 * background. A tap on the handle flips the state between opened and closed, then tells the
 * listener. A tap on the label only forwards to the listener. setState keeps the view in step with
 * the state field: it hides or shows the label and swaps the handle's arrow. init runs from every
 * constructor and ends with setState(STATE_OPENED), so the handle has its arrow from the start.
 * Callbacks are skipped while no listener is set.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.unified.commons.localization.I18N;

/**
 * Floating "configure app" button. Open (state 1) it shows its label; closed (state 2) only the
 * handle. Tapping the label opens the configuration, tapping the handle switches the state.
 */
public class AppConfigureView extends LinearLayout {

    public static final int STATE_OPENED = 1;
    public static final int STATE_CLOSED = 2;

    /**
     * Told about taps on the label and about state changes.
     */
    public interface Listener {

        void onClick();

        void onStateChanged(int state);
    }

    private TextView label;
    private TextView handle;
    /**
     * setState treats any value other than STATE_OPENED as closed: the label is hidden and the
     * handle shows the left arrow.
     */
    private int state = STATE_OPENED;
    private Listener listener;

    public AppConfigureView(Context context) {
        super(context);
        init();
    }

    public AppConfigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppConfigureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#CC263238"));

        handle = new TextView(getContext());
        handle.setTextColor(Color.WHITE);
        // Padding is in raw pixels, not scaled by screen density.
        handle.setPadding(16, 16, 16, 16);
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is switched before the listener is told, so onStateChanged receives
                // the new state and getState already returns it.
                setState(state == STATE_OPENED ? STATE_CLOSED : STATE_OPENED);
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }
        });
        addView(handle);

        label = new TextView(getContext());
        label.setTextColor(Color.WHITE);
        label.setPadding(16, 16, 16, 16);
        label.setText(I18N.get("LOBBY_APP_CONFIGURE_BUTTON"));
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        addView(label);
        // Without this call the handle would have no text until its first tap.
        setState(STATE_OPENED);
    }

    /**
     * Calling this from code does not notify the listener; only handle taps do.
     */
    public void setState(int state) {
        this.state = state;
        label.setVisibility(state == STATE_OPENED ? VISIBLE : GONE);
        handle.setText(state == STATE_OPENED ? "›" : "‹");
    }

    public int getState() {
        return state;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
