/*
 * Menu row with a text label and a switch, inflated once in the constructor and returned by
 * getView. The switch starts from the lobby's sound or server-time setting, depending on the
 * action. Each flip sends an analytics event and then passes the new state to the menu handler
 * when one is set. setText and setIcon change only the label.
 */
package com.bralevo.gameplatform.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.nativeclient.GameStateManager;
import com.bralevo.nativeclient.analytics.GameAnalytics;
import com.bralevo.nativeclient.menu.item.AbstractMenuItem;
import com.bralevo.nativeclient.menu.model.Action;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.nativeclient.view.switchbutton.SwitchButton;
import com.bralevo.unified.commons.analytics.Events;

public class GameMenuToggleButton extends AbstractMenuItem {

	View view;

	TextView textView;

	public GameMenuToggleButton(Context context, Action action) {
		super(context);

		view = View.inflate(context, R.layout.menu_toggle, null);
		textView = (TextView) view.findViewById(R.id.menu_switcher_text);

		SwitchButton switchButton = (SwitchButton) view.findViewById(R.id.menu_switcher);
		// Only SOUND and SERVER_TIME read an initial value; any other action leaves the switch in
		// the state the layout gives it.
		switch (action) {
			case SOUND:
				switchButton.setChecked( 
						NCGamePlatform.get().getLobby().isSoundEnabled());
				break;
			case SERVER_TIME:
				switchButton.setChecked( 
						NCGamePlatform.get().getLobby().isServerTimeEnabled());
				break;
			default:
				break;
		}

		// The listener is attached after the initial setChecked calls, so setting the starting
		// state sends no analytics event and does not reach the handler.
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Inside a game the event is always sent as a sound toggle, whatever the action;
				// outside a game, the label text names the item.
				if (GameStateManager.isInGame()) {
					GameAnalytics.get().getTracker().sendEvent(Events.InGameMenu.sound(isChecked));
				} else {
					GameAnalytics.get().getTracker().sendEvent(Events.TopMenu.item(textView.getText().toString()));
				}
				// With no handler set, the switch still changes and the event is still sent.
				if (menuHandler != null) {
					menuHandler.onCheckedChanged(isChecked);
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
		textView.setText(text);

	}

	@Override
	public void setIcon(int drawableId) {
		Drawable drawable = AndroidUtils.getResourcesDrawableById(context, drawableId);
		// The bounds come from dimension resources, so the icon is drawn at that fixed size rather
		// than at its intrinsic size.
		drawable.setBounds(0,0,
				AndroidUtils.getResourceDimensionById(context,  R.dimen.phone_20dp_w),
				AndroidUtils.getResourceDimensionById(context,  R.dimen.phone_20dp_h));
		textView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		// This replaces the drawable set on the line above with the bounded one, which
		// setCompoundDrawables draws at the bounds given.
		textView.setCompoundDrawables(drawable, null, null, null);
		textView.setPadding(AndroidUtils.getResourceDimensionById(context,  R.dimen.phone_17dp_w), 0, 0, 0);
	}
}
