/*
 * Standard text menu button with an optional left icon. Each tap first records an analytics event
 * with the button's label, split by whether a game is in progress, then hands the click to the
 * handler if one is set.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralevo.nativeclient.GameStateManager;
import com.bralevo.nativeclient.analytics.GameAnalytics;
import com.bralevo.nativeclient.commons.R;
import com.bralevo.unified.commons.analytics.Events;

public class MenuButton extends AbstractMenuItem {

    TextView view;

    public MenuButton(Context context) {
        super(context);
        view = (TextView) View.inflate(context, R.layout.menu_button, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The in-game event passes true along with the label; the top-menu event takes the
                // label only.
                if (GameStateManager.isInGame()) {
                    GameAnalytics.get().getTracker().sendEvent(Events.InGameMenu.item(MenuButton.this.view.getText().toString(), true));
                } else {
                    GameAnalytics.get().getTracker().sendEvent(Events.TopMenu.item(MenuButton.this.view.getText().toString()));
                }
                // Tracking happens even when the handler is null, because the analytics call comes
                // before this check.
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

    @Override
    public void setIcon(int drawableResId) {
        // The icon is drawn at the drawable's intrinsic size to the left of the text; zero for the
        // other positions means no drawable there.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }
}
