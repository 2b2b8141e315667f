/*
 * Builds the balance popup's content view. Inflation wires a vertical balance list and a
 * show-in-lobby switch. init then attaches the popup window, creates the presenter over a model of
 * the middle layer, and styles the labels, switch, separator and close button from the config
 * style named balance_popup. The presenter drives the view through the contract methods, and taps
 * on the switch and close button flow back to it. newInstance must be followed by init before any
 * interaction, and onPopupDismissed ends the presenter's lifecycle.
 */
package com.bralevo.unified.balance;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.Balance;
import com.bralevo.unified.utils.StyleHelper;

import java.util.Collections;
import java.util.List;

public class BalancePopupView extends LinearLayout implements BalancePopupContract.View {

    /**
     * Content-style keys shared with BalancesAdapter, so list rows and the popup's own separator
     * and labels take their look from the same sub-styles.
     */
    public static final String SEPARATOR_STYLE = "separator";

    public static final String LABEL_KEY_STYLE = "label_key";

    public static final String LABEL_VALUE_STYLE = "label_value";

    private BalancesAdapter adapter;

    /**
     * Window hosting this view. It is supplied by init and dismissed by hidePopup, so hidePopup
     * needs init to have run.
     */
    private PopupWindow popupWindow;

    private SwitchCompat showInLobbySwitch;

    private View showBalanceInLobbyContainer;

    private AppCompatButton showBalancePopup;

    @Nullable
    private Style style;

    public BalancePopupView(Context context) {
        super(context);
    }

    public BalancePopupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BalancePopupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected BalancePopupContract.Presenter presenter;

    protected View hidePopupButtonContainer;

    protected View.OnClickListener depositClickListener;

    protected Button hidePopupButton;

    /**
     * With a null root, the layout's root element must be this class for the cast to hold.
     * onFinishInflate has already run when this returns.
     */
    public static BalancePopupView newInstance(Context context) {
        return (BalancePopupView) LayoutInflater.from(context).inflate(R.layout.balance_popup, null);
    }
    
    public void init(MiddleLayer middleLayer, PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        // The presenter is created here, so the switch listener set during inflation only works
        // once init has run.
        presenter = new BalancePopupPresenter(this, new BalancePopupModel(middleLayer));
        
        presenter.onViewCreated();

        // With the feature off, the switch row disappears and the adapter hides the separator
        // under the final balance. With three balances, only the row at position 2 loses it.
        if (!middleLayer.getRepository().getFeatureConfig().isLobbyBalancePopupSwitchEnabled()) {
            showBalanceInLobbyContainer.setVisibility(GONE);
            adapter.setHideLastSeparator(true);
        }

        style = middleLayer.getRepository().getStyles().getConfigStyle("balance_popup");        
        adapter.setStyle(style);        
        
        final Style labelKeyStyle = style.getContentStyle(LABEL_KEY_STYLE);

        // The holder is optional in the layout, so the background is applied only when it is
        // present.
        if (findViewById(R.id.balances_list_holder) != null) {
            StyleHelper.applyBackground(findViewById(R.id.balances_list_holder), style);
        }

        TextView textView = (TextView) findViewById(R.id.showBalanceInLobbyLabel);
        StyleHelper.applyLabelStyle(textView, labelKeyStyle);
        textView.setText(I18N.get("LOBBY_BALANCE_POPUP_SHOW_HIDE_BALANCE"));
        StyleHelper.applyLabelStyle((TextView) findViewById(R.id.showBalanceInLobbyLabel), labelKeyStyle);

        StyleHelper.applySwitchStyle(showInLobbySwitch, style.getContentStyle("switch"));

        Style separatorStyle = style.getContentStyle(SEPARATOR_STYLE);
        View separator = findViewById(R.id.separator1);
        if (separator != null) {
            StyleHelper.applyViewStyle(separator, separatorStyle);
        }

        // The close button is looked up under the showBalancePopup id, and its click is routed to
        // the presenter instead of dismissing the window directly.
        hidePopupButton = (Button) findViewById(R.id.showBalancePopup);
        if (hidePopupButton != null) {
            StyleHelper.applyButtonStyle(hidePopupButton, style.getContentStyle("close_popup"));
            hidePopupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.hidePopupClicked();
                }
            });
        }

    }


    @Override
    public void showUserName(String userName) {

    }

    @Override
    public void showUserBalance(List<Balance> balance) {
        // Hands the list to the adapter, which rebinds every row.
        adapter.setData(balance);
    }

    @Override
    public void setHideLobbyBalance(boolean hideLobbyBalance) {
        // setChecked notifies the listener installed in onFinishInflate when the state changes, so
        // the presenter also receives showInLobbyClicked with the new value.
        showInLobbySwitch.setChecked(hideLobbyBalance);
    }

    @Override
    public void hidePopup() {
        popupWindow.dismiss();
    }



    /**
     * Called by the popup's owner once the window is dismissed, so the presenter can end its view
     * lifecycle.
     */
    public void onPopupDismissed() {
        presenter.onViewDestroyed();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs when inflation completes, before init. The adapter starts on an empty list, so no
        // rows show until showUserBalance supplies data.
        RecyclerView balancesList = (RecyclerView) findViewById(R.id.balances_list);
        balancesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new BalancesAdapter(Collections.<Balance> emptyList());
        balancesList.setAdapter(adapter);

        showInLobbySwitch = (SwitchCompat) findViewById(R.id.showBalanceInLobby);
        showBalanceInLobbyContainer = findViewById(R.id.showBalanceInLobbyContainer);

        showInLobbySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.showInLobbyClicked(isChecked);
            }
        });

    }



    public void setDepositClickListener(View.OnClickListener depositClickListener) {
        this.depositClickListener = depositClickListener;
    }
}
