/*
 * Menu button for nested entries, inflated from its own layout. Like MenuButton, a tap logs an
 * analytics event with the current label, in-game or top-menu depending on the game state, before
 * forwarding to the handler.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralevo.nativeclient.GameStateManager;
import com.bralevo.nativeclient.analytics.GameAnalytics;
import com.bralevo.nativeclient.commons.R;
import com.bralevo.unified.commons.analytics.Events;

public class MenuNestedButton extends AbstractMenuItem {

    TextView view;

    public MenuNestedButton(Context context) {
        super(context);
        view = (TextView) View.inflate(context, R.layout.menu_nested_button, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GameStateManager.isInGame()) {
                    // The label is read at tap time, so text changed by setText after construction
                    // is what gets reported.
                    GameAnalytics.get().getTracker().sendEvent(Events.InGameMenu.item(MenuNestedButton.this.view.getText().toString(), true));
                } else {
                    GameAnalytics.get().getTracker().sendEvent(Events.TopMenu.item(MenuNestedButton.this.view.getText().toString()));
                }
                // With a null handler the tap is still tracked but has no other effect.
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
        // Places the icon on the left at its intrinsic size; zero ids clear the other three sides.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }
}
