/*
 * Contract for one menu entry built from configuration: it exposes its Android view, takes text,
 * icon, click handler and action, and keeps the source PojoMenuItem plus the modes and games it
 * applies to.
 */
package com.bralevo.nativeclient.menu;

import android.view.View;

import com.bralevo.nativeclient.menu.model.Action;
import com.bralevo.nativeclient.menu.model.Modes;
import com.bralevo.nativeclient.menu.model.PojoMenuItem;

import java.util.List;

public interface IMenuItem {

	View getView();

	void setText(String text);

	void setIcon(int iconResourceId);

	void setHandler(MenuHandler menuHandler);

	List<Modes> getVisibleModes();

	void setVisibleModes(List<Modes> visibleModes);

	List<String> getEnabledInGameList();

	void setEnabledInGamesList(List<String> enabledInGamesList);

	void setAction(Action action);

	Action getAction();

	void setPojoMenuItem(PojoMenuItem pojoMenuItem);

	PojoMenuItem getPojoMenuItem();
}
