/*
 * Shows a panel of regulation figures: a currency-prefixed balance, a running hh:mm:ss time, and
 * separate bet and win totals, all given in cents or seconds. Once registered on a greenrobot
 * EventBus, the panel receives events, and each event's type picks the matching onEvent overload.
 * One overload toggles visibility, one refreshes every figure, and one refreshes only the time.
 * initFields should run first, because until then the balance uses the default "$" sign.
 */
package com.bralevo.gameplatform.overlay.view.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.event.regulation.SpainPanelVisibilityEvent;
import com.bralevo.gameplatform.event.regulation.UpdateSpainRegulationsEvent;
import com.bralevo.gameplatform.event.regulation.UpdateTimeSpainRegulationsEvent;
import com.bralevo.gameplatform.regulations.AbstractRegulation;

import de.greenrobot.event.EventBus;

@SuppressLint("DefaultLocale")
public class GameRegulationsPanel extends LinearLayout {

    private TextView lossTv;
    private TextView timeTv;
    private TextView betsTv;
    private TextView winsTv;
    private String currency = "$";

    /**
     * Only this constructor inflates the layout. The two shorter ones chain into it, so every
     * instance has its text views looked up before any update method runs.
     */
    public GameRegulationsPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    public GameRegulationsPanel(Context context) {
        this(context, null);
    }

    public GameRegulationsPanel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void inflateView() {
        inflate(getContext(), R.layout.game_top_panel, this);
        lossTv = (TextView) findViewById(R.id.game_top_panel_loss_limit);
        timeTv = (TextView) findViewById(R.id.game_top_panel_time_limit);
        betsTv = (TextView) findViewById(R.id.gamTopPanelBets);
        winsTv = (TextView) findViewById(R.id.gamTopPanelWins);
    }

    /**
     * Takes the currency sign from the regulation and resets the balance and time to zero. Bets
     * and wins keep whatever text they already had.
     */
    public void initFields(AbstractRegulation regulation) {
        currency = regulation.getCurrencySign();
        updateLimitDifference(0);
        updateTimeLimit(0);
    }

    public void registerBusEventHandler(EventBus bus) {
        bus.register(GameRegulationsPanel.this);
    }

    public void unregisterBusEventHandler(EventBus bus) {
        bus.unregister(GameRegulationsPanel.this);
    }

    public void onEvent(SpainPanelVisibilityEvent event) {
        setVisibility(event.isVisible() ? VISIBLE : GONE);
    }

    public void onEvent(UpdateSpainRegulationsEvent event) {
        // The balance is wins minus bets, so a loss shows as negative: wins 1500 and bets 2250
        // give -750 cents, shown as "$-7.50".
        updateLimitDifference(event.getWins() - event.getBets());
        updateTimeLimit(event.getTime());
        updateBets(event.getBets());
        updateWins(event.getWins());
    }

    public void onEvent(UpdateTimeSpainRegulationsEvent event) {
        updateTimeLimit(event.getTime());
    }

    public void updateLimitDifference(long inCents) {
        // Divides by 100 as a double and keeps two decimals. Because no Locale is given, format
        // uses the device default, so the decimal separator may be a comma.
        updateLimitDifference(String.format("%.2f", inCents / 100d));
    }

    public void updateBets(long inCents) {
        betsTv.setText(String.format("%.2f", inCents / 100d));
    }

    public void updateWins(long inCents) {
        winsTv.setText(String.format("%.2f", inCents / 100d));
    }

    /**
     * Takes an already formatted amount and only prefixes the current currency sign.
     */
    public void updateLimitDifference(String dxLoss) {
        lossTv.setText(String.format("%s%s", currency, dxLoss));
    }

    public void updateTimeLimit(long time) {
        timeTv.setText(formatSecondsToDate(time));
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits: 3725 gives h=1
     * with 125 left, then m=2 and s=5, so "01:02:05". Hours are not capped, so 360000 seconds show
     * as "100:00:00".
     */
    public String formatSecondsToDate(long sec) {
        long h = sec / 3600;
        long s = sec - h * 60 * 60;
        long m = s / 60;
        s = s - m * 60;
        return String.format("%02d", h)
                + ":" +
                String.format("%02d", m)
                + ":" +
                String.format("%02d", s);
    }
}
