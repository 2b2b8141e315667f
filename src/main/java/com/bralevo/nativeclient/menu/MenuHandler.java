/*
 * Base for menu item click and toggle handlers; each subclass receives the callback through the
 * constructor.
 */
package com.bralevo.nativeclient.menu;

import android.view.View;

public abstract class MenuHandler {

	protected final IMenuHandlerCallback callback;

	public MenuHandler(IMenuHandlerCallback callback) {
		this.callback = callback;
	}

	public abstract void onClick(View view);

	public abstract void onCheckedChanged(boolean isChecked);
}
