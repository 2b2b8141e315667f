/*
 * Large text-only menu button. On each tap it sends an analytics event named by its current label,
 * choosing the in-game or top-menu event from the game state, and then forwards the click to the
 * handler.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralevo.nativeclient.GameStateManager;
import com.bralevo.nativeclient.analytics.GameAnalytics;
import com.bralevo.nativeclient.commons.R;
import com.bralevo.unified.commons.analytics.Events;

public class MenuBigButton extends AbstractMenuItem {
    TextView view;

    public MenuBigButton(Context context) {
        super(context);

        view = (TextView) View.inflate(context, R.layout.menu_big_button, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is read through MenuBigButton.this.view because the listener's
                // parameter shadows that name; both refer to the same view here.
                if (GameStateManager.isInGame()) {
                    GameAnalytics.get().getTracker().sendEvent(Events.InGameMenu.item(MenuBigButton.this.view.getText().toString(), true));
                } else {
                    GameAnalytics.get().getTracker().sendEvent(Events.TopMenu.item(MenuBigButton.this.view.getText().toString()));
                }
                // Analytics is sent before this check, so a tap is tracked even when no handler is
                // set.
                if (menuHandler != null) {
                    menuHandler.onClick(view);
                }
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setText(String text) {
        this.view.setText(text);
    }

    /**
     * Icons are ignored for this style, so any icon from the menu model has no effect.
     */
    @Override
    public void setIcon(int drawableResId) {
        //do nothing
    }
}
